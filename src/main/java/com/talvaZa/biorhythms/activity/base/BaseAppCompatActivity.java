/*
 * Base for the app's activities. attachBaseContext wraps the context with the language tag stored
 * by StatusWidgetDao, so resources load in that language. onCreate builds a t2_2 from the window
 * and decor view, then passes it the dark-mode result. Subclasses call super.onCreate before their
 * own window setup, so this runs first. The @Keep wrappers set status and navigation bar colours
 * on the window.
 */
package com.talvaZa.biorhythms.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;

import dao.StatusWidgetDao;

import e.k_2;

import l0.t2_2;

import locale.LocaleWrapper;

public abstract class BaseAppCompatActivity extends k_2 {

    @Override
    public final void attachBaseContext(Context newBase) {
        StatusWidgetDao.getInstance();
        String languageTag = StatusWidgetDao.getLocale(newBase);
        // The locale must be applied here, because attachBaseContext runs before onCreate and
        // before any resources are loaded.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, languageTag));
    }

    // 用于控制系统栏外观
    public t2_2 systemBarController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isDarkMode = BiorhythmCalculator.isDarkMode(getResources());
        View decorView = getWindow().getDecorView();
        // 初期化 SystemBarController（如果需要）
        if (systemBarController == null) {
            systemBarController = new t2_2(getWindow(), decorView);
        }
        // 按深色模式设置系统栏图标的明暗
        systemBarController.a.I(!isDarkMode);
    }

    /**
     * 设置状态栏颜色（带有 Keep 注解）。
     *
     * @param color 要设置的颜色值
     *
     */
    @Keep
    public void setStatusColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * 设置导航栏颜色（带有 Keep 注解）。
     *
     * @param color 要设置的颜色值
     */
    @Keep
    public void setNavigationBarColor(int color) {
        // ProRightsActivity calls this with Color.TRANSPARENT so its gradient background shows
        // behind the navigation bar.
        getWindow().setNavigationBarColor(color);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
