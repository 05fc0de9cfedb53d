// Stand-in for Google Mobile Ads' AdMob adapter, which no registry here serves: only the class
// under which a request keeps its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
