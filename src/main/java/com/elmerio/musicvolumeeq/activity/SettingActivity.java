/*
 * Binds the settings layout and wires its controls. The two switches write their state through
 * SaveManage as soon as they change. The notification switch also creates or removes the
 * notification at once. The exit row calls BaseApplication's exit, and both back views finish only
 * this screen.
 */
package com.elmerio.musicvolumeeq.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.base.BaseApplication;
import com.elmerio.musicvolumeeq.databinding.SettingBinding;
import com.elmerio.musicvolumeeq.manage.NotificationManage;
import com.elmerio.musicvolumeeq.manage.SaveManage;

/**
 * Notification and ear auto-start switches, plus the exit row. The switches show the saved
 * values before their listeners are attached, so opening the screen changes nothing.
 */
public class SettingActivity extends AppCompatActivity {
    SettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView both inflates the layout and returns its binding, found through
        // DataBinderMapper's tag and layout-id lookups.
        binding = DataBindingUtil.setContentView(this, R.layout.setting);

        binding.statbarOnOff.setChecked(SaveManage.getNotification(this));
        binding.earAutoStartOnOff.setChecked(SaveManage.getEarautostart(this));

        binding.statbarOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaveManage.setNotification(SettingActivity.this, isChecked);
                if (isChecked) {
                    // The notification is tied to the running main screen, as in applySettings.
                    if (MainActivity.mainActivity != null) {
                        NotificationManage.init(MainActivity.mainActivity);
                    }
                } else {
                    // Switching off removes the notification right away, whether or not the main
                    // screen is running.
                    NotificationManage.destoryNotice();
                }
            }
        });
        binding.earAutoStartOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the choice is saved; this screen starts or stops nothing for it.
                SaveManage.setEarautostart(SettingActivity.this, isChecked);
            }
        });
        binding.exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole app, not just this screen, unlike the back views.
                BaseApplication.getInstance().exit();
            }
        });
        // One listener is shared by the arrow and its label so both behave the same.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        binding.back.setOnClickListener(backListener);
        binding.backtext.setOnClickListener(backListener);
    }
}
