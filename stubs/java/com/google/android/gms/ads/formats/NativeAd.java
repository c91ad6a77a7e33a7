// Stand-in for Google Mobile Ads (not served, and an ad service): the members this app calls, no network; it behaves like a test ad.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
