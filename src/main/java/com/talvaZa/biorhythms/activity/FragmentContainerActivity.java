/*
 * Hosts one fragment at a time in R.id.activity_fl_container, choosing which one from the int
 * extra "show type" (default 1). In onCreate each case from 1 to 12 styles the window and
 * backgrounds, may show the toolbar, and hands a new fragment to replaceFragment. Most cases do
 * this only when fm.D returns null for that fragment's canonical class name. Back presses and
 * right-button clicks go to the last fragment in the list returned by u().G(), and updateToolbar
 * changes which toolbar buttons show. The static start methods build the launching intent with the
 * "show type" and "data" extras that onCreate reads.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.k1_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvaZa.biorhythms.Myutil.RightButtonListener;
import com.talvaZa.biorhythms.Myutil.ToolbarController;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;
import com.talvaZa.biorhythms.pojo.CountDown;

import fragments.AddBioGroupFragment;
import fragments.BioDetailFragment;
import fragments.ContainerHost;
import fragments.CountDownFragment;
import fragments.DayPickerFragment;
import fragments.EditBioGroupFragment;
import fragments.FragmentHost;
import fragments.M3HomeFragment;
import fragments.NoticeMethodFragment;
import fragments.OptionFragment;
import fragments.PageHost;
import fragments.TestFragment;
import fragments.UserAgreementFragment;
import fragments.WeekPickerFragment;

import dimen.DensityUtil;

import java.util.HashMap;
import java.util.List;

import l0.q1_2;
import l0.r1_2;

import result.BioResultFragment;

import backpress.BackPressConsumer;

import w.h_2;
import w.m_2;

/**
 * 承载各种 fragment 的容器 activity.
 */
public class FragmentContainerActivity extends BaseAppCompatActivity implements FragmentHost, PageHost, View.OnClickListener, ContainerHost, ToolbarController, BackPressConsumer {

    /**
     * fragment 的容器.
     */
    public View container;
    /**
     * toolbar 的容器.
     */
    public ConstraintLayout toolbar;
    /**
     * 顶部标题 view.
     */
    public TextView titleView;
    /**
     * 关闭 imageView.
     */
    public ImageView backButton;
    /**
     * 右上角动态按钮.
     */
    public TextView rightButton;

