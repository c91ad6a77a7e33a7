/*
 * Manages one shared interstitial ad and a per-tag cache of native ads. The init overloads store
 * the activity and ad unit ids in the lazily created singleton and start the first interstitial
 * load. showAd then attaches a listener, and tryShowAd uses the time since the last closed ad and
 * a retry counter to decide whether to show the loaded interstitial or report CODE_AD_NOT_SHOWED
 * at once. prepareAdmobNativeAd loads a native ad for a tag into the static nativeAdByTag map;
 * later callers either read it directly or park a listener that receives the ad when it arrives.
 * State lives in static fields and in the one instance getInstance hands out, so every caller
 * shares one interstitial and one cooldown.
 */
package com.elmerio.musicvolumeeq.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bratelio.android.core.BrateLio;

import java.util.HashMap;

public class AdManager {
	/**
	 * Created on first use by getInstance; every static entry point works on this instance.
	 */
	private static AdManager instance = null;
	private String adUnitId;
	private String placementId;
	private InterstitialAd interstitialAd = null;
	private static int interstitialShowCount = 0;
	/**
	 * Counts tryShowAd calls since the last shown interstitial. When the count reaches 10 the
	 * cooldown no longer blocks a show, so the tenth attempt inside the interval can still display
	 * a ready ad.
	 */
	private static int attemptCount = 0;
	private static HashMap<String, Object> tagCache = new HashMap<String, Object>();

	/**
	 * Per tag this holds a loaded NativeAd, an AdmobNativeAdLoaderListener waiting for one, or
	 * null while a load runs. Only a NativeAd counts as present in hasAdmobNativeAdWithTag.
	 */
	private static HashMap<String, Object> nativeAdByTag = new HashMap<String, Object>();

	public interface AdShowListener {
		public void showFinish(int code);
	}
	/**
	 * These codes are passed to showFinish: CODE_AD_CLOSED after the user closes a shown ad, and
	 * CODE_AD_NOT_SHOWED when nothing was displayed this time.
	 */
	public static final int CODE_AD_CLOSED = 10000;
	public static final int CODE_AD_NOT_SHOWED = 10001;

	private Activity activity;
	private AdShowListener showListener = null;

	/**
	 * Epoch seconds at which the last interstitial closed. A value of 0 means none has closed yet,
	 * so delta becomes the whole current time and the cooldown passes.
	 */
	private long lastShowTime = 0L;
	/**
	 * Default cooldown in seconds, kept as a string because it is the fallback for the
	 * "adinterval" config value, which is then parsed as an int.
	 */
	private String intervalSeconds = "60";

	public static final int NATIVE_AD_NONE = 0;
	public static final int NATIVE_AD_APPINSTALL = 1;
	public static final int NATIVE_AD_CONTENT = 2;
	public static final int NATIVE_AD_ADMOB = 3;
	public static final int NATIVE_AD_FACEBOOK = 4;

	/**
	 * Remembers the last non-empty ad unit per tag, so prepareAdmobNativeAd can reload with an
	 * empty id.
	 */
	private HashMap<String, String> nativeIdByTag = new HashMap<String, String>();
	private HashMap<String, Boolean> nativeLoadedByTag = new HashMap<String, Boolean>();
	/**
	 * Milliseconds written by updateNativeShowTime and read by canShowNative.
	 */
	private HashMap<String, Long> nativeShowTimeByTag = new HashMap<String, Long>();

	private void setInterval(int seconds) {
		intervalSeconds = seconds + "";
	}

	private void attachListener(Activity activity, AdShowListener listener) {
		this.activity = activity;
		this.showListener = listener;
	}

	/**
	 * Clears the cooldown, the retry counter and both static maps, so native ads cached under an
	 * earlier setup are dropped. nativeIdByTag and nativeShowTimeByTag are kept.
	 */
	private void setup(Activity activity, String adUnitId, String placementId)
	{
		this.activity = activity;
		this.adUnitId = adUnitId;
		this.placementId = placementId;

		lastShowTime = 0L;
		interstitialShowCount = 0;

		attemptCount = 0;

		tagCache = new HashMap<String, Object>();
		nativeAdByTag = new HashMap<String, Object>();
	}

