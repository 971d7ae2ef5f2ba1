/*
 * Draws and refreshes a home-screen widget showing one person's name, average score, three
 * individual scores and a trend chart. The framework callbacks onUpdate and
 * onAppWidgetOptionsChanged do no drawing themselves: each calls goAsync and queues a task on the
 * shared executor, so the work runs off the main thread. updateWidget does the rendering: it reads
 * the widget's size options, resolves the person, computes the scores, draws the chart with
 * createTrendChart, fills a layout with bindViews and pushes it with updateAppWidget. On timeout,
 * a missing size or missing person data, it calls showTip instead, which swaps in a message layout
 * with only a refresh button.
 */
package com.talvaZa.biorhythms.widget;

import android.app.PendingIntent;
import android.app.UiModeManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.Myutil.DateParam;
import com.talvaZa.biorhythms.Myutil.ThreadPoolHolder;
import com.talvaZa.biorhythms.Myutil.ViewUtil;
import com.talvaZa.biorhythms.Myutil.PendingIntentUtil;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.MainActivity;
import com.talvaZa.biorhythms.pojo.StatusWidget;

import density.DensityUtil;

import java.util.Arrays;

import repository.StatusRepository;

import model.PersonInfo;

import dao.StatusWidgetDao;

import calculator.LifeCalculator;

import chart.ChartRenderer;

import task.AsyncTaskRunnable;
import task.OptionsChangeTask;
import task.UpdateAllWidgetsTask;

/**
 * 趋势小组件：显示名字、当日总分、三项分数与趋势图。
 */
public final class TrendWidgetReceiver extends AppWidgetProvider {
    /**
     * Same value as the framework's invalid widget id sentinel.
     */
    public static final int INITIAL_ID = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        if (context == null || appWidgetManager == null) {
            return;
        }
        // The application context is kept instead of the receiver's context because the task runs
        // after this callback returns.
        final Context appContext = context.getApplicationContext();
        final OptionsChangeTask asyncTask =
                new OptionsChangeTask(this, appContext, appWidgetManager, appWidgetId, 1);
        // goAsync must be called here, before returning; the PendingResult travels with the task,
        // and the broadcast stays open until finish() is called on it.
        final PendingResult pendingResult = goAsync();
        ThreadPoolHolder.executor.execute(new AsyncTaskRunnable(asyncTask, pendingResult, 1));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (context == null || appWidgetManager == null || appWidgetIds == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // The ids are copied so the queued task owns its own array rather than the one the
        // framework passed in.
        final int[] idsCopy = java.util.Arrays.copyOf(appWidgetIds, appWidgetIds.length);
        final UpdateAllWidgetsTask asyncTask =
                new UpdateAllWidgetsTask(idsCopy, this, appContext, appWidgetManager, 1);
        final PendingResult pendingResult = goAsync();
        ThreadPoolHolder.executor.execute(new AsyncTaskRunnable(asyncTask, pendingResult, 1));
    }

