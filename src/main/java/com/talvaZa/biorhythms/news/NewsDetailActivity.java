/*
 * Shows one news item in a web view created at run time. launch puts the item and a day-based
 * token into the intent. onCreate reads them back, builds the views, obtains the view model,
 * attaches its two observers and registers a connectivity receiver. loadNews starts the view
 * model's load for the current item and token. onDestroy unregisters the receiver and tears the
 * web view down.
 */
package com.talvaZa.biorhythms.news;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.b0_2;
import cc.v_2;
import cc.y0_2;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.pojo.News;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import newsui.NewsClickListener;
import newsui.NewsObserver;
import newsui.NewsWebView;

import newsvm.LoadNewsTask;
import newsvm.NewsDetailViewModel;

import q3.f_2;

import receiver.NetworkReceiver;

import shareactivity.BaseShareActivity;
import shareactivity.NewsShareContent;
import shareactivity.ShareContent;

import u3.d_2;

import webclient.ChromeClient;
import webclient.ScrollListener;

public class NewsDetailActivity extends BaseShareActivity {
    public static final int ZERO_VALUE;
    public ViewGroup noNetGroup;
    public News news;
    public NewsWebView webView;
    public NetworkReceiver networkReceiver;
    public TextView wrongTextView;
    public ImageView errorImage;
    public ImageView replaceImage;
    public View divider;
    public FrameLayout webContainer;
    public NewsDetailViewModel viewModel;

    public String token;
    /**
     * Starts as null; createShareContent passes whatever value it holds at that moment to
     * NewsShareContent.
     */
    public String shareLink;

    static {
        ZERO_VALUE = 0;
    }

    // Cancels a running load, then starts loading this news item in the view model.
    public static void loadNews(NewsDetailActivity activity) {
        NewsDetailViewModel viewModel = activity.viewModel;
        String postId = String.valueOf(activity.news.getPostid());
        String token = activity.token;
        // A missing token reaches the task as an empty string.
        String safeToken = token == null ? "" : token;
        String data = activity.news.getData();
        y0_2 loadJob = viewModel.loadJob;
        if (loadJob != null) {
            loadJob.b(null);
        }
        // The new job is kept in loadJob so the next call can act on it before starting another.
        viewModel.loadJob = f_2.a0(v_2.p(viewModel), b0_2.b, new LoadNewsTask(postId, viewModel, safeToken, data, null), 2);
    }

    public static void launch(Context context, News news) {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The hashed text is the current day formatted as yyyy-MM-dd in the default locale,
        // followed directly by the post id, so the same post gets a different input each day.
        String datePostIdToken = BiorhythmCalculator.toToken(dateFormat.format(now) + news.getPostid());
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // Read back in onCreate with getParcelableExtra, together with the token.
        intent.putExtra("news", news);
        intent.putExtra("token", datePostIdToken);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        news = intent.getParcelableExtra("news");
        token = intent.getStringExtra("token");
        ImageView backImage = findViewById(R.id.news_detail_iv_back);
        ImageView shareImg = findViewById(R.id.news_detail_share_img);
        noNetGroup = findViewById(R.id.news_detail_no_net_group);
        replaceImage = findViewById(R.id.news_detail_replace);
        divider = findViewById(R.id.news_detail_divider);
        webContainer = findViewById(R.id.news_web_view_container);
        // Emptied first so the container holds only the web view made here.
        webContainer.removeAllViews();
        webView = new NewsWebView(this);
        webContainer.addView(webView);
        View maskView = findViewById(R.id.news_dark_theme_mask);
        // In the light theme the dark-theme mask is removed from its parent; otherwise it stays in
        // the layout.
        if (BiorhythmCalculator.isLightTheme(this)) {
            if (maskView.getParent() instanceof ViewGroup) {
                ((ViewGroup) maskView.getParent()).removeView(maskView);
            }
        }
        WebSettings settings = webView.getSettings();
        // JavaScript stays off while DOM storage and file access are on; the wide viewport with
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new ChromeClient(this, 2));

        webView.setOnScrollChangeListener(new ScrollListener(17, this));

        backImage.setOnClickListener(v -> finish());
        shareImg.setOnClickListener(new NewsClickListener(this, 1));

        wrongTextView = findViewById(R.id.wrongTV);
        errorImage = findViewById(R.id.news_detail_error_iv);

        Application application = getApplication();
        d_2 modelProvider = new d_2(this, fa.d_2.u(application));
        viewModel = (NewsDetailViewModel) modelProvider.o(NewsDetailViewModel.class);
        viewModel.resultData.e(this, new NewsObserver(this, 0));

        viewModel.eventData.e(this, new NewsObserver(this, 1));

        // Built once per instance and registered for connectivity changes; onDestroy unregisters
        // it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(4, this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public final ShareContent createShareContent(int type, Parcelable args) {
        // Only a News argument yields share content; any other argument gives null.
        if (args instanceof News) {
            return new NewsShareContent(type, this, (News) args, shareLink);
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        if (networkReceiver != null) {
            networkReceiver = null;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);

        // The web view is detached from its container and stopped before destroy, because
        // WebView.destroy expects a view already removed from the hierarchy.
        webContainer.removeAllViews();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.removeAllViews();
        webView.destroy();
    }

}
