// Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt):
// the size a banner asks for.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        return new AdSize();
    }
}
