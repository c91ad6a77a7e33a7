// Stand-in for Google Mobile Ads (not served, and an ad service): the members this app calls, no network; it behaves like a test ad.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