	private boolean interstitialReady = false;
	private boolean showPending = false;
	/**
	 * Readiness is recomputed on each call. A missing interstitial starts a load instead of being
	 * shown, so a call right after a failed load reports not-shown. With a 60 s interval: if an ad
	 * closed at 1000 s, a call at 1030 s gives delta 30 < 60 and reports not-shown unless it is
	 * the tenth attempt. A call at 1061 s shows the ad if it is ready.
	 */
	private void tryShowAd(boolean isReadyOnly)
	{
		attemptCount++;

		interstitialReady = false;
		showPending = false;

		if (adUnitId != null) {
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded() &&
						BrateLio.getConfig(activity, "admob", "on").equals("on")) {
					interstitialReady = true;
				}
			} else {
				loadInterstitial();
			}
		}

		long ts = System.currentTimeMillis() / 1000;
		long delta = ts - lastShowTime;
		if (delta < Integer.parseInt(BrateLio.getConfig(activity, "adinterval", intervalSeconds)) &&
				attemptCount < 10) {
			notifyNotShowed();
		} else {
			if (interstitialReady) {
				interstitialShowCount = 0;
				// The listener is not called here; onInterstitialClosed reports CODE_AD_CLOSED
				// once the user closes the ad.
				interstitialAd.show();
				attemptCount = 0;
			} else {
				notifyNotShowed();
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	private static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	private void onInterstitialClosed() {
		// The cooldown is measured from the time the ad closed, not the time it was shown.
		lastShowTime = System.currentTimeMillis() / 1000;
		if (showListener != null) {
			showListener.showFinish(CODE_AD_CLOSED);
		}
	}

	/**
	 * True only if the tag was last displayed more than 40 s ago (or never) and its slot holds a
	 * NativeAd.
	 */
	public static boolean canShowNative(String tag) {
		// Unlike lastShowTime, these times are in milliseconds. Example: shown at 10000 ms and
		// checked at 45000 ms gives 35000, which is not > 40000, so the result is false.
		if (getInstance().nativeShowTimeByTag.get(tag) == null ||
				System.currentTimeMillis() - getInstance().nativeShowTimeByTag.get(tag) > 40 * 1000) {
			if (hasAdmobNativeAdWithTag(tag)) {
				return true;
			}
		}

		return false;
	}



	private void notifyNotShowed() {
		if (showListener != null) {
			showListener.showFinish(CODE_AD_NOT_SHOWED);
		}
	}

	private void refresh()
	{
		if (placementId != null) {
			ensurePlacement();
		}

		// Starts the first interstitial load when an ad unit id was given.
		if (adUnitId != null) {
			loadInterstitial();
		}
	}

	private void ensurePlacement()
	{
        if (placementId != null) {

		}
	}

	private void loadInterstitial()
	{
		// Each call replaces the interstitial with a new object. Its id comes from the "admobid"
		// config value, falling back to the stored adUnitId.
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(BrateLio.getConfig(activity, "admobid", adUnitId));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("wxm", "admob interstitial loaded!");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("wxm", "admob failed to load: " + errorCode);
				// Clearing it makes the next tryShowAd start a fresh load.
				interstitialAd = null;
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
				// Called when an ad leaves the application (e.g., going to the Google Play Store).
			}

			@Override
			public void onAdClosed() {
				// The next ad starts loading before the listener is told, so a following show may
				// find one ready.
				loadInterstitial();

				onInterstitialClosed();
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Forwards each result to the listener. A request delivers either an app-install ad or a
	 * content ad, and both kinds reach the listener through their own callbacks.
	 */
	public static void getAdmobNativeAd(Context context, final String tag, String adUnitId,
										final AdmobNativeAdLoaderListener listener) {
		AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
		AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(final NativeAppInstallAd appInstallAd) {
				Log.e("wxm", tag + " : Admob AppInstall Native AD Loaded!");
				listener.onAppInstallAdLoad(appInstallAd);
			}
		}).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				Log.e("wxm", tag + " : Admob Content Native AD Loaded!");
				listener.onContentAdLoad(ad);
			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("wxm", tag + " : Load Admob Native AD Failed!" + errorCode);
				listener.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened() {
				listener.onAdOpened();
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder()
				.build()).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	public interface AdmobNativeAdLoaderListener {
		public void onAdOpened();
		public void onAdFailedToLoad(int errorCode);
		public void onAppInstallAdLoad(NativeAppInstallAd ad);
		public void onContentAdLoad(NativeContentAd ad);
	}

	/**
	 * If a native ad is stored, the listener is called at once. If the slot is empty or loading,
	 * the listener is stored and then called from prepareAdmobNativeAd's callbacks. If another
	 * listener is already waiting, this one is not kept.
	 */
	public static void getAdmobNativeAdByTag(String tag, AdmobNativeAdLoaderListener listener) {
		Object o = nativeAdByTag.get(tag);
		if (o != null) {
			if (o instanceof NativeAppInstallAd) {
				listener.onAppInstallAdLoad((NativeAppInstallAd) o);
			} else if (o instanceof NativeContentAd) {
				listener.onContentAdLoad((NativeContentAd) o);
			}
		} else {
			nativeAdByTag.put(tag, listener);
		}
	}

	public static NativeAd getAdmobNativeAdWithTag(String tag) {
		Object o = nativeAdByTag.get(tag);
		if (o instanceof NativeAd) {
			return (NativeAd) o;
		}

		return null;
	}

	/**
	 * Returns only NATIVE_AD_ADMOB or NATIVE_AD_NONE.
	 */
	public static int getAlternateNativeAdType(String tag) {
		if (hasAdmobNativeAdWithTag(tag)) {
			return NATIVE_AD_ADMOB;
		}

		return NATIVE_AD_NONE;
	}

	public static boolean hasAdmobNativeAdWithTag(String tag) {
		Object o = nativeAdByTag.get(tag);
		if (o instanceof NativeAd) {
			return true;
		}

		return false;
	}

	/**
	 * setup must run before refresh, because refresh reads the ids that setup stores.
	 */
	public static void init(Activity activity, String adUnitId, String placementId) {
		getInstance().setup(activity, adUnitId, placementId);
		getInstance().refresh();
	}

	/**
	 * The interval is set before init because setup does not reset it, so the new default applies
	 * to later tryShowAd calls.
	 */
	public static void init(Activity activity, String adUnitId, int intervalSeconds) {
		getInstance().setInterval(intervalSeconds);
		init(activity, adUnitId, null);
	}

	public static void init(Activity activity, String adUnitId, String placementId,
							int intervalSeconds) {
		getInstance().setInterval(intervalSeconds);
		init(activity, adUnitId, placementId);
	}

	public static void prepareAdmobNativeAd(final Context context, final String tag, String adUnitId) {
		String id = adUnitId;
		// An empty id reuses the id stored for the tag; if no id is known, nothing loads.
		if (TextUtils.isEmpty(adUnitId)) {
			id = getInstance().nativeIdByTag.get(tag);
		} else {
			getInstance().nativeIdByTag.put(tag, adUnitId);
		}
		if (!TextUtils.isEmpty(id)) {
			// Storing null marks the slot as loading and drops any ad or waiting listener held
			// before.
			nativeAdByTag.put(tag, null);
			getAdmobNativeAd(context, tag, id, new AdmobNativeAdLoaderListener() {
				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAppInstallAdLoad(NativeAppInstallAd ad) {
					Object o = nativeAdByTag.get(tag);
					// A waiting listener gets the ad directly and stays in the slot, so the ad
					// itself is not cached. With no listener waiting, the ad is stored for later
					// readers.
					if (!(o instanceof AdmobNativeAdLoaderListener)) {
						nativeAdByTag.put(tag, ad);
					} else {
						((AdmobNativeAdLoaderListener) o).onAppInstallAdLoad(ad);
					}
				}

				@Override
				public void onContentAdLoad(NativeContentAd ad) {
					Object o = nativeAdByTag.get(tag);
					if (!(o instanceof AdmobNativeAdLoaderListener)) {
						nativeAdByTag.put(tag, ad);
					} else {
						((AdmobNativeAdLoaderListener) o).onContentAdLoad(ad);
					}
				}
			});
		}
	}

	public static void showAd(Activity activity, boolean isReadyOnly, AdManager.AdShowListener listener)
	{
		BrateLio.loadInterstitialAd(activity);
		// The listener is attached before tryShowAd, so the outcome goes to this caller; each call
		// replaces the previous listener.
		getInstance().attachListener(activity, listener);
		getInstance().tryShowAd(isReadyOnly);
	}

	public static void showAd(Activity activity, boolean isReadyOnly)
	{
		showAd(activity, isReadyOnly, null);
	}

	public static void showAd(Activity activity, boolean readyOnly, boolean hidePanel,
							  AdManager.AdShowListener listener)
	{
		BrateLio.loadInterstitialAd(activity);
		getInstance().attachListener(activity, listener);
		// hidePanel resets lastShowTime, so the cooldown passes and a ready ad is shown.
		if (hidePanel) {
			getInstance().lastShowTime = 0L;
		}

		getInstance().tryShowAd(readyOnly);
	}

	public static void showAd(Activity activity, boolean readyOnly, boolean hidePanel) {
		if (hidePanel) {
			getInstance().lastShowTime = 0L;
		}

		// Delegates with a null listener, which replaces any listener attached earlier.
		showAd(activity, readyOnly, null);
	}

	/**
	 * Call after a native ad for the tag is displayed; this starts the 40 s hold that
	 * canShowNative checks.
	 */
	public static void updateNativeShowTime(String tag) {
		getInstance().nativeShowTimeByTag.put(tag, System.currentTimeMillis());
	}
}
