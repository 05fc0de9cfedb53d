// Stand-in for the Play Billing client (com.android.billingclient.api): the served library binds to
// the Play Store's billing service, which no machine here has.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private List<String> skusList;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList);
        }
    }
}
