// Stand-in for Google Mobile Ads: why an ad did not load. The stand-in never loads one.
package com.google.android.gms.ads;

public class LoadAdError {
}
