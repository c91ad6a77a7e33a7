/*
 * Hosts two fragments in one container and switches between them with show and hide transactions.
 * Most user actions go through AdManager.showAd, so an interstitial may appear first. Each action
 * runs in the showFinish callback, which AdManager calls at once when no ad is shown, or after the
 * user closes the ad. Back press opens a rate dialog, and closing or hiding it leads to
 * exitToBackground. onCreate sets the static mainActivity reference, initializes the application
 * and the ad manager, and applies saved settings.
 */
package com.elmerio.musicvolumeeq.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.base.BaseApplication;
import com.elmerio.musicvolumeeq.databinding.ActivityMainBinding;
import com.elmerio.musicvolumeeq.fragment.Custom;
import com.elmerio.musicvolumeeq.fragment.Vissound;
import com.elmerio.musicvolumeeq.manage.NotificationManage;
import com.elmerio.musicvolumeeq.manage.SaveManage;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity {
	public ActivityMainBinding activityMainBinding;
	/**
	 * Set to the current instance in onCreate.
	 */
	public static MainActivity mainActivity = null;
	/**
	 * Both fragment fields are replaced by the restored instances when the activity is recreated.
	 */
	Vissound visFragment = new Vissound();
	Custom customFragment = new Custom();

	/**
	 * Without an ad, the app leaves at once. After an ad closes, a message is shown for 2 s first,
	 * and hidden as the app leaves.
	 */
	private void exitToBackground() {
		AdManager.showAd(this, false, new AdManager.AdShowListener() {
			@Override
			public void showFinish(int code) {
				// Only a result of CODE_AD_NOT_SHOWED leaves at once; CODE_AD_CLOSED takes the
				// delayed path.
				if (code == AdManager.CODE_AD_NOT_SHOWED) {
					moveTaskToBack(true);
				} else {
					((TextView) findViewById(R.id.loading_text)).setText("Moving to background...");
					findViewById(R.id.lottery_layout).setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							moveTaskToBack(true);
							findViewById(R.id.lottery_layout).setVisibility(View.GONE);
						}
					}, 2000);
				}
			}
		});
	}

	/**
	 * The fragments switch for either result code, so a missing ad never blocks navigation.
	 */
	public void gotoCustom() {
		AdManager.showAd(this, false, new AdManager.AdShowListener() {
			@Override
			public void showFinish(int code) {
				getSupportFragmentManager().beginTransaction().show(customFragment).commitAllowingStateLoss();
				getSupportFragmentManager().beginTransaction().hide(visFragment).commitAllowingStateLoss();
			}
		});
	}

	public void gotoVis() {
		AdManager.showAd(this, false, new AdManager.AdShowListener() {
			@Override
			public void showFinish(int code) {
				getSupportFragmentManager().beginTransaction().show(visFragment).commitAllowingStateLoss();
				getSupportFragmentManager().beginTransaction().hide(customFragment).commitAllowingStateLoss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// A click does nothing here; closing or hiding the dialog both lead to exitToBackground.
		RateDialog.showQuitRate(MainActivity.this, new RateDialog.RateDialogListener() {
			@Override
			public void onDialogClick() {

			}

			@Override
			public void onDialogClose() {
				exitToBackground();
			}

			@Override
			public void onDialogHide() {
				exitToBackground();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		BaseApplication.getInstance().init(this);
		// The placement id is null, so only the interstitial is set up. This must run before any
		// showAd call in this activity.
		AdManager.init(this, getString(R.string.interstitial_ad_unit_id), null);
		activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

		// Separate transactions add both fragments, then hide the vis one, so the custom fragment
		// shows first. A recreated activity takes back the fragments restored from its saved state.
		if (savedInstanceState != null) {
			visFragment = (Vissound) getSupportFragmentManager().findFragmentByTag("vis");
			customFragment = (Custom) getSupportFragmentManager().findFragmentByTag("custom");
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.addfragment, visFragment, "vis").commitAllowingStateLoss();
			getSupportFragmentManager().beginTransaction().add(R.id.addfragment, customFragment, "custom").commitAllowingStateLoss();
			getSupportFragmentManager().beginTransaction().hide(visFragment).commitAllowingStateLoss();
		}

		activityMainBinding.gotosetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings opens whatever the ad outcome is.
				AdManager.showAd(MainActivity.this, false, new AdManager.AdShowListener() {
					@Override
					public void showFinish(int code) {
						startActivity(new Intent(MainActivity.this, SettingActivity.class));
					}
				});
			}
		});
		activityMainBinding.lotteryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View lotteryLayout = MainActivity.this.findViewById(R.id.lottery_layout);
				if (lotteryLayout != null) {
					((TextView) MainActivity.this.findViewById(R.id.loading_text)).setText("Loading...");
					lotteryLayout.setVisibility(View.VISIBLE);
					// After 3 s the loading panel is hidden and showAd is called with hidePanel
					// true. That resets the cooldown, so a ready interstitial shows no matter how
					// recently the last one closed.
					lotteryLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (lotteryLayout != null) {
								lotteryLayout.setVisibility(View.GONE);
								AdManager.showAd((Activity)lotteryLayout.getContext(), false, true,
										new AdManager.AdShowListener() {
											@Override
											public void showFinish(int code) {
												// Only a not-shown result gets feedback;
												// runOnUiThread posts the toast to the UI thread.
												if (code == AdManager.CODE_AD_NOT_SHOWED) {
													((Activity) lotteryLayout.getContext()).runOnUiThread(
															new Runnable() {
																public void run() {
																	Toast.makeText(lotteryLayout.getContext(), "No Resource, try later.", Toast.LENGTH_SHORT).show();
																}
															});
												}
											}
										});
							}
						}
					}, 3000);
				}
			}
		});


		this.applySettings();
	}

	private void applySettings() {
		// The notification is set up only when the saved preference enables it.
		if (SaveManage.getNotification(this)) {
			NotificationManage.init(this);
		}
		if (SaveManage.getEarautostart(this)) {

		}
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the call in onResume so the analytics library sees when the activity leaves
		// and returns to the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
