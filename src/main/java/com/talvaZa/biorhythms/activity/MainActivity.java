/*
 * Runs the app's main screen: a side drawer with account, Pro, reminder and settings entries, a
 * top bar whose contents change with the bottom-navigation tab, and a ViewPager2 of pages that
 * cannot be swiped. onCreate first sets up the edge-to-edge window, then leaves for the login or
 * person-entry screens when either is missing; otherwise it wires the views, picks the starting
 * person and tab, and clears stale cache files. Tab changes go through selectBottomTab, which sets
 * header visibility, calls applyWindowStyle for window colours and moves the pager. Account
 * changes arrive through the UserChangeListener callbacks and EventBus events. The reminder switch
 * is kept in step with the system notification permission in onClick, onRequestPermissionsResult,
 * onCreate and onResume.
 */
package com.talvaZa.biorhythms.activity;

import a0.PermissionCompat;

import a1.StringUtil;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.o0_2;
import androidx.viewpager2.widget.ViewPager2;

import b6.CheckedChangeListener;
import b6.ClickListenerAdapter;
import b6.LoginCallback;
import b6.ObserverAdapter;

import c0.ColorCompat;

import cc.ScopeUtil;

import com.bumptech.glide.Glide;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.MyView.CheckItem;
import com.talvaZa.biorhythms.MyView.DrawerItem;
import com.talvaZa.biorhythms.MyView.WrapperTextView;
import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.Myutil.DateParam;
import com.talvaZa.biorhythms.Myutil.DialogAction;
import com.talvaZa.biorhythms.Myutil.DrawerOffsetListener;
import com.talvaZa.biorhythms.Myutil.ItemFactory;
import com.talvaZa.biorhythms.Myutil.UserChangeListener;
import com.talvaZa.biorhythms.Myutil.UserManager;
import com.talvaZa.biorhythms.Myutil.UserTextUtil;
import com.talvaZa.biorhythms.activity.service.CheckNotifyService;
import com.talvaZa.biorhythms.pojo.EventModel;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.util.crash.CrashApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import e3.ChartRenderer;

import e5.SignatureKey;

import e6.CountdownFragment;
import e6.LifeClockFragment;
import e6.PageNavigator;
import e6.PeopleFragment;

import f3.CheckTask;

import fa.ViewModelFactories;

import i4.StarTipDialog;

import i6.BaseActivity;
import i6.ShareContent;
import i6.ShareData;
import i6.ShareItemHolder;
import i6.ShareItemView;

import j1.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import k6.MainPagerAdapter;
import k6.PersonAdapter;

import na.StatusRepository;

import o0.NavListener;

import org.litepal.LitePal;

import p6.PageInfo;

import q3.CoroutineLauncher;
import q3.LifeCalculator;

import s6.PayCallback;

import u3.ViewModelProvider;

import u6.AvatarStorage;

import w5.DialogBuilder;

import w6.LoginSyncBlock;
import w6.MainViewModel;

import y4.GlideOptions;

import yc.EventBus;
import yc.Subscribe;

/**
 * One onClick handler serves every clickable view here and dispatches on the view id. The activity
 * is added to UserManager's listener list at the end of onCreate and removed in onDestroy, and it
 * builds share cards through createItem.
 */
public class MainActivity extends BaseActivity implements PageNavigator, View.OnClickListener, UserChangeListener, PayCallback, ItemFactory {
    public static final int DEFAULT_PAGE = 0;
    public DrawerLayout drawerLayout;
    public AppBarLayout drawerAppBar;
    public ImageView shareButton;
    public ViewPager2 mainPager;
    public LinearLayout planningChanger;
    public BottomNavigationView bottomNavigation;
    /**
     * The share click reads this person's birth date and name, so it must be non-null before the
     * share button can be pressed.
     */
    public Person currentPerson;
    public TextView titleText, proButton;
    public WrapperTextView lifeClockText, countdownText;
    /**
     * Each animator set is built on the first toggle in its direction and then reused;
     * toggleLifeClockMode cancels the opposite set before starting one.
     */
    public AnimatorSet lifeClockAnimator, countdownAnimator;
    public long lastTime;
    /**
     * Hidden in onCreate; updateProButton shows it only for a logged-in user whose bindAccount is
     * empty.
     */
    public DrawerItem bindingItem; // 绑定后台账号
    /**
     * Saved in onCreate before applyWindowStyle sets the elevation to 0, so non-immersive tabs can
     * get the original shadow back.
     */
    public float navElevation;
    /**
     * These two values are captured from the window before onCreate changes it, so
     * applyWindowStyle can restore them on non-immersive tabs.
     */
    public int originalNavBarColor;
    public boolean originalNavContrast;

    // View containers for showing/hiding
    public TextView peopleTitle, peopleCancel;
    /**
     * Holds the friend tab's group and add buttons; it is shown on that tab only while the
     * PeopleFragment is not in edit mode.
     */
    public android.view.ViewGroup peopleMenuRoot;

    public TextView nameText;
    public ViewGroup mainToolPure;

    // 这两个变量需要在onCreate中初始化
    public DrawerOffsetListener drawerOffsetListener;
    /**
     * Used for the status placeholder height, the drawer toolbar height and the drawer offset
     * listener's top offset.
     */
    public int statusBarHeight;
    public CircleImageView avatarView;
    public TextView loginText;
    public CheckItem remindCheck;
    public CheckItem newsCheck;

    public MainViewModel viewModel;
    public int toolbarHeight;
    /**
     * Registered with the back-press dispatcher as the last step of onCreate, bound to this
     * activity's lifecycle.
     */
    public final o0_2 backCallback = new o0_2(this, 1, true);
    /**
     * Set from the launch intent: 1 opens the trending tab and pager page 1, and 0 opens the
     * general tab.
     */
    public int startMode = 0; // 启动时显示的页面
    /**
     * Passed to requestLogin in onLoginRequired.
     */
    public final LoginCallback loginCallback = new LoginCallback(this, 1);