    /**
     * Option sizes arrive in dp and are converted to pixels; min width by max height sizes the
     * main chart, and max width by min height sizes the optional second one.
     */
    public static final void updateWidget(TrendWidgetReceiver trendWidgetProvider, Context context, AppWidgetManager appWidgetManager, int appWidgetId, DateParam dateParam, boolean isTimeout) {
        Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int maxHeight = DensityUtil.dpToPx(appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT), context);
        int minWidth = DensityUtil.dpToPx(appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), context);
        int maxWidth = DensityUtil.dpToPx(appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH), context);
        int minHeight = DensityUtil.dpToPx(appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT), context);

        if (isTimeout) {
            showTip(context, appWidgetManager, appWidgetId, context.getText(R.string.widget_timeout));
            return;
        }

        // getInt yields 0 when a size key is absent; a zero main width or height shows the view
        // error tip instead of a chart.
        if (minWidth == 0 || maxHeight == 0) {
            showTip(context, appWidgetManager, appWidgetId, context.getText(R.string.view_exception));
            return;
        }

        StatusWidget statusWidget = StatusWidgetDao.findByWidgetId(appWidgetId);
        long datetime = dateParam != null ? dateParam.timeInMillis : 0L;
        // A stored widget binding with person -1, or no binding at all, falls back to the current
        // person; otherwise the bound person is loaded.
        PersonInfo personInfo = statusWidget != null && statusWidget.getPerson() != -1
                ? StatusRepository.getPersonInfo(statusWidget.getPerson(), datetime)
                : StatusRepository.getCurrentPersonInfo(datetime);

        if (personInfo == null) {
            showTip(context, appWidgetManager, appWidgetId, context.getText(R.string.data_exception));
            return;
        }

        // lightIcon comes from isDarkMode and feeds the score and chart calls; the separate dark
        // flag below drives the colours.
        boolean lightIcon = BiorhythmCalculator.isDarkMode(context);
        long displayDate = -1;
        // If the calculation throws, displayDate stays -1 and the scores are still computed from
        // that value.
        try {
            displayDate = LifeCalculator.calculate(personInfo.year, personInfo.month, personInfo.day);
        } catch (Throwable ignore) {
        }
        float emotionScore = (float) BiorhythmCalculator.calculateScore(displayDate, 3, lightIcon);
        float intelligentScore = (float) BiorhythmCalculator.calculateScore(displayDate, 1, lightIcon);
        float bodyScore = (float) BiorhythmCalculator.calculateScore(displayDate, 2, lightIcon);

        // Night mode YES forces dark and NO forces light; any other mode, or no UiModeManager,
        // defers to the resources' own dark check.
        final Object uiModeService = context.getSystemService(Context.UI_MODE_SERVICE);
        final UiModeManager uiModeManager = uiModeService instanceof UiModeManager ? (UiModeManager) uiModeService : null;
        Integer uiModeNightMode = uiModeManager != null ? uiModeManager.getNightMode() : null;
        boolean dark;
        if (uiModeNightMode != null && uiModeNightMode == UiModeManager.MODE_NIGHT_YES) {
            dark = true;
        } else if (uiModeNightMode == null || uiModeNightMode != UiModeManager.MODE_NIGHT_NO) {
            dark = BiorhythmCalculator.isDarkResources(context.getResources());
        } else {
            dark = false;
        }

        // Each score is truncated before averaging and the mean is truncated again: 80.9, 61.5 and
        // 45.2 give 80 + 61 + 45 = 186, and 186 / 3.0 = 62, shown as "62".
        String score = String.valueOf((int) (((int) emotionScore + (int) intelligentScore + (int) bodyScore) / 3.0F));
        int widgetWidth = minWidth;
        int widgetHeight = maxHeight;

        String name = personInfo.name;
        int personId = personInfo.id;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.trend_widget);

        // A second layout is made only when both landscape sizes are known and both differ from
        // the main ones; if just one differs, one layout serves every orientation.
        boolean resizable = maxWidth != 0 && minHeight != 0 && maxWidth != widgetWidth && minHeight != widgetHeight;
        RemoteViews smallViews = resizable ? new RemoteViews(context.getPackageName(), R.layout.trend_widget) : null;

        Bitmap chartBitmap = createTrendChart(context, personInfo, dark, widgetWidth, widgetHeight, lightIcon);
        bindViews(emotionScore, intelligentScore, bodyScore, appWidgetId, personId, context,
                chartBitmap, remoteViews, name, score, dark);

        if (smallViews != null) {
            Bitmap smallChartBitmap = createTrendChart(context, personInfo, dark, maxWidth, minHeight, lightIcon);
            bindViews(emotionScore, intelligentScore, bodyScore, appWidgetId, personId, context,
                    smallChartBitmap, smallViews, name, score, dark);
            // The two-argument RemoteViews constructor takes the landscape layout first and the
            // portrait one second, so the system picks by orientation.
            remoteViews = new RemoteViews(smallViews, remoteViews);
        }
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * 按组件尺寸绘制趋势图 Bitmap；绘制失败时返回“无数据”提示图。
     */
    public static Bitmap createTrendChart(Context context, PersonInfo personInfo, boolean dark, int width, int height, boolean lightIcon) {
        int padding = DensityUtil.dpToPx(12, context);
        int titleHeight = DensityUtil.dpToPx(26, context);
        // 扣除内边距、标题高度与 4dp 间距，得到图表可用尺寸。
        int spacerHeight = DensityUtil.dpToPx(4, context);
        // Math.max keeps each side at least 1 pixel, since createBitmap rejects zero or negative
        // sizes; at density 2 a 300 by 200 pixel widget has padding 24, title 52 and spacer 8,
        // giving 300 - 48 = 252 wide and 200 - 48 - 52 - 8 = 92 high.
        int chartWidth = Math.max(1, width - padding * 2);
        int chartHeight = Math.max(1, height - padding * 2 - titleHeight - spacerHeight);
        Bitmap bitmap;
        try {
            bitmap = ChartRenderer.render(context, personInfo, dark, chartWidth, chartHeight, lightIcon);
        } catch (Throwable t) {
            Log.e("TrendWidgetReceiver", "draw trend chart failed", t);
            // 绘制失败时以空数据提示图兜底。
            bitmap = Bitmap.createBitmap(Math.max(1, chartWidth), Math.max(1, chartHeight), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int textColor = context.getColor(dark ? R.color.widget_muted_dark : R.color.widget_muted_light);
            String emptyMessage = context.getString(R.string.line_chart_no_data);
            android.content.res.Resources resources = context.getResources();
            float displayDensity = resources.getDisplayMetrics().scaledDensity;
            Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            emptyPaint.setColor(textColor);
            emptyPaint.setTextAlign(Paint.Align.CENTER);
            // Text is 12sp but never more than a twelfth of the bitmap width: with scaledDensity 3
            // and width 252, min(36, 21) gives 21 px.
            float emptyTextSize = Math.min(displayDensity * 12f, bitmap.getWidth() / 12f);
            emptyPaint.setTextSize(emptyTextSize);
            Paint.FontMetrics fm = emptyPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their average from the mid
            // height centres the glyphs vertically rather than sitting them on the middle line.
            float baseline = bitmap.getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(emptyMessage, bitmap.getWidth() / 2f, baseline, emptyPaint);
        }
        return bitmap;
    }

    /**
     * Fills one layout: colours are picked by the dark flag, score texts are truncated to ints,
     * and three click targets are set for refresh, name and chart.
     */
    public static void bindViews(float emotionScore, float intelligentScore, float bodyScore, int appWidgetId, int personId, Context context,
                                  Bitmap bitmap, RemoteViews remoteViews, String name, String score,
                                  boolean dark) {
        int inkColor = context.getColor(dark ? R.color.widget_ink_dark : R.color.widget_ink_light);
        int mutedColor = context.getColor(dark ? R.color.widget_muted_dark : R.color.widget_muted_light);
        int emotionColor = context.getColor(R.color.emotionChartColor);
        int intelligentColor = context.getColor(R.color.intelligentChartColor);
        int powerColor = context.getColor(R.color.powerChartColor);

        int backgroundRef = dark ? R.drawable.app_widget_background_dark : R.drawable.app_widget_background;
        // FLAG_IMMUTABLE sets the mutability that Android 12 and later require for every
        // PendingIntent.
        int refreshFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        final Intent refreshIntent = new Intent(context, TrendWidgetReceiver.class);
        refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        // The widget id is the request code because extras do not count when PendingIntents are
        // matched; without it every widget's refresh button would share one intent and
        // FLAG_UPDATE_CURRENT would overwrite its ids.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, refreshFlags);

        // 外层组件背景（深/浅）。
        remoteViews.setInt(android.R.id.background, "setBackgroundResource", backgroundRef);
        // The chart bitmap is placed on trend_widget_container, which also carries the app-launch
        // click handler set at the end.
        remoteViews.setImageViewBitmap(R.id.trend_widget_container, bitmap);

        remoteViews.setTextViewText(R.id.trend_widget_name, name);
        remoteViews.setTextViewText(R.id.trend_widget_score, score);
        remoteViews.setTextViewText(R.id.trend_widget_emotion, String.valueOf((int) emotionScore));
        remoteViews.setTextViewText(R.id.trend_widget_intelligent, String.valueOf((int) intelligentScore));
        remoteViews.setTextViewText(R.id.trend_widget_body, String.valueOf((int) bodyScore));

        remoteViews.setTextColor(R.id.trend_widget_name, inkColor);
        remoteViews.setTextColor(R.id.trend_widget_score_label, mutedColor);
        remoteViews.setTextColor(R.id.trend_widget_score, inkColor);
        remoteViews.setTextColor(R.id.trend_widget_emotion, inkColor);
        remoteViews.setTextColor(R.id.trend_widget_intelligent, inkColor);
        remoteViews.setTextColor(R.id.trend_widget_body, inkColor);
        remoteViews.setTextColor(R.id.trend_widget_emotion_label, mutedColor);
        remoteViews.setTextColor(R.id.trend_widget_intelligent_label, mutedColor);
        remoteViews.setTextColor(R.id.trend_widget_body_label, mutedColor);
        remoteViews.setTextColor(R.id.trend_widget_emotion_dot, emotionColor);
        remoteViews.setTextColor(R.id.trend_widget_intelligent_dot, intelligentColor);
        remoteViews.setTextColor(R.id.trend_widget_body_dot, powerColor);

        // API 31 and up tint through ViewUtil with a ColorStateList; older versions call
        // ImageView.setColorFilter by name with the same ink colour.
        if (Build.VERSION.SDK_INT >= 31) {
            ViewUtil.setTint(remoteViews, R.id.trend_widget_refresh, ColorStateList.valueOf(inkColor));
        } else {
            remoteViews.setInt(R.id.trend_widget_refresh, "setColorFilter", inkColor);
        }

        remoteViews.setOnClickPendingIntent(R.id.trend_widget_refresh, refreshPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.trend_widget_name, PendingIntentUtil.getPendingIntent(context, appWidgetId, 1));
        int launchFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent launchIntent = new Intent(context, MainActivity.class);
        // MainActivity receives the person id as "data" and showType 2.
        launchIntent.putExtra("data", personId);
        launchIntent.putExtra("showType", 2);
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // also drops the task's existing activities first.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        remoteViews.setOnClickPendingIntent(R.id.trend_widget_container, PendingIntent.getActivity(context, appWidgetId, launchIntent, launchFlag));
    }

    /**
     * Replaces the whole widget with a message layout; its refresh button sends the same
     * per-widget update broadcast as bindViews, and no other click handler remains.
     */
    public static void showTip(Context context, AppWidgetManager appWidgetManager, int appWidgetId, CharSequence tip) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.status_widget_tip);
        remoteViews.setTextViewText(R.id.status_widget_tip, tip);
        final int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        final Intent refreshIntent = new Intent(context, TrendWidgetReceiver.class);
        refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        // Same request code and intent as the refresh in bindViews, so both map to one
        // PendingIntent per widget.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, flags);
        remoteViews.setOnClickPendingIntent(R.id.status_widget_refresh, refreshPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
