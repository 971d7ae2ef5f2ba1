/*
 * Home-screen widget provider that shows one person's three biorhythm values, a ring image and
 * today's date. onUpdate and onAppWidgetOptionsChanged hand their work to task objects run on a
 * shared thread pool. They pass along the PendingResult from goAsync so the broadcast can outlive
 * those methods. updateWidget looks up the widget's person, computes the values, renders ring
 * bitmaps for the reported sizes and binds them through bindViews. A step it cannot complete ends
 * in showTip, which swaps in a message layout with a refresh button. onDeleted drops each removed
 * widget's stored row.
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
import java.util.Calendar;

import repository.StatusRepository;

import org.litepal.LitePal;

import model.PersonInfo;

import strings.StringUtil;

import dao.StatusWidgetDao;

import task.AsyncTaskRunnable;
import task.OptionsChangeTask;
import task.UpdateAllWidgetsTask;

public final class StatusWidgetReceiver extends AppWidgetProvider {
    public static final int DEFAULT_INDEX = 0;

    public StatusWidgetReceiver() {
    }


    /**
     * Sizes come from the widget's option bundle in dp and are converted to pixels; a missing key
     * reads as 0. A timeout skips all work and shows the timeout tip. A zero minimum width or
     * maximum height shows the view-error tip instead.
     */
    public static final void updateWidget(StatusWidgetReceiver receiver, Context context, AppWidgetManager manager,
                                          int widget_id, DateParam date_param, boolean timed_out) {
        Bundle options = manager.getAppWidgetOptions(widget_id);
        int max_height = DensityUtil.dpToPx(options.getInt("appWidgetMaxHeight"), context);
        int min_width = DensityUtil.dpToPx(options.getInt("appWidgetMinWidth"), context);
        int max_width = DensityUtil.dpToPx(options.getInt("appWidgetMaxWidth"), context);
        int min_height = DensityUtil.dpToPx(options.getInt("appWidgetMinHeight"), context);
        int message_id;
        if (timed_out) {
            message_id = R.string.widget_timeout;
        } else {
            if (min_width == 0 || max_height == 0) {
                showTip(context, manager, widget_id, context.getText(R.string.view_exception));
                return;
            }

            StatusWidget widget = StatusWidgetDao.findByWidgetId(widget_id);

            PersonInfo person_info;
            long ms_of_date;
            // Without a date parameter, the person lookup gets 0 as its time.
            if (date_param != null) {
                ms_of_date = date_param.timeMillis;
            } else {
                ms_of_date = 0L;
            }

            // A stored widget row whose person is not -1 names a specific person row. Otherwise,
            // or when there is no row, the default person is used.
            if (widget != null && widget.getPerson() != -1) {
                int row_id = widget.getPerson();
                person_info = StatusRepository.findPerson(row_id, ms_of_date);
            } else {
                person_info = StatusRepository.findDefaultPerson(ms_of_date);
            }

            if (person_info == null) {
                showTip(context, manager, widget_id, context.getText(R.string.data_exception));
                return;
            }

            RemoteViews remoteViews2x = new RemoteViews(context.getPackageName(), R.layout.status_widget);
            RemoteViews remoteViews4x = null;
            // A second layout is used when the widget reports a distinct landscape size
            if (max_width != 0 && min_height != 0 && max_width != min_width && min_height != max_height) {

                remoteViews4x = new RemoteViews(context.getPackageName(), R.layout.status_widget);
            }
            boolean use_yday = BiorhythmCalculator.useYesterday(context);
            long ms_of_birth = -1L;

            // If the birth date cannot be converted, ms_of_birth stays -1 and is still passed to
            // the calculator below.
            try {
                ms_of_birth = calc.LifeCalculator.toMillis(person_info.birthYear, person_info.birthMonth,
                        person_info.birthDay);
            } catch (Throwable ignored) {
            }



            // The three calls differ only in the type code they pass. use_yday from
            // BiorhythmCalculator.useYesterday goes to each call and later to the ring renderer.
            float female = (float) BiorhythmCalculator.calculate(ms_of_birth, 1, use_yday);
            float male = (float) BiorhythmCalculator.calculate(ms_of_birth, 2, use_yday);
            float neutral = (float) BiorhythmCalculator.calculate(ms_of_birth, 3, use_yday);

            Object service = context.getSystemService("uimode");
            UiModeManager ui_mode_manager;
            if (service instanceof UiModeManager) {
                ui_mode_manager = (UiModeManager) service;
            } else {
                ui_mode_manager = null;
            }

            Integer night_mode;
            if (ui_mode_manager != null) {
                night_mode = ui_mode_manager.getNightMode();
            } else {
                night_mode = null;
            }

            boolean dark_mode;
            // getNightMode returns 2 when night mode is on and 1 when it is off. Auto, custom or a
            // missing UiModeManager fall back to the theme of the current resources.
            if (night_mode != null && night_mode == 2) {
                dark_mode = true;
            } else if (night_mode != null && night_mode == 1) {
                dark_mode = false;
            } else {
                dark_mode = BiorhythmCalculator.isDarkTheme(context.getResources());
            }

            // Each value is truncated before the sum, and the mean is truncated again toward zero.
            // Example: 45, -20 and 80 sum to 105, giving 35; 10, -20 and 0 give -3.33, shown as
            // -3.
            String average = String.valueOf((int) (((int) neutral + (int) female + (int) male) / 3.0f));
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. The date is the device's current day,
            // zero-padded, so March 7 becomes 03-07.
            int month = now.get(Calendar.MONTH) + 1;
            String month_string = month < 10 ? StringUtil.concat("0", month) : String.valueOf(month);
            int day = now.get(Calendar.DAY_OF_MONTH);
            String day_string = day < 10 ? StringUtil.concat("0", day) : String.valueOf(day);
            String date_string = month_string + "-" + day_string;

            // Without a landscape layout, the portrait RemoteViews is the one pushed to the
            // widget.
            RemoteViews main_rv = remoteViews2x;

            Bitmap main_bitmap = createRingBitmap(context, neutral, female, male, average, dark_mode, use_yday,
                    min_width, max_height);
            int person_id = person_info.id;
            bindViews(neutral, female, male, widget_id, person_id, context, main_bitmap, main_rv, date_string,
                    person_info.name, dark_mode);
            if (remoteViews4x != null) {
                Bitmap landscape_bitmap = createRingBitmap(context, neutral, female, male, average, dark_mode,
                        use_yday, max_width, min_height);
                bindViews(neutral, female, male, widget_id, person_id, context, landscape_bitmap, remoteViews4x,
                        date_string, person_info.name, dark_mode);
                // The two-layout constructor lets the launcher pick by orientation. remoteViews4x,
                // drawn at maximum width by minimum height, is the landscape layout;
                // remoteViews2x, drawn at minimum width by maximum height, is the portrait one.
                main_rv = new RemoteViews(remoteViews4x, remoteViews2x);
            }

            manager.updateAppWidget(widget_id, main_rv);
            return;
        }


        // Only the timeout path reaches this line; every other path returns earlier.
        showTip(context, manager, widget_id, context.getText(message_id));




    }

    /**
     * Fills one RemoteViews with the ring bitmap, the name, the date and three values truncated to
     * integers. environment_context picks the dark or light colors, chips and background. It also
     * wires three taps: refresh, name and ring image.
     */
    public static void bindViews(float female, float male, float neutral, int widget_id, int person_id,
                                 Context context, Bitmap status_ring_bitmap, RemoteViews rv, String date_string,
                                 String person_name, boolean environment_context) {
        int ink_color = context.getColor(environment_context ? R.color.widget_ink_dark : R.color.widget_ink_light);
        int muted_color = context.getColor(environment_context ? R.color.widget_muted_dark : R.color.widget_muted_light);
        int emotion_color = context.getColor(R.color.emotionChartColor);
        int intelligent_color = context.getColor(R.color.intelligentChartColor);
        int power_color = context.getColor(R.color.powerChartColor);
        int chip_background = environment_context ? R.drawable.widget_metric_chip_dark : R.drawable.widget_metric_chip;
        int widget_background = environment_context ? R.drawable.app_widget_background_dark : R.drawable.app_widget_background;
        // setInt with a method name calls that setter on the remote view, here swapping the
        // widget's background drawable.
        rv.setInt(android.R.id.background, "setBackgroundResource", widget_background);
        rv.setImageViewBitmap(R.id.status_widget_container, status_ring_bitmap);
        rv.setTextViewText(R.id.status_widget_name, person_name);
        rv.setTextViewText(R.id.status_widget_date, date_string);
        rv.setTextViewText(R.id.status_widget_emotion, String.valueOf((int) female));
        rv.setTextViewText(R.id.status_widget_intelligent, String.valueOf((int) male));
        rv.setTextViewText(R.id.status_widget_body, String.valueOf((int) neutral));
        rv.setTextColor(R.id.status_widget_name, ink_color);
        rv.setTextColor(R.id.status_widget_date, muted_color);
        rv.setTextColor(R.id.status_widget_emotion, ink_color);
        rv.setTextColor(R.id.status_widget_intelligent, ink_color);
        rv.setTextColor(R.id.status_widget_body, ink_color);
        rv.setTextColor(R.id.status_widget_emotion_label, muted_color);
        rv.setTextColor(R.id.status_widget_intelligent_label, muted_color);
        rv.setTextColor(R.id.status_widget_body_label, muted_color);
        rv.setTextColor(R.id.status_widget_emotion_dot, emotion_color);
        rv.setTextColor(R.id.status_widget_intelligent_dot, intelligent_color);
        rv.setTextColor(R.id.status_widget_body_dot, power_color);
        rv.setInt(R.id.status_widget_chip_emotion, "setBackgroundResource", chip_background);
        rv.setInt(R.id.status_widget_chip_intelligent, "setBackgroundResource", chip_background);
        rv.setInt(R.id.status_widget_chip_body, "setBackgroundResource", chip_background);
        // From API 31 the refresh icon is tinted through a ColorStateList helper. Older versions
        // apply the ink color as a color filter.
        if (Build.VERSION.SDK_INT >= 31) {
            ViewUtil.setImageTint(rv, R.id.status_widget_refresh, ColorStateList.valueOf(ink_color));
        } else {
            rv.setInt(R.id.status_widget_refresh, "setColorFilter", ink_color);
        }

        // Tapping refresh broadcasts a standard update for this widget id only, which
        // AppWidgetProvider routes to onUpdate. The widget id is used as the request code to keep
        // each widget's PendingIntent separate. Extras alone do not tell them apart, so
        // FLAG_UPDATE_CURRENT would otherwise overwrite another widget's ids.
        Intent refresh_intent = new Intent(context, StatusWidgetReceiver.class);
        refresh_intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        refresh_intent.putExtra("appWidgetIds", new int[]{widget_id});
        rv.setOnClickPendingIntent(R.id.status_widget_refresh, PendingIntent.getBroadcast(context, widget_id,
                refresh_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        rv.setOnClickPendingIntent(R.id.status_widget_name, PendingIntentUtil.create(context, widget_id, 0));
        // Tapping the ring opens MainActivity in a fresh task, replacing any existing task, with
        // the person id and a show type of 1.
        Intent open_intent = new Intent(context, MainActivity.class);
        open_intent.putExtra("data", person_id);
        open_intent.putExtra("showType", 1);
        open_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        rv.setOnClickPendingIntent(R.id.status_widget_container, PendingIntent.getActivity(context, widget_id,
                open_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Renders the ring at the given pixel size with the three values truncated to integers. Any
     * Throwable is logged and replaced by a 1 by 1 bitmap, so the caller can still push an update.
     */
    public static final Bitmap createRingBitmap(Context context, float emotion, float intelligent, float body, String date, boolean dark_mode, boolean show_yday, int min_width, int min_height) {

        Bitmap bitmap;
        try {
            bitmap = ring.RingBitmapRenderer.render(
                    context,
                    min_width,
                    min_height,
                    (int)emotion,
                    (int)intelligent,
                    (int)body,
                    date,
                    dark_mode,
                    show_yday
            );
        } catch (Throwable e) {
            Log.e("StatusWidgetReceiver", "draw status ring failed", e);
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        return bitmap;
    }

    /**
     * Replaces the whole widget with the tip layout. Its refresh button sends the same per-widget
     * update broadcast as bindViews, so a tap retries the full update.
     */
    public static void showTip(Context context, AppWidgetManager app_widget_manager, int widget_id, CharSequence content) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.status_widget_tip);

        rv.setTextViewText(R.id.status_widget_tip, content);
        Intent intent = new Intent(context, StatusWidgetReceiver.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra("appWidgetIds", new int[]{widget_id});
        rv.setOnClickPendingIntent(R.id.status_widget_refresh, PendingIntent.getBroadcast(context, widget_id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        app_widget_manager.updateAppWidget(widget_id, rv);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        if (context == null) {
            return;
        }
        if (appWidgetManager == null) {
            return;
        }

        // The application context is passed on because a receiver's own context should not be kept
        // past the broadcast. goAsync keeps the broadcast active until its PendingResult is
        // finished.
        Context application_context = context.getApplicationContext();
        OptionsChangeTask task = new OptionsChangeTask(this, application_context, appWidgetManager, appWidgetId, 0);

        ThreadPoolHolder.INSTANCE.execute(new AsyncTaskRunnable(task, this.goAsync(), 0));
    }



    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Each removed id deletes its rows in the statuswidget table through the raw database; a
        // null array deletes nothing.
        if (appWidgetIds != null) {
            int count = appWidgetIds.length;

            int deleted_num;
            for(int index = 0; index < count; ++index) {
                deleted_num = appWidgetIds[index];
                int marker = config.WidgetConstants.initMarker;
                LitePal.getDatabase().delete("statuswidget", "widgetid=?",
                        new String[]{String.valueOf(deleted_num)});
            }

        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null context, manager or id array returns without scheduling any update.
        if (context == null) {
            return;
        }
        if (appWidgetManager == null) {
            return;
        }
        if (appWidgetIds == null) {
            return;
        }
        Context application_context = context.getApplicationContext();
        // The ids are copied, so the background task owns its own array.
        int[] widget_ids = Arrays.copyOf(appWidgetIds, appWidgetIds.length);
        UpdateAllWidgetsTask task = new UpdateAllWidgetsTask(widget_ids, this, application_context, appWidgetManager, 0);
        ThreadPoolHolder.INSTANCE.execute(new AsyncTaskRunnable(task, this.goAsync(), 0));
    }
}
