// Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt):
// the error of an ad that could not be shown.
package com.google.android.gms.ads;

public class AdError {
}
