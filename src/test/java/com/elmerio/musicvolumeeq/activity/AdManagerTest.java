/*
 * Drives the static AdManager on a bare activity and reads back the result codes that the listener
 * receives. The interstitial tests count tries against the show interval, and the native tests
 * check which ads each tag holds. setUp calls init before every test, and one test shows that
 * calling init again drops the native ads already loaded.
 */
package com.elmerio.musicvolumeeq.activity;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    Activity activity;
    /**
     * Every code passed to showFinish, in the order received.
     */
    final List<Integer> codes = new ArrayList<>();
    final AdManager.AdShowListener listener = new AdManager.AdShowListener() {
        @Override
        public void showFinish(int code) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast selects the init overload that takes a String as its third argument.
        AdManager.init(activity, "interstitial-unit", (String) null);
    }

    /**
     * Returns the code from the latest showAd call, which assumes the listener is called before
     * showAd returns.
     */
    private int show() {
        AdManager.showAd(activity, false, listener);
        return codes.get(codes.size() - 1);
    }

    @Test
    public void anInterstitialShowsAtMostOnceAnInterval() {
        // The first show passes, and an immediate second one is refused by the interval.
        assertEquals(AdManager.CODE_AD_CLOSED, show());
        assertEquals(AdManager.CODE_AD_NOT_SHOWED, show());
    }

    @Test
    public void everyTenthTryPassesTheInterval() {
        // After a shown ad, tries two to ten are refused and the eleventh shows, so ten refused
        // tries pass the interval.
        show();
        for (int i = 1; i < 10; i++) {
            assertEquals(AdManager.CODE_AD_NOT_SHOWED, show());
        }
        assertEquals(AdManager.CODE_AD_CLOSED, show());
    }

    @Test
    public void hidePanelResetsTheInterval() {
        show();
        // With the extra true argument the ad shows at once, even right after one was shown.
        AdManager.showAd(activity, false, true, listener);
        assertEquals(AdManager.CODE_AD_CLOSED, (int) codes.get(1));
    }

    @Test
    public void theConfiguredIntervalAndSwitchAreRead() {
        // An interval of "0" read from the BrateLioConfig preferences lets back-to-back shows
        // through.
        activity.getSharedPreferences("BrateLioConfig", Context.MODE_PRIVATE).edit().putString("adinterval", "0").commit();
        show();
        assertEquals(AdManager.CODE_AD_CLOSED, show());
        // Setting admob to "off" stops the interstitial altogether, even with a zero interval.
        activity.getSharedPreferences("BrateLioConfig", Context.MODE_PRIVATE).edit().putString("admob", "off").commit();
        assertEquals(AdManager.CODE_AD_NOT_SHOWED, show());
    }

    @Test
    public void nativeAdsAreKeptByTag() {
        // Before anything is prepared, a tag has no ad, no alternate type and cannot show.
        assertFalse(AdManager.hasAdmobNativeAdWithTag("home"));
        assertEquals(AdManager.NATIVE_AD_NONE, AdManager.getAlternateNativeAdType("home"));
        assertFalse(AdManager.canShowNative("home"));

        AdManager.prepareAdmobNativeAd(activity, "home", "native-unit");
        assertTrue(AdManager.getAdmobNativeAdWithTag("home") instanceof NativeContentAd);
        assertEquals(AdManager.NATIVE_AD_ADMOB, AdManager.getAlternateNativeAdType("home"));
        assertTrue(AdManager.canShowNative("home"));
        // Recording a show time for the tag makes canShowNative false again until its interval
        // passes.
        AdManager.updateNativeShowTime("home");
        assertFalse(AdManager.canShowNative("home"));

        final List<NativeContentAd> delivered = new ArrayList<>();
        // A listener asking for a tag that already holds an ad receives that same ad object.
        AdManager.getAdmobNativeAdByTag("home", new Recorder(delivered));
        assertSame(AdManager.getAdmobNativeAdWithTag("home"), delivered.get(0));
    }

    @Test
    public void aWaitingListenerHoldsTheSlotAndAnEmptyIdReusesTheLastOne() {
        // A listener waiting for a tag that has no ad yet does not count as the tag having an ad.
        AdManager.getAdmobNativeAdByTag("list", new Recorder(new ArrayList<NativeContentAd>()));
        assertFalse(AdManager.hasAdmobNativeAdWithTag("list"));
        assertNull(AdManager.getAdmobNativeAdWithTag("list"));

        // An empty unit id, before any real id has been given, loads nothing.
        AdManager.prepareAdmobNativeAd(activity, "detail", "");
        assertFalse(AdManager.hasAdmobNativeAdWithTag("detail"));
        AdManager.prepareAdmobNativeAd(activity, "detail", "native-unit");
        // Re-initialising drops the detail ad that was just prepared, as the next assertion shows.
        AdManager.init(activity, "interstitial-unit", (String) null);
        assertFalse(AdManager.hasAdmobNativeAdWithTag("detail"));
        // The empty id now falls back to the native unit id given before, so an ad loads.
        AdManager.prepareAdmobNativeAd(activity, "detail", "");
        assertTrue(AdManager.getAdmobNativeAdWithTag("detail") instanceof NativeContentAd);
    }

    /**
     * Collects only content ads; the other callbacks are ignored.
     */
    static class Recorder implements AdManager.AdmobNativeAdLoaderListener {
        final List<NativeContentAd> delivered;

        Recorder(List<NativeContentAd> delivered) {
            this.delivered = delivered;
        }

        public void onAdOpened() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAppInstallAdLoad(NativeAppInstallAd ad) {
        }

        public void onContentAdLoad(NativeContentAd ad) {
            delivered.add(ad);
        }
    }
}
