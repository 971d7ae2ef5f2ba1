/*
 * Shows one of four bundled HTML help pages in a WebView, chosen by the int extra "INDEX".
 * onCreate makes the window bars transparent and fills titleResIds and urls under the matching
 * keys 0 to 3. If an index was passed, it then builds the WebView, loads the page and sets the
 * title. onDestroy releases the WebView it created.
 */
package com.talvaZa.biorhythms.activity;

import strings.StringUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.k1_2;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;

import appinfo.AppInfo;

/**
 * 直接展示的说明（仅仅提供前四张说明）.
 */
public class HelpDetailActivity extends BaseAppCompatActivity {

    /**
     * 默认展示的第一张说明.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * 标题.
     */
    public SparseIntArray titleResIds;

    /**
     * 主体内容.
     */
    public SparseArray<String> urls;

    /**
     * 展示说明的 webView.
     */
    public WebView webView;


    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            k1_2.l(getWindow());
        }

        setContentView(R.layout.activity_help_detail);
        final String file_bio_url = "file:///android_asset/help/help01_cool_play_bior.html";
        final String default_bio_url = "file:///android_asset/help/help01_bior.html";
        // The first page depends on the app name: when AppInfo.getAppName equals the fixed string,
        // help01_cool_play_bior.html is used, otherwise help01_bior.html.
        final String app_url = AppInfo.getAppName(this).equals("\u9177\u73a9\u751f\u7269\u949f") ? file_bio_url : default_bio_url;

        final int count = 4;
        titleResIds = new SparseIntArray(count);
        urls = new SparseArray<>(count);

        // Keys 0 to 3 are the only entries. A page's title and URL must share the same key so that
        // the title matches the content loaded.
        titleResIds.put(0, R.string.about_bio_intro);
        urls.put(0, app_url);
        titleResIds.put(1, R.string.about_general_intro);
        urls.put(1, "file:///android_asset/help/help02.html");
        titleResIds.put(2, R.string.about_trending_intro);
        urls.put(2, "file:///android_asset/help/help03.html");
        titleResIds.put(3, R.string.about_constellation_intro);
        urls.put(3, "file:///android_asset/help/help04.html");

        final ViewGroup webContainer = findViewById(R.id.fl_web_container);
        final TextView title = findViewById(R.id.help_tv_tittle);
        final ImageView back = findViewById(R.id.help_detail_back);

        back.setOnClickListener(v -> finish());

        final Intent intent = getIntent();
        // Without an "INDEX" extra the value is -1, so no WebView is built: the screen shows only
        // its layout and webView stays null for onDestroy.
        final int index = intent.getIntExtra("INDEX", -1);
        if (index != -1) {
            // The WebView is created with the application context and added to fl_web_container in
            // code, so this activity owns it and tears it down in onDestroy.
            webView = new WebView(getApplicationContext());
            // Color 0 is fully transparent, so the window gradient shows behind the page.
            webView.setBackgroundColor(0);
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            webView.setVerticalScrollBarEnabled(false);
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setTextZoom(100);
            webSettings.setSupportZoom(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                k1_2.o(webSettings);
            }
            webContainer.addView(webView);
            final String htmlUrl = urls.get(index);
            String finalUrl = htmlUrl;
            if (BiorhythmCalculator.isDarkMode(getResources())) {
                finalUrl = StringUtil.concat(htmlUrl, "#dark");
            }

            webView.loadUrl(finalUrl);
            title.setText(titleResIds.get(index));
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // removeAllViews runs before destroy, and the null check covers launches that had no
        // index.
        if (webView != null) {
            // webview 销毁了，需要移除全部子 view
            webView.removeAllViews();
            webView.destroy();
        }

    }
}
