/*
 * Builds the pro-rights screen. On creation it draws the window edge to edge behind a transparent
 * status bar and makes the toolbar taller by the status bar height. It then fills the avatar, date
 * and nickname views from the logged-in user that UserManager holds. With no user logged in, it
 * shows placeholders and a data-exception message and hides the badge and nickname. Last, it
 * passes itself (a UserInfoListener) to UserManager.refreshUserInfo so updated user data can reach
 * it.
 */
package com.talvaZa.biorhythms.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.k1_2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.o_2;
import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.Myutil.DateFormatter;
import com.talvaZa.biorhythms.Myutil.DateParam;
import com.talvaZa.biorhythms.Myutil.UserInfoListener;
import com.talvaZa.biorhythms.Myutil.UserManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import listener.ActivityClickListener;

import storage.StorageConfig;

import y4.i_2;

/**
 * 专业版权益页面
 */
public class ProRightsActivity extends BaseAppCompatActivity implements UserInfoListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Held as a field, unlike the other text views, so it stays reachable after onCreate returns.
     */
    public TextView userInfoTwo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_right);

        // ★ 设置现代系统栏
        Window window = getWindow();
        // The window background shows through wherever content is drawn under the transparent
        // system bars.
        window.setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);

        // 设置状态栏为透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // 启用 edge-to-edge 效果
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar, which is why the toolbar
        // is resized just below.
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // ★ 为 Toolbar 留出状态栏高度
        int statusBarHeight = BiorhythmCalculator.getStatusBarHeight(this);
        View toolbar = findViewById(R.id.pro_rights_toolbar);

        // 增加 Toolbar 高度并添加顶部内边距，避免被状态栏遮挡
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Example: a 168px toolbar with a 72px status bar becomes 240px, and the 72px top padding
        // leaves the original 168px for the toolbar's content.
        layoutParams.height += statusBarHeight; // 增加高度以容纳状态栏
        toolbar.setPadding(0, statusBarHeight, 0, 0); // 添加顶部内边距

        // 设置底部导航栏颜色
        setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            k1_2.l(window);
        }

        // Both views share the listener class and are told apart by the integer passed with the
        // activity, 0 for back and 1 for validity info.
        findViewById(R.id.pro_rights_iv_back).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.pro_rights_validity_info).setOnClickListener(new ActivityClickListener(this, 1));

        // Null means no user is logged in, and each later use of userInfo checks for that.
        DateParam userInfo = UserManager.getInstance(getApplication()).getLoginUser();
        CircleImageView uerIvAvatar = (CircleImageView) findViewById(R.id.pro_rights_uer_iv_avatar);
        TextView userInfoOne = (TextView) findViewById(R.id.pro_rights_user_info1);
        TextView tvNickname = (TextView) findViewById(R.id.pro_rights_user_info_nick);
        TextView tvMidReminder = (TextView) findViewById(R.id.pro_rights_user_vip_badge);
        userInfoTwo = (TextView) findViewById(R.id.pro_rights_user_info2);
        TextView question1 = (TextView) findViewById(R.id.pro_rights_q1);
        TextView question2 = (TextView) findViewById(R.id.pro_rights_q2);
        TextView question3 = (TextView) findViewById(R.id.pro_rights_q3);
        TextView question4 = (TextView) findViewById(R.id.pro_rights_q4);
        TextView answer1 = (TextView) findViewById(R.id.pro_rights_a1);
        TextView answer2 = (TextView) findViewById(R.id.pro_rights_a2);
        TextView answer3 = (TextView) findViewById(R.id.pro_rights_a3);
        TextView answer4 = (TextView) findViewById(R.id.pro_rights_a4);

        //未登录，无法获得用户信息，需要登录才行了
        if (userInfo == null) {
            userInfoTwo.setText(R.string.data_exception);
        }

        // An avatar string is only used when it is non-empty, is not the literal text "null" in
        // any case after trimming, and an avatar directory is configured; in every other case the
        // default head image is shown.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar) && !userInfo.avatar.trim().equalsIgnoreCase("null") && !TextUtils.isEmpty(StorageConfig.avatarDir)) {
            String avatarExt = userInfo.avatar;
            // The file name is the user id plus the avatar's extension from its last dot, so id 42
            // and avatar "x/pic.png" give "42.png"; an avatar without a dot adds no extension.
            String fileName = userInfo.id + (avatarExt.lastIndexOf(".") < 0 ? "" : avatarExt.substring(avatarExt.lastIndexOf(".")));
            final File file = new File(StorageConfig.avatarDir, fileName);
            // File.length() is 0 for a missing file as well as an empty one, so both fall back to
            // the default head image.
            if (file.length() > 0) {
                o_2 requestManager = b_2.b(this).c(this);
                b5.a_2 request = new m_2(requestManager.a, requestManager, Drawable.class, requestManager.b).y(file).m(new e5.b_2(file.lastModified()));
                ((m_2) request.l(i_2.b, Boolean.TRUE)).w(uerIvAvatar);
            } else {
                uerIvAvatar.setImageResource(R.mipmap.head_none);
            }
        } else {
            uerIvAvatar.setImageResource(R.mipmap.head_none);
        }
        if (userInfo == null) {
            userInfoOne.setText("---");
            tvNickname.setVisibility(View.GONE);
            tvMidReminder.setVisibility(View.GONE);
        } else {
            tvMidReminder.setVisibility(View.VISIBLE);
            userInfoOne.setText(DateFormatter.formatDate(userInfo.date));
            // A null or whitespace-only nickname hides the nickname view instead of showing blank
            // text.
            String nick = userInfo.nickname == null ? "" : userInfo.nickname.trim();
            if (nick.isEmpty()) {
                tvNickname.setVisibility(View.GONE);
            } else {
                tvNickname.setVisibility(View.VISIBLE);
                tvNickname.setText(nick);
            }
        }

        // 为 FAQ 问题添加展开/收起逻辑
        question1.setOnClickListener(new e.b_2(4, answer1));
        question2.setOnClickListener(new e.b_2(4, answer2));
        question3.setOnClickListener(new e.b_2(4, answer3));
        question4.setOnClickListener(new e.b_2(4, answer4));

        //用户信息监听，更新用户信息
        UserManager userManager = UserManager.getInstance(getApplication());
        // The user is read again from the manager, and a refresh is requested only when someone is
        // logged in.
        DateParam loginUserInfo = userManager.getLoginUser();
        if (loginUserInfo != null) {
            userManager.refreshUserInfo(loginUserInfo, this, this);
        }
    }
}
