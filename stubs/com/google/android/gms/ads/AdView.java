// Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt):
// a plain view that takes the banner's settings and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Serves no ad. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Holds nothing to release. */
    public void destroy() {
    }

    /** Takes no room, since it shows no ad. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