    /**
     * 把返回键事件交给最上层的 fragment 处理.
     *
     * @return true 表示已被消费.
     */
    @Override
    public final boolean consumeBackPress() {
        // Only the last fragment in the list is asked. If the list is empty, or that fragment is
        // not a BackPressConsumer, false is returned so the caller knows nothing consumed the
        // press.
        List<Fragment> fragments = u().G();
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(fragments.size() - 1);
            if (fragment instanceof BackPressConsumer) {
                return ((BackPressConsumer) (fragment)).consumeBackPress();
            }
        }
        return false;
    }

    /**
     * "show type" is read twice: once before super.onCreate so type 9 can switch theme, and again
     * after the views are bound to pick the fragment.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        final int showType = getIntent().getIntExtra("show type", 1);
        // setTheme has to run before super.onCreate and setContentView so the inflated views use
        // the M3 theme; only type 9 takes this path.
        if (showType == 9) {
            // m3 home
            setTheme(R.style.AppM3Theme);
        }

        super.onCreate(savedInstanceState);

        // Type 1 gets window setup here that its switch case does not repeat. From Android R (API
        // 30) onward r1_2.a is used and on older versions q1_2.a, both given the window and false.
        if (showType == 1) {
            // m3 设置主界面状态栏悬浮，可延伸
            final Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                r1_2.a(window, false);
            } else {
                q1_2.a(window, false);
            }
            getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            // k1_2.l is only called from API 29 (Q) up, and the same guard is repeated in every
            // case below that makes the bars transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                k1_2.l(getWindow());
            }
        }

        // The views are bound right after setContentView, and the switch below relies on
        // container, toolbar, titleView, backButton and rightButton all being non-null.
        setContentView(R.layout.activity_fragment_container);

        container = findViewById(R.id.activity_fl_container);
        toolbar = findViewById(R.id.activity_fl_toolbar);
        backButton = findViewById(R.id.activity_iv_back);
        titleView = findViewById(R.id.activity_tv_title);
        backButton.setOnClickListener(this);
        rightButton = findViewById(R.id.activity_tv_right_button);
        rightButton.setOnClickListener(this);

        // The toolbar starts hidden; only types 5, 6 and 12 make it visible again.
        toolbar.setVisibility(View.GONE);

        final Intent intent = getIntent();
        final int showType1 = intent.getIntExtra("show type", 1);

        final Fragment fragment;
        final String cachedName;

        // Every case ends by leaving onCreate. Case 12 reaches that end through default, which
        // only breaks.
        final FragmentManager fm = u();
        switch (showType1) {
            case 1: {
                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);

                // The canonical class name doubles as the fragment tag, so the tag checked with
                // fm.D is the same string that replaceFragment receives.
                cachedName = CountDownFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    // The CountDown comes from the Parcelable "data" extra that startWithData puts
                    // in, and it is forwarded under "param". If the extra is missing, null is
                    // stored in the arguments.
                    final CountDown countDown = intent.getParcelableExtra("data");
                    fragment = new CountDownFragment();
                    final Bundle args = new Bundle();
                    args.putParcelable("param", countDown);
                    fragment.f0(args);
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }

            // Cases 2, 3, 4, 9 and 10 share the same transparent-bar window setup, a gradient root
            // and a transparent container, and differ only in the fragment they place.
            case 2: {
                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }
                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);
                cachedName = BioResultFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new BioResultFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }
            case 3: {

                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }

                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);

                cachedName = EditBioGroupFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new EditBioGroupFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }

            case 4: {
                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }
                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);

                cachedName = AddBioGroupFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new AddBioGroupFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }

            // Type 5 shows the toolbar over a transparent background, moves its title next to the
            // back button, and passes the int "data" extra on to BioDetailFragment.
            case 5: {
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);

                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);

                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }

                // Only this case sets fitsSystemWindows on the container, so its content is padded
                // clear of the transparent system bars that the other cases draw under.
                container.setFitsSystemWindows(true);

                final int textColor = getColor(R.color.loginTitle);
                // 设置toolbar的属性
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                toolbar.setVisibility(View.VISIBLE);
                // The back icon tint, the title and the right button all take the same loginTitle
                // color, so the three toolbar items match.
                backButton.setImageTintList(ColorStateList.valueOf(textColor));
                {
                    // Order matters in this block: set.b(toolbar) runs before any edit, and
                    // set.a(toolbar) runs only after all of them. It is followed by
                    // setConstraintSet(null) and requestLayout, so the toolbar is laid out again
                    // with the new values.
                    final m_2 set = new m_2();
                    set.b(toolbar);

                    // title 中间
                    {
                        final HashMap<Integer, h_2> mapConstraintViews = set.c;
                        // If the title has no entry in set.c, the reset is skipped and a fresh h_2
                        // is inserted just below, so the writes that follow always find an entry.
                        if (mapConstraintViews.containsKey(R.id.activity_tv_title)) {
                            final h_2 targetViewLayout = mapConstraintViews.get(R.id.activity_tv_title);
                            if (targetViewLayout != null) {
                                // 手动清除 title 原有的约束属性.
                                targetViewLayout.d.u = -1;
                                targetViewLayout.d.v = -1;
                                targetViewLayout.d.J = 0;
                                targetViewLayout.d.Q = Integer.MIN_VALUE;
                            }
                        }

                        if (!mapConstraintViews.containsKey(R.id.activity_tv_title)) {
                            mapConstraintViews.put(R.id.activity_tv_title, new h_2());
                        }
                        final h_2 titleViewLayout = mapConstraintViews.get(R.id.activity_tv_title);
                        // titleViewLayout cannot be null at this point, because the entry was
                        // inserted above when it was absent. d.s is pointed at the back button's
                        // id, while d.t is set to -1 and d.K to 0.
                        if (titleViewLayout != null) {
                            // l 的接触到 back
                            titleViewLayout.d.s = R.id.activity_iv_back;
                            titleViewLayout.d.t = -1;
                            titleViewLayout.d.K = 0;
                        }
                    }


                    //  题目与按钮之间有间隙
                    final int titleLeftMargin = DensityUtil.dpToPx(27, this);
                    set.e(R.id.activity_tv_title).d.R = titleLeftMargin;

                    set.a(toolbar);
                    toolbar.setConstraintSet(null);
                    toolbar.requestLayout();
                }

                titleView.setTextColor(textColor);
                // 关闭按钮比较靠左
                final int left = DensityUtil.dpToPx(12, this);
                backButton.setPadding(left, 0, 0, 0);
                final DisplayMetrics dis = getResources().getDisplayMetrics();
                // The back button is capped at 7% of the screen width, rounded. On a 1080 px wide
                // display that is 1080 × 0.07 = 75.6, so 76 px.
                final int widthMax = Math.round(dis.widthPixels * 0.07f);
                backButton.setMaxWidth(widthMax);

                rightButton.setTextColor(textColor);

                // Here "data" is read as an int and defaults to -1 when missing. startWithType
                // stores it this way; a Parcelable stored under the same key by startWithData
                // would also give -1 here.
                final int dataId = intent.getIntExtra("data", -1);
                final String tagString = BioDetailFragment.class.getCanonicalName();
                if (fm.D(tagString) == null) {
                    final Bundle args = new Bundle();
                    args.putInt("data", dataId);
                    final Fragment rFM
                            = new BioDetailFragment();
                    rFM.f0(args);
                    replaceFragment(fm, rFM, tagString);
                }
                return;
            }
            // Type 6 shows the toolbar without the right button. Unlike the other gradient cases,
            // it puts the gradient on the container itself instead of on the root.
            case 6: {
                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }

                // toolbar
                toolbar.setVisibility(View.VISIBLE);
                container.setBackgroundResource(R.drawable.modern_home_deep_gradient);
                // 右键隐藏
                rightButton.setVisibility(View.GONE);

                cachedName = OptionFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new OptionFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }
            // Types 7 and 11 place their fragment without any window or background changes in this
            // method.
            case 7: {
                cachedName = WeekPickerFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new WeekPickerFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }

            // There is no fm.D check in this case, and the tag is the literal "TestFragment"
            // instead of a canonical class name.
            case 8: {
                // 每次都创建一个新的
                final Fragment rFM = new TestFragment();
                replaceFragment(fm, rFM, "TestFragment");

                return;
            }

            case 9: {

                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }
                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);

                cachedName = M3HomeFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new M3HomeFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }

            case 10: {
                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }
                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                container.setBackgroundColor(Color.TRANSPARENT);

                // DayPickerFragment is only placed from API 31 up. On older versions this case
                // still styles the window but leaves the container empty.
                if (Build.VERSION.SDK_INT >= 31) {
                    cachedName = DayPickerFragment.class.getCanonicalName();
                    if (fm.D(cachedName) == null) {
                        fragment = new DayPickerFragment();
                        replaceFragment(fm, fragment, cachedName);
                    }
                }
                // 古代机源，不配用 m3 选择器
                return;
            }

            case 11: {
                cachedName = NoticeMethodFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new NoticeMethodFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
                return;
            }
            // Type 12 uses the gradient setup, and also shows the toolbar with a transparent
            // background and its right button hidden.
            case 12: {
                // m3 设置主界面状态栏悬浮，可延伸
                getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    k1_2.l(getWindow());
                }

                findViewById(R.id.activity_container_root)
                        .setBackgroundResource(R.drawable.modern_home_deep_gradient);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                container.setBackgroundColor(Color.TRANSPARENT);

                // toolbar
                toolbar.setVisibility(View.VISIBLE);
                // 右键隐藏
                rightButton.setVisibility(View.GONE);

                cachedName = UserAgreementFragment.class.getCanonicalName();
                if (fm.D(cachedName) == null) {
                    fragment = new UserAgreementFragment();
                    replaceFragment(fm, fragment, cachedName);
                }
            }
            default:
                break;

        }
    }

    /**
     * 替换 fragment of R.id.activity_fl_container 的父布局容器.
     *
     * @param fm      {@link FragmentManager}.
     * @param newFM   新的 fragment.
     * @param tagName 该 fragment 的名字
     */
    public final void replaceFragment(@NonNull final FragmentManager fm,
                                      final Fragment newFM,
                                      @NonNull final String tagName) {
        // Each call builds its own BackStackRecord on the given fm, hands it the container id,
        // newFM and tagName, and calls d(false) on it. tagName is the same string onCreate checks
        // with fm.D.
        final BackStackRecord transaction = new BackStackRecord(fm);
        transaction.h(R.id.activity_fl_container, newFM, tagName);
        transaction.d(false);
    }

    /**
     * 更新 toolbar 的属性.
     *
     * @param rightTextID 右上角文字的 ID.
     * @param showBack    是否显示 back 点(x)
     * @param showRight   是否显示 右边的 btu
     */
    public final void updateToolbar(@StringRes final int rightTextID,
                                    final boolean showBack, final boolean showRight) {

        // Both views are null until onCreate binds them, so a call made before that changes
        // nothing.
        if (backButton != null) {
            backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }

        if (rightButton != null) {
            rightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
            // The text is set even when showRight is false, so a hidden button already carries the
            // new label. rightTextID must be a valid string resource, because setText(int)
            // resolves it.
            rightButton.setText(rightTextID);
        }

    }

    /**
     * 点击返回键和右上角按钮.
     */
    @Override
    public void onClick(final View view) {
        // Both toolbar buttons were given this activity as their listener in onCreate, so the view
        // id tells which one was tapped; any other id is ignored.
        final int id = view.getId();
        if (id == R.id.activity_iv_back) {
            // 返回键
            t().b();
        } else if (id == R.id.activity_tv_right_button) {
            // 分发点击事件给最上层的 fragment.
            final List<Fragment> fragmentList
                    = u().G();
            // Only the last fragment in the list gets the click, and only if it implements
            // RightButtonListener; otherwise the click is dropped.
            if (fragmentList.size() > 0) {
                final Fragment lastFm
                        = fragmentList.get(fragmentList.size() - 1);
                if (lastFm instanceof RightButtonListener) {
                    ((RightButtonListener) lastFm).onRightButtonClick();
                }
            }
        }
    }

    /**
     * 直接用默认的方式使用.
     *
     * @param context 启动用的 context.
     */
    public static void startDefault(Context context) {
        startWithType(context, 1);
    }

    /**
     * 以 show type 5 打开，并传入 data.
     *
     * @param context true for application context.
     * @param dataId  放入 "data" 的值.
     */
    public static void startWithType(@NonNull final Context context,
                                     final int dataId) {
        final Intent intent = new Intent(context, FragmentContainerActivity.class);
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no existing task to put it in. Activity contexts launch without the
        // flag.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The show type is fixed at 5, and dataId becomes the int "data" extra that case 5 of
        // onCreate reads.
        intent.putExtra("show type", 5);
        intent.putExtra("data", dataId);
        context.startActivity(intent);
    }

    /**
     * 按照给定的 show type 打开，可附带数据.
     *
     * @param context       启动用的 context.
     * @param data          放入 "data" 的值, 可以为 null.
     * @param showTypeValue 放入 "show type" 的值.
     */
    public static void startWithData(@NonNull final Context context,
                                     final int showTypeValue,
                                     @Nullable final Parcelable data) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, so context needs to be one that can start
        // activities directly, such as an Activity.
        final Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("show type", showTypeValue);
        // When data is null the extra is left out. Case 1 then gets null from getParcelableExtra
        // and forwards it as "param".
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }
}
