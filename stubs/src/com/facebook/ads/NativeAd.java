// Stand-in for Facebook Audience Network: a native ad that is never filled.
package com.facebook.ads;

public class NativeAd {

    public boolean isAdLoaded() {
        return false;
    }
}
