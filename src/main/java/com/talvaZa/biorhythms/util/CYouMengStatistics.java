/*
 * Sends usage events to the Umeng analytics agent. Each method reports one fixed event ID for the
 * given Context, and stayInMainActivity also attaches a duration. Reports group events by these ID
 * strings, so changing one starts counting under a new event.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CYouMengStatistics {
    public static void getInMainActivity(Context context) {
        MobclickAgent.onEvent(context, "get_in_main_activity");
    }

    public static void stayInMainActivity(Context context, long entryTime) {
        // Elapsed milliseconds since entryTime, which must come from System.currentTimeMillis. The
        // long difference is cast to int before the check.
        int du = (int) (System.currentTimeMillis() - entryTime);
        // Guards the int value: a duration equal to Integer.MAX_VALUE is not reported.
        if (du < Integer.MAX_VALUE) {
            Map<String, String> exit = new HashMap<String, String>();
            // Seconds are truncated, so 90,999 ms gives "90" both as the stay_seconds attribute
            // and as the event value.
            exit.put("stay_seconds", "" + (du / 1000));
            MobclickAgent.onEventValue(context, "stay_in_main_activity", exit, du / 1000);
        }
    }

    public static void addUser(Context context) {
        // Reports the same ID as getInMainActivity, so the two kinds of call cannot be told apart
        // in the reports.
        MobclickAgent.onEvent(context, "get_in_main_activity");
    }

    public static void addShare(Context context) {
        MobclickAgent.onEvent(context, "main_share");
    }

    public static void clickBulb(Context context) {
        MobclickAgent.onEvent(context, "main_bulb");
    }

    public static void clickZonghe(Context context) {
        MobclickAgent.onEvent(context, "main_composite");
    }

    public static void clickQushi(Context context) {
        MobclickAgent.onEvent(context, "main_trend");
    }

    public static void clickFenxi(Context context) {
        MobclickAgent.onEvent(context, "main_analysis");
    }

    public static void clickPersonCenter(Context context) {
        MobclickAgent.onEvent(context, "main_person_center");
    }

    public static void clickSoftCenter(Context context) {
        MobclickAgent.onEvent(context, "main_softcenter");
    }

    public static void clickAobout(Context context) {
        MobclickAgent.onEvent(context, "main_about");
    }

    public static void personAdd(Context context) {
        MobclickAgent.onEvent(context, "add_add");
    }

    public static void personSave(Context context) {
        MobclickAgent.onEvent(context, "add_save");
    }

    public static void clickMISuo(Context context) {
        MobclickAgent.onEvent(context, "soft_misuo");
    }

    public static void clickHaotianqi(Context context) {
        MobclickAgent.onEvent(context, "soft_niceweather");
    }

    public static void clickFolder(Context context) {
        MobclickAgent.onEvent(context, "soft_best_folder");
    }

    public static void clickCHK(Context context) {
        MobclickAgent.onEvent(context, "soft_chk");
    }

    public static void clickPCClose(Context context) {
        MobclickAgent.onEvent(context, "soft_close_pc");
    }

    public static void clickPCJiankong(Context context) {
        MobclickAgent.onEvent(context, "soft_look_pc");
    }

    public static void clickU3000(Context context) {
        MobclickAgent.onEvent(context, "soft_u");
    }

    public static void clickLog(Context context) {
        MobclickAgent.onEvent(context, "about_update_log");
    }

    public static void clickGuanwang(Context context) {
        MobclickAgent.onEvent(context, "about_go_guanwang");
    }

    public static void clickFeedBack(Context context) {
        MobclickAgent.onEvent(context, "about_feedback");
    }

    public static void clickPingfen(Context context) {
        MobclickAgent.onEvent(context, "about_go_pingfen");
    }

    public static void clickHelp(Context context) {
        MobclickAgent.onEvent(context, "about_help");
    }

    public static void clickUpdate(Context context) {
        MobclickAgent.onEvent(context, "about_update");
    }

    public static void clickHuifugoumai(Context context) {
        MobclickAgent.onEvent(context, "about_huifugoumai");
    }

    public static void clickGetOrderID(Context context) {
        MobclickAgent.onEvent(context, "about_getcode");
    }

    public static void clickFeedBackBtn(Context context) {
        MobclickAgent.onEvent(context, "feedback_submit");
    }

}
