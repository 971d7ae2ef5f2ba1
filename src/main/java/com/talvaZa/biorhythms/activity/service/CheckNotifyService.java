/*
 * Runs an alarm-driven reminder check. Each start re-arms the alarm while reminders are enabled.
 * It then uses a stored timestamp to decide whether a day has passed since the last notification.
 * If so, it posts up to three notifications built from the selected person's birth date. The
 * last-notify time is kept between runs in the "myshare" preferences under "NEEDNOTIFY".
 * cancelService removes both the pending alarm and any running instance.
 */
package com.talvaZa.biorhythms.activity.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import calculator.LifeCalculator;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.Myutil.DateParam;
import com.talvaZa.biorhythms.Myutil.PendingIntentUtil;
import com.talvaZa.biorhythms.Myutil.SelectionRepository;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.MainActivity;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.util.crash.CrashApplication;

import notification.NotificationHelper;

import repository.StatusRepository;

import servicebase.BaseService;

public class CheckNotifyService extends BaseService {
    /**
     * Builds the same intent, request code 0 and flags that onStartCommand uses, because
     * AlarmManager.cancel only removes an alarm whose PendingIntent matches.
     */
    public static void cancelService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, CheckNotifyService.class);
            int pendingFlags = PendingIntentUtil.flags;
            alarmManager.cancel(PendingIntent.getService(context, 0, intent, 67108864));
        }
        context.stopService(new Intent(context, CheckNotifyService.class));
    }

    /**
     * Posting again with the same id replaces the earlier notification instead of adding one.
     * Returns without posting when BiorhythmCalculator.canNotify refuses.
     */
    public final void showNotification(int id, String title) {
        if (!BiorhythmCalculator.canNotify(this)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder user = new Notification.Builder(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("show first fragment while notification clicked", true);
        int pendingFlags = PendingIntentUtil.flags;
        user.setContentIntent(PendingIntent.getActivity(this, 0, intent, 67108864));
        // Notification channels exist only from API 26, so only there is the channel registered
        // with the manager before the builder is pointed at it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationHelper.createChannel();
            NotificationHelper.configureChannel(channel);
            notificationManager.createNotificationChannel(channel);
            NotificationHelper.applyChannel(user);
        }
        user.setColor(getResources().getColor(R.color.colorAccent, CrashApplication.instance.getTheme()));
        user.setSmallIcon(R.mipmap.ic_notifi_icon2);
        user.setAutoCancel(true);
        user.setContentTitle(title);
        notificationManager.notify(id, user.build());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        boolean needNotify = false;
        // When reminders are off nothing is re-armed, so the chain of checks ends with this run.
        if (BiorhythmCalculator.isRemindEnabled(this)) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Run the check again in ten hours.
                long elapsedRealtime = SystemClock.elapsedRealtime() + 36000000;
                Intent intent2 = new Intent(this, CheckNotifyService.class);
                int pendingFlags = PendingIntentUtil.flags;
                // The trigger time is on the elapsed-realtime clock to match
                // SystemClock.elapsedRealtime. Because the PendingIntent is the same each time,
                // setting the alarm replaces the previous one rather than adding another.
                alarmManager.set(2, elapsedRealtime, PendingIntent.getService(this, 0, intent2, 67108864));
            }
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences sharedPreferences = getSharedPreferences("myshare", 0);
            // Defaults to 0, so the first run always counts as due. With checks every ten hours, a
            // notification at hour 0 is followed by checks at hours 10 and 20, which are
            // 36,000,000 and 72,000,000 ms later and both under 86,400,000. The next notification
            // comes at hour 30.
            long lastNotify = sharedPreferences.getLong("NEEDNOTIFY", 0L);
            // Notify at most once a day.
            if (currentTimeMillis - lastNotify >= 24 * 3600000) {
                needNotify = true;
            }
            if (needNotify) {
                // The timestamp is saved before canNotify and the person lookup are checked, so a
                // due day is used up even when nothing gets posted.
                BiorhythmCalculator.putLong(this, "myshare", "NEEDNOTIFY", currentTimeMillis);
            }
            if (needNotify && BiorhythmCalculator.canNotify(this)) {
                DateParam selected = SelectionRepository.getInstance(getApplication()).getSelected();
                Person person = StatusRepository.findPerson(selected != null ? selected.personId : 0L);
                if (person != null) {
                    long birthMillis = LifeCalculator.toMillis(person.getYear(), person.getMonth(), person.getDay());
                    // Levels 3, 2 and 1 post under ids 1, 2 and 3, so each text keeps its own
                    // notification and an empty text posts nothing for that id.
                    String firstTitle = BiorhythmCalculator.getNotifyText(this, birthMillis, 3);
                    if (!TextUtils.isEmpty(firstTitle)) {
                        showNotification(1, firstTitle);
                    }
                    String secondTitle = BiorhythmCalculator.getNotifyText(this, birthMillis, 2);
                    if (!TextUtils.isEmpty(secondTitle)) {
                        showNotification(2, secondTitle);
                    }
                    String thirdTitle = BiorhythmCalculator.getNotifyText(this, birthMillis, 1);
                    if (!TextUtils.isEmpty(thirdTitle)) {
                        showNotification(3, thirdTitle);
                    }
                }
            }
        }
        // All the work is done inline above, so the service stops at once and the alarm carries
        // the schedule forward.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