    // Only switches between VISIBLE and GONE; other states are left untouched
    public static void setViewVisible(View view, boolean visible) {
        // Calls setVisibility only for a real change. An INVISIBLE view stays INVISIBLE whichever
        // argument is given.
        int visibility = view.getVisibility();
        if (visibility == View.VISIBLE && !visible) {
            view.setVisibility(View.GONE);
        } else if (visibility == View.GONE && visible) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A Person whose year, month, day and ID are all 0 counts as absent, the same as null.
     * loadPerson relies on this to fall back to the default person.
     */
    public static boolean isPersonValid(Person person) {
        return person != null && (person.getYear() != 0 || person.getMonth() != 0
                || person.getDay() != 0 || person.getID() != 0);
    }

    /**
     * Only the first LifeClockFragment among the top-level fragments is used; with none the call
     * does nothing. The current state is read from whether that fragment's CountdownFragment
     * child, found by its simple class name tag, is visible. The fragment and the animators are
     * only changed when the requested state differs, so repeated clicks on the same label don't
     * restart the animation. Passing true calls setCountdownVisible(true) and runs
     * lifeClockAnimator; passing false does the reverse.
     */
    public final void toggleLifeClockMode(boolean countdownMode) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        LifeClockFragment lifeClockFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof LifeClockFragment) {
                lifeClockFragment = (LifeClockFragment) fragment;
                break;
            }
        }

        // The planning header is shown and the title hidden whenever the fragment exists, even
        // when the state does not change.
        if (lifeClockFragment != null) {
            planningChanger.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            String tag = CountdownFragment.class.getSimpleName();
            Fragment fragment = lifeClockFragment.getChildFragmentManager().findFragmentByTag(tag);
            // Counted as not visible when the child fragment has not been added yet or is hidden.
            boolean countdownVisible = fragment != null && fragment.isVisible();

            if (countdownVisible && !countdownMode) {
                lifeClockFragment.setCountdownVisible(false);
                // The four animators run together for 250 ms. The label being emphasised fades
                // from small gray to the main text colour and grows from 15 to 17, and the other
                // label does the opposite.
                if (countdownAnimator == null) {
                    countdownAnimator = new AnimatorSet();
                    // ObjectAnimator looks up setTextColor and setTextSize on the WrapperTextView
                    // target by these property names, so the wrapper must keep those setters.
                    ObjectAnimator o1 = ObjectAnimator.ofArgb(countdownText, "TextColor",
                            getResources().getColor(R.color.text_small_gray, getTheme()),
                            getResources().getColor(R.color.main_text_color, getTheme()));
                    ObjectAnimator o2 = ObjectAnimator.ofArgb(lifeClockText, "TextColor",
                            getResources().getColor(R.color.main_text_color, getTheme()),
                            getResources().getColor(R.color.text_small_gray, getTheme()));
                    ObjectAnimator o3 = ObjectAnimator.ofFloat(countdownText, "TextSize",
                            15f, 17f);
                    ObjectAnimator o4 = ObjectAnimator.ofFloat(lifeClockText, "TextSize",
                            17f, 15f);
                    countdownAnimator.play(o1).with(o2).with(o3).with(o4);
                    countdownAnimator.setDuration(250);
                }
                // The opposite set animates the same two properties on the same views, so it is
                // stopped first; otherwise both sets would write to them at once.
                if (lifeClockAnimator != null && lifeClockAnimator.isRunning())
                    lifeClockAnimator.cancel();

                countdownAnimator.start();
            } else if (!countdownVisible && countdownMode) {
                lifeClockFragment.setCountdownVisible(true);
                if (lifeClockAnimator == null) {
                    lifeClockAnimator = new AnimatorSet();
                    ObjectAnimator o1 = ObjectAnimator.ofArgb(lifeClockText, "TextColor",
                            getResources().getColor(R.color.text_small_gray, getTheme()),
                            getResources().getColor(R.color.main_text_color, getTheme()));
                    ObjectAnimator o2 = ObjectAnimator.ofArgb(countdownText, "TextColor",
                            getResources().getColor(R.color.main_text_color, getTheme()),
                            getResources().getColor(R.color.text_small_gray, getTheme()));
                    ObjectAnimator o3 = ObjectAnimator.ofFloat(lifeClockText, "TextSize",
                            15f, 17f);
                    ObjectAnimator o4 = ObjectAnimator.ofFloat(countdownText, "TextSize",
                            17f, 15f);
                    lifeClockAnimator.play(o1).with(o2).with(o3).with(o4);
                    lifeClockAnimator.setDuration(250);
                }
                if (countdownAnimator != null && countdownAnimator.isRunning())
                    countdownAnimator.cancel();

                lifeClockAnimator.start();
            }
        }
    }

    /**
     * Returns null when the pager has not created the friend page yet, so every caller checks for
     * null.
     */
    public final PeopleFragment getPeopleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PeopleFragment) {
                return (PeopleFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public final void onSomethingChanged(String msg) {

    }

    @Override
    public final void onLoginRequired(DateParam user) {
        // Any stored pending payment is dropped before the login request, which uses request code
        // 101 and the shared loginCallback.
        BiorhythmCalculator.clearPendingPay(this);
        UserManager.getInstance(getApplication()).requestLogin(user, 101, loginCallback, true);
    }

    @Override
    public final void onUserChanged(DateParam user) {
        // Repeats the drawer header refresh from onCreate. A null user gets the login prompt, the
        // default avatar, a hidden name and a hidden binding item.
        loadAvatar(user);
        String text = user == null ? getString(R.string.login_or_register) : UserTextUtil.formatName(user.account);
        loginText.setText(text);
        showUserName(user);
        updateProButton(user);
    }

    public final void loadAvatar(DateParam user) {
        // An avatar is shown only if all of these hold: there is a user, avatarUrl is non-empty,
        // avatarUrl is not the text "null" in any case or with surrounding spaces, and
        // AvatarStorage.avatarDir is set. Anything else falls back to the default head image.
        if (user != null && !TextUtils.isEmpty(user.avatarUrl) && !user.avatarUrl.trim().equalsIgnoreCase("null") && !TextUtils.isEmpty(AvatarStorage.avatarDir)) {
            String avatarUrl = user.avatarUrl;
            // The local file name is the user id plus the URL's extension. For example, id 42 and
            // a URL ending in "pic.png" give "42.png" inside avatarDir; a URL without a dot adds no
            // extension.
            String ext = avatarUrl.lastIndexOf(".") < 0 ? "" : avatarUrl.substring(avatarUrl.lastIndexOf("."));
            File avatarFile = new File(AvatarStorage.avatarDir, user.id + ext);
            // File.length() returns 0 for a missing file, so a file not yet downloaded and an
            // empty file both show the default image.
            if (avatarFile.length() > 0) {
                // 加载我们自己下载保存好的文件
                Glide.with(this)
                        .load(avatarFile)
                        .signature(new SignatureKey(avatarFile.lastModified()))
                        .set(GlideOptions.BOOLEAN_OPTION, Boolean.TRUE)
                        .into(avatarView);
            } else {
                // The default image is set directly, so a previously loaded avatar does not stay
                // on screen.
                avatarView.setImageResource(R.mipmap.head_none);
            }
        } else {
            avatarView.setImageResource(R.mipmap.head_none);
        }
    }

    public final void showUserName(DateParam user) {
        // 只有登录且有昵称才显示
        if (user != null && !TextUtils.isEmpty(user.nickname)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(user.nickname);
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    public final void updateProButton(DateParam user) {
        // isVip may be called with a null user, for example when logged out.
        boolean isPro = UserManager.getInstance(getApplication()).isVip(user);
        // Pro users get the Pro label, the outline background and the VIP text colour; everyone
        // else gets the upgrade label with white text on a solid background.
        proButton.setText(isPro ? R.string.drawer_pro_button : R.string.upgrade);
        proButton.setTextColor(ColorCompat.getColor(getResources(),
                isPro ? R.color.drawer_vip_text : R.color.white, getTheme()));
        proButton.setBackgroundResource(isPro
                ? R.drawable.drawer_vip_btn_outline
                : R.drawable.drawer_vip_btn_solid);
        // 已登录且尚未绑定时才显示绑定按钮
        int bindingVisibility = (user != null && TextUtils.isEmpty(user.bindAccount)) ? View.VISIBLE : View.GONE;
        bindingItem.setVisibility(bindingVisibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_planning_tv_life_clock) {
            toggleLifeClockMode(true);
        } else if (id == R.id.main_planning_tv_countdown) {
            toggleLifeClockMode(false);
        } else if (id == R.id.img_main_menu) {
            // Open the drawer if it is closed
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        } else if (id == R.id.img_share) {
            // The share card needs the current person's life stage from birth month and day, the
            // days since birth, the name and the Pro flag. createItem later turns this ShareData
            // into a ShareItemView.
            int lifeStage = ChartRenderer.stageOf(currentPerson.month, currentPerson.day, 0);
            UserManager um = UserManager.getInstance(getApplication());
            DateParam user = um.getCurrentUser();
            boolean isPro = um.isVip(user);
            long days = LifeCalculator.daysFromBirth(currentPerson.year, currentPerson.month, currentPerson.day);
            share(new ShareData(lifeStage, isPro, days, currentPerson.name),
                    new ShareContent(getString(R.string.share_to),
                            "乐享生物钟---您的生活管家",
                            "https://www.biorhythm-app.example/biorhythms/",
                            "https://www.biorhythm-app.example/biorhythms/"), true);
        } else if (id == R.id.people_fragment_iv_group) {
            // Acts only when the friend page exists and is the selected page. The launch goes
            // through the fragment's own launcher, so the fragment receives the result.
            PeopleFragment frag = getPeopleFragment();
            if (frag != null && isFriendPageSelected()) {
                // 跳转到分组管理界面
                Intent intent = new Intent(frag.c0(), FragmentContainerActivity.class);
                intent.putExtra("show type", 9);
                frag.fragmentLauncher.launch(intent);
            }
        } else if (id == R.id.people_fragment_iv_add) {
            PeopleFragment frag = getPeopleFragment();
            if (frag == null) return;
            if (!isFriendPageSelected()) return;
            // 检查Pro权限和用户数量限制
            UserManager um = UserManager.getInstance(CrashApplication.instance);
            if (!um.isCurrentUserVip()) {
                // 非 Pro：检查用户数量
                int count = 0;
                for (PagerAdapter adapter : frag.concatAdapter.getAdapters()) {
                    if (adapter instanceof PersonAdapter) {
                        count += ((PersonAdapter) adapter).getCount();
                    }
                }
                if (count >= 2) {
                    // The dialog needs the fragment's u() value as its context; when that is null,
                    // the click silently does nothing.
                    if (frag.u() == null) return;
                    DialogBuilder builder = new DialogBuilder(frag.u());
                    builder.setMessage(R.string.more_users_for_pro);
                    builder.setPositiveButton(R.string.sure, new DialogAction(6, frag));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    return;
                }
            }
            // 跳转到添加用户界面
            Intent intent = new Intent(frag.u(), PersonalInfoActivity.class);
            // False marks this as an extra person added from the list, not the first-run entry.
            intent.putExtra("IS_FIRST_IN", false);
            frag.personLauncher.launch(intent);
        } else if (id == R.id.people_fragment_tv_cancel) {
            PeopleFragment frag = getPeopleFragment();
            if (frag != null && isFriendPageSelected()) {
                frag.exitEditMode();
            }
        } else if (id == R.id.main_drawer_user_state_root) {
            DateParam user = UserManager.getInstance(getApplication()).getCurrentUser();
            // Logged-out and logged-in users open different container screens.
            if (user == null) {
                FragmentContainerActivity.startWithType(this, 3);
            } else {
                FragmentContainerActivity.startWithData(MainActivity.this, 6, null);
            }
        } else if (id == R.id.main_drawer_item_pro_root) {
            UserManager um = UserManager.getInstance(getApplication());
            DateParam user = um.getCurrentUser();
            // Pro users see their rights page; others go to the purchase page.
            Intent intent = um.isVip(user)
                    ? new Intent(MainActivity.this, ProRightsActivity.class)
                    : new Intent(this, CBuyActivity.class);
            startActivity(intent);
        } else if (id == R.id.main_drawer_check_remind) {
            boolean checked = remindCheck.isChecked();
            // Turning the switch on while system notifications are off does not change it. On API
            // 33 and later without POST_NOTIFICATIONS, the permission is requested with code 1001
            // and onRequestPermissionsResult finishes the toggle. Otherwise the system
            // notification settings open. Turning the switch off is always allowed.
            if (!checked && !BiorhythmCalculator.isNotificationEnabled(this)) {
                // 系统通知未开启，尝试申请权限或引导到系统设置
                if (Build.VERSION.SDK_INT >= 33 && PermissionCompat.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
                } else {
                    BiorhythmCalculator.openNotificationSettings(this);
                }
                return;
            }
            // The new state is saved under the same myshare/ISOPENALERT entry that onCreate and
            // onResume reset.
            checked = !checked;
            remindCheck.setChecked(checked);
            BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", checked);
            // Only the off path touches the service here; onCreate starts it when the alert is on
            // and notifications are enabled.
            if (!checked) CheckNotifyService.cancelService(this);
        } else if (id == R.id.main_drawer_check_news) {
            boolean checked = newsCheck.isChecked();
            // Flips the switch, saves it under Preference/recommend and posts event 117 so bus
            // subscribers can react to the change.
            checked = !checked;
            newsCheck.setChecked(checked);
            BiorhythmCalculator.putBoolean(this, "Preference", "recommend", checked);
            EventBus.b().e(new EventModel(117));
        } else if (id == R.id.main_drawer_item_language) {
            FragmentContainerActivity.startWithData(this, 3, null);
        } else if (id == R.id.main_drawer_item_theme) {
            FragmentContainerActivity.startWithData(this, 4, null);
        } else if (id == R.id.main_drawer_item_permission) {
            FragmentContainerActivity.startWithData(this, 10, null);
        } else if (id == R.id.main_drawer_item_news) {
            FragmentContainerActivity.startWithData(this, 2, null);
        } else if (id == R.id.main_drawer_item_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.main_drawer_item_rate) {
            try {
                // Opens this package's page in whichever store app handles market URIs. With no
                // such app, startActivity throws ActivityNotFoundException, which is caught and
                // shown as a toast.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                BiorhythmCalculator.showToast(R.string.no_app_markets);
            }
        } else if (id == R.id.main_drawer_item_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.main_drawer_item_binding) {
            FragmentContainerActivity.startWithData(this, 7, null);
        } else if (id == R.id.main_drawer_item_backup) {
            // 打开备份与恢复
            FragmentContainerActivity.startWithData(this, 12, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Add edge-to-edge support for modern Android immersive experience
        android.view.Window window = getWindow();
        // Clearing the translucent-status flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // later setStatusBarColor and setNavigationBarColor calls take effect.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Captured before any change to the window so applyWindowStyle can restore the navigation
        // bar colour and contrast for non-immersive tabs.
        this.originalNavBarColor = window.getNavigationBarColor();
        if (Build.VERSION.SDK_INT >= 29) {
            this.originalNavContrast = window.isNavigationBarContrastEnforced();
        }
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

        int flags = window.getDecorView().getSystemUiVisibility();
        // The existing flags are kept and combined with LAYOUT_FULLSCREEN and LAYOUT_STABLE, so
        // content is laid out under the status bar. The placeholder below fills that space.
        window.getDecorView().setSystemUiVisibility(flags | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Handle Status Bar
        View statusPlaceholder = findViewById(R.id.main_content_status_placeholder);
        statusBarHeight = BiorhythmCalculator.getStatusBarHeight(this);

        android.view.ViewGroup.LayoutParams params1 = statusPlaceholder.getLayoutParams();
        // The params object is changed in place before the first layout, without a setLayoutParams
        // call.
        params1.height = statusBarHeight;
        statusPlaceholder.setBackgroundColor(ColorCompat.getColor(getResources(), R.color.toolbarColor, getTheme()));

        // Handle Drawer Toolbar Extra Height
        toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        int toolbarExtraHeight = getResources().getDimensionPixelOffset(R.dimen.drawer_toolbar_extra_height);

        Toolbar drawerToolbar = findViewById(R.id.main_drawer_toolbar);
        android.view.ViewGroup.LayoutParams params2 = drawerToolbar.getLayoutParams();
        // Example: with a toolbar of 168 px, a status bar of 72 px and an extra height of 48 px,
        // the drawer toolbar becomes 288 px tall.
        params2.height = toolbarHeight + statusBarHeight + toolbarExtraHeight;

        // 确保一定要登陆
        UserManager um = UserManager.getInstance(getApplication());
        // With no login, the login container opens, this task's activities close and onCreate
        // returns before any field is set. This is why onDestroy null-checks bottomNavigation and
        // drawerAppBar.
        if (um.needsLogin()) {
            FragmentContainerActivity.startWithType(MainActivity.this, 1);
            finishAffinity();
            return;
        }

        // 确保用户要录入person信息
        DateParam user = um.getCurrentUser();
        // 0 is the user id used when nobody is logged in, both here and in loadPerson.
        long userID = user == null ? 0 : user.id;
        long personCount = StatusRepository.countPersons(userID);
        // With no saved person the entry screen opens, this activity finishes and onCreate
        // returns, as it does for the login above.
        if (personCount == 0) {
            PersonalInfoActivity.launchPersonalInfo(this, user != null);
            finish();
            return;
        } else if (BiorhythmCalculator.isAlertOpen(this) && BiorhythmCalculator.isNotificationEnabled(this)) {
            Intent intent = new Intent(this, CheckNotifyService.class);
            startService(intent);
        }

        viewModel = new ViewModelProvider(this,
                ViewModelFactories.getInstance(getApplication())).get(MainViewModel.class);
        Application viewModelApplication = viewModel.getApplication();
        UserManager viewModelUserManager = UserManager.getInstance(viewModelApplication);
        // Running LoginSyncBlock in the view model's scope ties its lifetime to the view model
        // rather than to this activity instance.
        CoroutineLauncher.launch(ScopeUtil.viewModelScope(viewModel), null,
                new LoginSyncBlock(viewModelUserManager, viewModel, viewModelApplication, null), 3);
        checkPendingPayment();

        drawerLayout = findViewById(R.id.main_drawer);
        // Setup Drawer components
        View userStateRoot = findViewById(R.id.main_drawer_user_state_root);
        userStateRoot.setOnClickListener(this);

        // 初始化别的view
        View crownView = findViewById(R.id.main_drawer_crown);
        View proRoot = findViewById(R.id.main_drawer_item_pro_root);
        avatarView = findViewById(R.id.main_drawer_iv_avatar);
        loginText = findViewById(R.id.main_drawer_tv_login);
        nameText = findViewById(R.id.main_drawer_tv_name);
        proButton = findViewById(R.id.main_drawer_item_pro_root);
        remindCheck = findViewById(R.id.main_drawer_check_remind);
        newsCheck = findViewById(R.id.main_drawer_check_news);

        CheckItem changeValue = findViewById(R.id.main_drawer_change_value);
        // Observed with this activity as lifecycle owner, so updates to changeValue stop when the
        // activity is destroyed.
        viewModel.userLiveData.observe(this, new ObserverAdapter(1, changeValue));
        changeValue.setOnClickListener(new ClickListenerAdapter(this, 2, changeValue));

        // 初始化提醒开关状态：根据BiorhythmCalculator.isAlertOpen和系统通知权限
        remindCheck.setChecked(BiorhythmCalculator.isAlertOpen(this));
        // The saved setting and the switch are forced off when system notifications are disabled,
        // so the switch never starts in the on position without permission.
        if (remindCheck.isChecked() && !BiorhythmCalculator.isNotificationEnabled(this)) {
            // 虽然应用内记录为开启，但系统通知未开启 -> 强制关闭
            BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", false);
            remindCheck.setChecked(false);
        }
        newsCheck.setChecked(BiorhythmCalculator.isRecommendEnabled(this));

        // Drawer Item Listeners
        remindCheck.setOnClickListener(this);
        newsCheck.setOnClickListener(this);
        proRoot.setOnClickListener(this);
        findViewById(R.id.main_drawer_item_language).setOnClickListener(this);
        findViewById(R.id.main_drawer_item_theme).setOnClickListener(this);
        // permission item: only show on API >= 31
        DrawerItem permissionItem = findViewById(R.id.main_drawer_item_permission);
        // The permission entry appears only on API 31 and later.
        permissionItem.setVisibility(Build.VERSION.SDK_INT >= 31 ? View.VISIBLE : View.GONE);
        permissionItem.setOnClickListener(this);
        findViewById(R.id.main_drawer_item_news).setOnClickListener(this);
        findViewById(R.id.main_drawer_item_feedback).setOnClickListener(this);
        findViewById(R.id.main_drawer_item_rate).setOnClickListener(this);
        findViewById(R.id.main_drawer_item_about).setOnClickListener(this);
        // Backup & Restore
        findViewById(R.id.main_drawer_item_backup).setOnClickListener(this);
        bindingItem = findViewById(R.id.main_drawer_item_binding);
        bindingItem.setOnClickListener(this);
        bindingItem.setVisibility(View.GONE); // 初始隐藏

        // 创建 DrawerOffsetListener 并添加到 AppBarLayout
        int appBarFullSize = getResources().getDimensionPixelOffset(R.dimen.appbar_full_size);
        int maxAvatarSize = getResources().getDimensionPixelOffset(R.dimen.max_avatar_size);
        int minAvatarSize = getResources().getDimensionPixelOffset(R.dimen.min_avatar_size);
        int maxCrownSize = getResources().getDimensionPixelSize(R.dimen.max_main_crown);
        int minCrownSize = getResources().getDimensionPixelSize(R.dimen.min_main_crown);
        int maxCrownMargin = getResources().getDimensionPixelSize(R.dimen.max_main_crown_margin);
        int minCrownMargin = getResources().getDimensionPixelSize(R.dimen.min_main_crown_margin);
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.drawer_profile_card_height);
        int cardPadding = getResources().getDimensionPixelSize(R.dimen.drawer_profile_card_padding);
        int collapsedHeight = getResources().getDimensionPixelSize(R.dimen.drawer_collapsed_card_height);
        int collapsedPadding = getResources().getDimensionPixelSize(R.dimen.drawer_collapsed_card_padding);
        // The drawer top offset is the status bar plus the extra height; the toolbar height is
        // passed to the listener separately.
        int drawerTopOffset = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.drawer_toolbar_extra_height);
        drawerOffsetListener = new DrawerOffsetListener(avatarView,
                userStateRoot,
                nameText,
                crownView,
                appBarFullSize,
                toolbarHeight,
                drawerTopOffset,
                maxAvatarSize,
                minAvatarSize,
                maxCrownSize,
                minCrownSize,
                maxCrownMargin,
                minCrownMargin,
                cardHeight,
                cardPadding,
                collapsedHeight,
                collapsedPadding);
        drawerAppBar = findViewById(R.id.main_drawer_appbar);
        // The listener is called on each drawer app bar offset change and receives each
        // large/small pair of sizes above. onDestroy detaches it.
        drawerAppBar.addOnOffsetChangedListener(drawerOffsetListener);
        mainToolPure = findViewById(R.id.main_tool_pure);

        // Same header refresh as onUserChanged, using the user read before the login check.
        loadAvatar(user);
        String textForName = user == null ? getString(R.string.login_or_register) : UserTextUtil.formatName(user.account);
        loginText.setText(textForName);
        showUserName(user);
        updateProButton(user);

        mainPager = findViewById(R.id.main_pager);
        bottomNavigation = findViewById(R.id.main_bottom_navigation);
        // Read before applyWindowStyle can set the elevation to 0.
        navElevation = bottomNavigation.getElevation();
        // With a null tint list the navigation icons keep their own colours instead of being
        // tinted.
        bottomNavigation.setItemIconTintList(null);
        titleText = findViewById(R.id.tv_name);
        shareButton = findViewById(R.id.img_share);

        // 好友界面标题和编辑
        peopleTitle = findViewById(R.id.people_fragment_tv_title);
        peopleCancel = findViewById(R.id.people_fragment_tv_cancel);
        peopleMenuRoot = findViewById(R.id.main_people_menu_root);
        ImageView peopleEditImg = findViewById(R.id.people_fragment_iv_group);
        ImageView peoplePlusView = findViewById(R.id.people_fragment_iv_add);
        ImageView mainMenu = findViewById(R.id.img_main_menu);
        mainMenu.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        peopleEditImg.setOnClickListener(this);
        peoplePlusView.setOnClickListener(this);
        peopleCancel.setOnClickListener(this);
        
        // Hide by default
        peopleMenuRoot.setVisibility(View.GONE);
        peopleTitle.setVisibility(View.GONE);
        peopleCancel.setVisibility(View.GONE);

        // 规划界面顶部数据（生命时钟和倒数日）
        planningChanger = findViewById(R.id.main_planning_ll_changer);
        TextView lifeClockView = findViewById(R.id.main_planning_tv_life_clock);
        TextView countdownView = findViewById(R.id.main_planning_tv_countdown);
        lifeClockView.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        // The animators in toggleLifeClockMode target these wrappers, not the raw TextViews.
        lifeClockText = new WrapperTextView(lifeClockView);
        countdownText = new WrapperTextView(countdownView);

        planningChanger.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        String whereClause = "name = ? and year = ? and month = ? and day = ?";
        // On every launch, deletes Person rows whose name and date match these fixed values. The
        // placeholders are bound in order: name, year, month, day.
        LitePal.deleteAll(Person.class, whereClause, "测试100", "1980", "5", "15");

        viewModel.peopleLiveData.observe(this, new ObserverAdapter(0, this));

        // 初始化其他信息
        Intent intent = getIntent();
        Parcelable data = intent.getParcelableExtra("return data key");
        int showType = intent.getIntExtra("showType", 0);
        // showType 1 or 2 with a non-zero "data" id opens that person, and showType 2 also starts
        // on the trending tab. For example, showType 2 with data 5 gives startMode 1 and
        // loadPerson(5).
        boolean isLifeSpecial = showType == 1 || showType == 2;
        if (isLifeSpecial) {
            int personId = intent.getIntExtra("data", 0);
            if (personId != 0) {
                startMode = showType == 2 ? 1 : 0;
                loadPerson(personId);
                isLifeSpecial = false;
            }
        }

        // Otherwise a Person passed as a parcelable is selected directly, and anything else
        // restores the last or default person. A showType of 1 or 2 with data 0 keeps
        // isLifeSpecial true, so no person is chosen here.
        if (!isLifeSpecial) {
            if (data instanceof Person) {
                Person person = (Person) data;
                viewModel.personSelector.h(person);
            } else {
                loadPerson(0);
            }
        }

        // The starting colours match the state lifeClockAnimator leaves behind.
        lifeClockText.setTextColor(getResources().getColor(R.color.main_text_color, getTheme()));
        countdownText.setTextColor(getResources().getColor(R.color.text_small_gray, getTheme()));
        boolean duplicated = UserTextUtil.supportsStarWeb(this);
        boolean starring = getSharedPreferences("Preference", Context.MODE_PRIVATE).getBoolean("starWeb", false);
        // The pager adapter gets active = true unless star-web is supported and switched off. For
        // example, supported but off gives false, and unsupported always gives true.
        boolean active = !duplicated || starring;
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, active);
        mainPager.setAdapter(pagerAdapter);
        // ViewPager2 keeps up to four pages on each side alive instead of destroying their
        // fragments when off screen.
        mainPager.setOffscreenPageLimit(4);
        // Disable swipe
        mainPager.setUserInputEnabled(false);
        mainPager.b(startMode, false);
        bottomNavigation.setOnItemSelectedListener(new NavListener(4, this));
        // startMode 1 selects trending; every other value selects general.
        bottomNavigation.setSelectedItemId(startMode == 1 ? R.id.main_bottom_navigation_trending : R.id.main_bottom_navigation_general);
        applyWindowStyle(bottomNavigation.getSelectedItemId());

        // 处理收藏网站相关逻辑
        CheckItem starWebCheck = findViewById(R.id.main_drawer_check_star_web);
        View starWebDivider = findViewById(R.id.main_drawer_star_web_divider);
        // Without star-web support, the switch and its divider are hidden. With support, the
        // switch reflects the saved setting, the constellation tab is visible only while that
        // setting is on, and clicks go to a listener that holds the adapter and the menu item.
        if (!duplicated) {
            starWebCheck.setVisibility(View.GONE);
            starWebDivider.setVisibility(View.GONE);
        } else {
            starWebCheck.setVisibility(View.VISIBLE);
            starWebDivider.setVisibility(View.VISIBLE);
            starWebCheck.setChecked(starring);
            MenuItem constellationItem = bottomNavigation.getMenu().findItem(R.id.main_bottom_navigation_constellation);
            constellationItem.setVisible(starring);
            starWebCheck.setOnClickListener(new CheckedChangeListener(this, starWebCheck, pagerAdapter, constellationItem, 0));
        }

        // 每24h检查一次文件更新
        SharedPreferences sp = getSharedPreferences("ischeckfile", Context.MODE_PRIVATE);
        long lastCheckTime = sp.getLong("time", 0);
        // 24 hours is 86,400,000 ms; the long cast comes before the multiplication. A stored time
        // of 0, meaning no check recorded, always triggers a check.
        boolean needCheckFile = System.currentTimeMillis() - lastCheckTime > (long) 24 * 3600 * 1000;
        if (needCheckFile) ScopeUtil.execute(new CheckTask(this, false, false));

        // 首次显示提示
        if (UserTextUtil.supportsStarWeb(this)) {
            SharedPreferences sp1 = getSharedPreferences("Preference", Context.MODE_PRIVATE);
            boolean needStarTip = sp1.getBoolean("starTip", true);
            // The flag is cleared before the dialog is shown, so the tip appears at most once even
            // if the dialog is dismissed at once.
            if (needStarTip) {
                BiorhythmCalculator.putBoolean(this, "Preference", "starTip", false);
                new StarTipDialog(this, 14).show();
            }
        }

        // 清除非当天的 html 缓存
        File cacheHtml = new File(getFilesDir(), "CacheHtml");
        if (cacheHtml.exists()) {
            // Today's date in yyyy.MM.dd form is 10 characters long. A cached file is kept only
            // when its first 10 characters equal it; shorter names and other dates are deleted.
            String prefix = BiorhythmCalculator.formatDate(new Date(), "yyyy.MM.dd");
            File[] fileList = cacheHtml.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (fileList != null)
                for (File html : fileList) {
                    String name = html.getName();
                    if (name.length() < 10 || !prefix.equals(name.substring(0, 10))) {
                        html.delete(); // 删除文件
                    }
                }
        }

        // 清除残留下载的安装文件
        File cacheDir = getCacheDir(); // internal
        // The external cache directory can be null when shared storage is unavailable, so only the
        // internal copy is deleted unconditionally.
        File extCacheDir = getExternalCacheDir(); // external emulated
        File appFile = new File(cacheDir, "com.talvaZa.biorhythms.apk");
        if (appFile.exists()) appFile.delete();
        if (extCacheDir != null) {
            File extAppFile = new File(extCacheDir, "com.talvaZa.biorhythms.apk");
            if (extAppFile.exists()) extAppFile.delete();
        }

        EventBus.b().i(this);
        // Added only at the end of onCreate, so the early-return login path never registers this
        // activity.
        um.listeners.add(this);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * An empty stored order counts as none. An order older than 48 hours (172,800,000 ms) is
     * cleared. A newer one is resumed only for a logged-in user with a non-empty token; with no
     * such user it stays stored for a later launch. For example, an order started 50 hours ago is
     * cleared.
     */
    private void checkPendingPayment() {
        // 检查未完成的支付任务
        String pending = getSharedPreferences("Preference", Context.MODE_PRIVATE).getString("pending_pay_order", null);
        if (TextUtils.isEmpty(pending)) pending = null;
        if (pending != null) {
            long start = getSharedPreferences("Preference", Context.MODE_PRIVATE).getLong("pending_pay_time", 0);
            long now = System.currentTimeMillis();
            if (now - start > 48 * 3600 * 1000) { //超48h未完成
                BiorhythmCalculator.clearPendingPay(MainActivity.this);
            } else {
                UserManager um = UserManager.getInstance(getApplication());
                DateParam user = um.getCurrentUser();
                if (user != null && !TextUtils.isEmpty(user.token))
                    BiorhythmCalculator.handlePendingPay(user, pending, UserTextUtil.getPayManager(this), MainActivity.this, this);
            }
        }
    }

    /**
     * Tries the explicit id first, then the id last saved for this user, then the user's default
     * person. If none of these gives a valid person, the entry screen opens and the task's
     * activities finish. For example, loadPerson(0) with a saved id whose person no longer exists
     * ends with the default person.
     */
    public final void loadPerson(int personId) {
        // 恢复上次选择的个人或获取默认个人
        DateParam user = UserManager.getInstance(getApplication()).getCurrentUser();
        long userId = user == null ? 0 : user.id;

        Person newPerson;
        if (personId != 0) {
            newPerson = StatusRepository.findPerson(personId, userId);
        } else {
            // 没有personId，尝试恢复上次选择的个人
            String key = StringUtil.buildKey("current_person_", userId);
            int lastPersonId = getSharedPreferences("Preference", Context.MODE_PRIVATE).getInt(key, 0);
            if (lastPersonId != 0) {
                newPerson = StatusRepository.findPerson(lastPersonId, userId);
            } else {
                newPerson = null;
            }
        }
        if (!isPersonValid(newPerson)) {
            // 没有有效的人，取默认的那个人
            newPerson = StatusRepository.findDefaultPerson(userId);
        }
        if (isPersonValid(newPerson)) {
            viewModel.personSelector.h(newPerson);
        } else {
            // 仍然没有有效的person，说明用户没有录入person
            PersonalInfoActivity.launchPersonalInfo(this, user != null);
            finishAffinity();
        }
    }

    public final void selectBottomTab(int itemId) {
        applyWindowStyle(itemId);
        // The share button is shown only on the general tab.
        shareButton.setVisibility(itemId == R.id.main_bottom_navigation_general ? View.VISIBLE : View.GONE);
        // General, trending and constellation use fixed pager indexes 0, 1 and 2. Friend and
        // planning look up their index by item id in the adapter's page list.
        if (itemId == R.id.main_bottom_navigation_general) {
            showGeneralPage();
            mainPager.b(0, false);
        } else if (itemId == R.id.main_bottom_navigation_trending) {
            showGeneralPage();
            mainPager.b(1, false);
        } else if (itemId == R.id.main_bottom_navigation_constellation) {
            showGeneralPage();
            mainPager.b(2, false);
        } else if (itemId == R.id.main_bottom_navigation_friend) {
            setViewVisible(titleText, false);
            setViewVisible(planningChanger, false);

            // 显示好友页面的header和menu
            setViewVisible(peopleTitle, true);
            // When the friend page has not been created yet, the menu and cancel views keep their
            // current visibility.
            PeopleFragment frag = getPeopleFragment();
            if (frag != null) {
                setViewVisible(peopleMenuRoot, !frag.editMode);
                setViewVisible(peopleCancel, frag.editMode);
            }
            selectPageById(itemId);
        } else if (itemId == R.id.main_bottom_navigation_planning) {
            setViewVisible(titleText, false);
            setViewVisible(peopleTitle, false);
            setViewVisible(peopleCancel, false);
            setViewVisible(peopleMenuRoot, false);
            setViewVisible(planningChanger, true);
            selectPageById(itemId);
        }
    }

    /**
     * Does a linear search for the first page with this item id and moves the pager there. For
     * example, pages [general, trending, friend, planning] put friend at index 2. With no match
     * the pager stays where it is.
     */
    public final void selectPageById(int itemId) {
        PagerAdapter adapter = mainPager.getAdapter();
        if (adapter instanceof MainPagerAdapter) {
            MainPagerAdapter pagerAdapter = (MainPagerAdapter) adapter;
            ArrayList pages = pagerAdapter.pages;
            int index = -1;
            for (int i = 0; i < pages.size(); i++) {
                if (((PageInfo) pages.get(i)).itemId == itemId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mainPager.b(index, false);
            }
        }
    }

    public final void showGeneralPage() {
        setViewVisible(titleText, true);
        setViewVisible(planningChanger, false);
        setViewVisible(peopleTitle, false);
        setViewVisible(peopleCancel, false);
        setViewVisible(peopleMenuRoot, false);
    }

    public final boolean isFriendPageSelected() {
        PagerAdapter adapter = mainPager.getAdapter();
        if (adapter instanceof MainPagerAdapter) {
            // Relies on MainPagerAdapter returning the bottom-menu item id as each page's item id.
            return adapter.getItemId(mainPager.getCurrentItem()) == R.id.main_bottom_navigation_friend;
        }
        return false;
    }

    public final void applyWindowStyle(int itemId) {
        View content = findViewById(R.id.main_content_root);
        View statusPlaceholder = findViewById(R.id.main_content_status_placeholder);
        View topBar = findViewById(R.id.main_bar);
        View gap = findViewById(R.id.gap);
        android.view.Window window = getWindow();
        // All five tab ids used by selectBottomTab are immersive; the normal branch runs only for
        // other ids passed in, such as a selected id of an unknown item.
        boolean immersive = itemId == R.id.main_bottom_navigation_general
                || itemId == R.id.main_bottom_navigation_trending
                || itemId == R.id.main_bottom_navigation_constellation
                || itemId == R.id.main_bottom_navigation_friend
                || itemId == R.id.main_bottom_navigation_planning;
        // Immersive tabs show the gradient behind transparent bars, with the gap hidden and the
        // navigation bar flat. Other tabs restore the solid colours, the saved elevation and the
        // saved navigation bar colour.
        if (immersive) {
            content.setBackgroundResource(R.drawable.modern_home_deep_gradient);
            statusPlaceholder.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            topBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            gap.setVisibility(View.INVISIBLE);
            bottomNavigation.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            bottomNavigation.setElevation(0f);
            window.setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            int viewBackground = ColorCompat.getColor(getResources(), R.color.viewBackgroundColor, getTheme());
            int topBarColor = ColorCompat.getColor(getResources(), R.color.toolbarColor, getTheme());
            content.setBackgroundColor(viewBackground);
            statusPlaceholder.setBackgroundColor(topBarColor);
            topBar.setBackgroundColor(topBarColor);
            gap.setVisibility(View.VISIBLE);
            bottomNavigation.setBackgroundResource(R.drawable.navigation_drawable);
            bottomNavigation.setElevation(navElevation);
            window.setBackgroundDrawableResource(R.color.viewBackgroundColor);
            window.setNavigationBarColor(originalNavBarColor);
        }
        // Handle navigation bar contrast
        if (Build.VERSION.SDK_INT >= 29) {
            // For immersive modes contrast enforcement is disabled to get full transparency.
            // For normal modes, the original setting is restored.
            window.setNavigationBarContrastEnforced(!immersive && originalNavContrast);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Re-runs selectBottomTab for the restored selected item, so headers, window colours and
        // pager index match it again.
        selectBottomTab(bottomNavigation.getSelectedItemId());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // These checks cover the early return in onCreate, where the views and listener were never
        // set.
        if (bottomNavigation != null) {
            bottomNavigation.setOnItemSelectedListener(null);
        }
        // The offset listener is detached only when both the app bar and the listener were
        // created.
        if (drawerAppBar != null && drawerOffsetListener != null) {
            ArrayList listeners = drawerAppBar.h;
            if (listeners != null) {
                listeners.remove(drawerOffsetListener);
            }
        }
        EventBus eventBus = EventBus.b();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.b.containsKey(this);
        }
        if (registered) {
            EventBus.b().k(this);
        }

        // Stop the notification service
        stopService(new Intent(this, CheckNotifyService.class));
        UserManager.getInstance(getApplication()).listeners.remove(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code used by the reminder switch in onClick. When notifications are
        // now enabled, the switch and the saved setting are turned on, completing the toggle the
        // user started. Otherwise settings open only when the system will no longer show the
        // rationale, for example after the user has denied the permission permanently.
        if (requestCode == 1001) {
            if (this.remindCheck != null) {
                // 重新检查系统通知状态，如果已授权则开启提醒
                boolean isEnabled = BiorhythmCalculator.isNotificationEnabled(this);
                if (isEnabled) {
                    this.remindCheck.setChecked(true);
                    BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", true);
                } else {
                    // 如果仍未授权且不再询问，则尝试引导到系统设置
                    if (!PermissionCompat.shouldShowRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                        BiorhythmCalculator.openNotificationSettings(this);
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 从设置页面返回时同步开关状态
        // 检查系统通知权限：如果Toggle显示开启但系统权限已关，则强制关闭Toggle
        if (this.remindCheck != null) {
            // Catches a return from system settings with notifications turned off. This path only
            // turns the switch off, never on.
            if (BiorhythmCalculator.isAlertOpen(this) && !BiorhythmCalculator.isNotificationEnabled(this)) {
                BiorhythmCalculator.putBoolean(this, "myshare", "ISOPENALERT", false);
                this.remindCheck.setChecked(false);
            }
        }
    }

    @Override
    public final ShareItemHolder createItem(int availableWidth, Parcelable data) {
        // Only ShareData gets a card, sized to availableWidth; any other data returns null.
        if (data instanceof ShareData)
            return new ShareItemView(this, availableWidth, (ShareData) data);
        return null;
    }

    /**
     * Priority 1 in the event bus. Event 120 reloads the avatar, 119 reloads the last or default
     * person through loadPerson(0), 121 recreates the activity, and any other type is ignored.
     */
    @Subscribe(priority = 1)
    public void onDataChange(EventModel event) {
        if (event.getType() == 120) {
            UserManager um = UserManager.getInstance(getApplication());
            DateParam user = um.getCurrentUser();
            loadAvatar(user);
        } else if (event.getType() == 119) {
            loadPerson(0);
        } else if (event.getType() == 121) {
            this.recreate();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent or a missing extra leaves the current tab unchanged. When the extra is
        // true, the pager moves to page 0 and the general tab is selected.
        boolean needMoveFirst = intent != null && intent.getBooleanExtra("show first fragment while notification clicked", false);
        if (needMoveFirst) {
            mainPager.setCurrentItem(0);
            bottomNavigation.setSelectedItemId(R.id.main_bottom_navigation_general);
        }
    }

}
