/*
 * Settings screen. onClick routes taps to help, about, privacy and agreement pages, and to
 * container pages for language and theme. It also keeps the reminder and news switches in step
 * with stored preferences. The switches are not directly clickable, so tapping a row flips its
 * switch, and onCheckedChanged then stores the new value. The reminder flag is saved as on only
 * when notifications are enabled; otherwise the switch is reset and permission is requested or
 * notification settings are opened. onRequestPermissionsResult and onResume later bring the stored
 * flag back in line with the real notification state.
 */
package com.talvaZa.biorhythms.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;
import com.talvaZa.biorhythms.activity.service.CheckNotifyService;
import com.talvaZa.biorhythms.pojo.EventModel;
import com.google.android.material.switchmaterial.SwitchMaterial;

import handler.ViewClickListener;

import yc.d_2;

/**
 * 设置页面
 */
public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Null-checked in onResume and onRequestPermissionsResult, because those can run when onCreate
     * has not assigned it.
     */
    public SwitchMaterial notifySwitch;
    public SwitchMaterial newsSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TextView tvHelp = (TextView) findViewById(R.id.tv_help);
        TextView tvAbout = (TextView) findViewById(R.id.tv_about);
        TextView tvLan = (TextView) findViewById(R.id.setting_tv_language);
        TextView tvTheme = (TextView) findViewById(R.id.setting_tv_theme);
        tvLan.setOnClickListener(this);
        tvTheme.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        //隐私保护指引
        TextView tvPrivate = (TextView) findViewById(R.id.setting_tv_private_policy);
        TextView tvAgreementPrivate = (TextView) findViewById(R.id.setting_tv_agreement_policy);
        tvPrivate.setOnClickListener(this);
        tvAgreementPrivate.setOnClickListener(this);
        ((ImageView) findViewById(R.id.setting_iv_back)).setOnClickListener(this);
        RelativeLayout newsLayout = (RelativeLayout) findViewById(R.id.setting_rl_change_news);
        newsSwitch = (SwitchMaterial) findViewById(R.id.setting_sw_news);
        newsLayout.setOnClickListener(this);
        // Making the switch unclickable means every toggle goes through the row tap in onClick.
        newsSwitch.setClickable(false);
        // The initial state is set before the listener is attached, so loading the stored value
        // neither saves it again nor posts the news event.
        newsSwitch.setChecked(BiorhythmCalculator.isRecommendEnabled(this));
        newsSwitch.setOnCheckedChangeListener(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.setting_rl_change_notify);
        notifySwitch = (SwitchMaterial) findViewById(R.id.sc_switch);
        notifySwitch.setClickable(false);
        rl.setOnClickListener(this);
        // Same ordering as the news switch: read the stored alert flag first, then attach the
        // listener.
        notifySwitch.setChecked(BiorhythmCalculator.isAlertOpen(this));
        notifySwitch.setOnCheckedChangeListener(this);

        ((Button) findViewById(R.id.btn_to_low)).setOnClickListener(new ViewClickListener(5, this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_iv_back) {
            finish();
        } else if (id == R.id.tv_help) {
            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);
        } else if (id == R.id.tv_about) {
            Intent helpIntent = new Intent(this, AboutActivity.class);
            startActivity(helpIntent);
        } else if (id == R.id.setting_tv_private_policy) {
            WebViewActivity.openPrivacyPolicy(this);
        } else if (id == R.id.setting_tv_agreement_policy) {
            WebViewActivity.openAgreement(this);
        } else if (id == R.id.setting_tv_language) {
            // FragmentContainerActivity picks its page from the integer, 3 for language and 4 for
            // theme, with no extra data.
            FragmentContainerActivity.startWithData(this, 3, null);
        } else if (id == R.id.setting_tv_theme) {
            FragmentContainerActivity.startWithData(this, 4, null);
        } else if (id == R.id.setting_rl_change_notify) {
            // Flipping the switch fires onCheckedChanged, which does the saving and permission
            // handling.
            notifySwitch.setChecked(!notifySwitch.isChecked());
        } else if (id == R.id.setting_rl_change_news) {
            newsSwitch.setChecked(!newsSwitch.isChecked());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 检查通知权限状态变化（用户可能在系统设置中被关闭了通知权限）
        if (notifySwitch != null && BiorhythmCalculator.isAlertOpen(this)) {
            boolean hasPermission = BiorhythmCalculator.areNotificationsEnabled(this);
            if (!hasPermission) {
                // SharedPreferences 说开了但系统权限没了，修正开关
                BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", false);
                notifySwitch.setChecked(false);
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.sc_switch) {
            // Turning the switch on saves true only if notifications are already enabled.
            // Otherwise the buttonView.setChecked(false) below re-enters this method with false,
            // which stores false and notifies CheckNotifyService before permission is sought.
            if (isChecked) {
                // 用户想打开提醒，先检查通知权限
                if (BiorhythmCalculator.areNotificationsEnabled(this)) {
                    // 有权限，保存状态
                    BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", true);
                } else {
                    // 没有权限，关闭开关并请求权限或引导去通知设置
                    buttonView.setChecked(false);
                    // Android 13+ 需要动态请求 POST_NOTIFICATIONS
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On Android 13 and later, a missing POST_NOTIFICATIONS grant is requested
                        // at runtime. If the grant exists but notifications are still disabled,
                        // the app's notification settings are opened instead.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1001 must match the check in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                    1001);
                        } else {
                            // 系统级禁用，引导去应用通知设置
                            BiorhythmCalculator.openNotificationSettings(this);
                        }
                    } else {
                        // Android 12 及以下，引导去应用通知设置
                        BiorhythmCalculator.openNotificationSettings(this);
                    }
                }
            } else {
                // 关闭提醒
                BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", false);
                // 通知 CheckNotifyService 更新
                CheckNotifyService.update(this);
            }
        } else if (id == R.id.setting_sw_news) {
            // News uses the "Preference" file and "recommend" key, separate from the alert flag
            // kept under "myshare"/"ISOPENALERT".
            BiorhythmCalculator.putBoolean(this, "Preference", "recommend", isChecked);
            // After saving, an EventModel with code 117 is handed to d_2.b().e.
            d_2.b().e(new EventModel(117));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is read from areNotificationsEnabled rather than grantResults, so a granted
        // permission with notifications still disabled counts as off.
        if (requestCode == 1001 && notifySwitch != null) {
            boolean hasPermission = BiorhythmCalculator.areNotificationsEnabled(this);
            BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", hasPermission);
            // The switch was already reset to false when permission was requested, so
            // setChecked(true) fires onCheckedChanged and stores true again, while
            // setChecked(false) changes nothing and fires no callback.
            notifySwitch.setChecked(hasPermission);
            // After a denial, a false rationale answer means the system will not show the dialog
            // again, so the only way left is the settings screen.
            if (!hasPermission && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                // 用户勾选了"不再提示"，引导去设置
                BiorhythmCalculator.openNotificationSettings(this);
            }
        }
    }
}
