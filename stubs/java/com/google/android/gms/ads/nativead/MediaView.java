// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// The view in which the SDK plays an ad's media; the stand-in's test ads have none.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
