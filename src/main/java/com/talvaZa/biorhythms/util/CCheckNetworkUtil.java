/*
 * Reports whether the device has a mobile or Wi-Fi connection that is up or coming up, and offers
 * a dialog that sends the user to the system wireless settings. Both methods use the Context given
 * to the constructor, so it must be able to reach system services and, for the dialog, start
 * activities and host a window.
 */
package com.talvaZa.biorhythms.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.provider.Settings;

public class CCheckNetworkUtil {

    private Context context;

    public CCheckNetworkUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is CONNECTED or CONNECTING. Every
     * other state counts as offline, including a missing type mapped to UNKNOWN. Mobile is checked
     * before Wi-Fi, but either one alone gives true.
     */
    public boolean CheckNetworkState() {
            boolean flag = false;
            // getNetworkInfo returns null for a type the device lacks, such as the mobile network
            // of a Wi-Fi-only device; that type then counts as offline.
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();

            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            State wifi = wifiInfo == null ? State.UNKNOWN : wifiInfo.getState();

            if (mobile == State.CONNECTED ||
                    mobile == State.CONNECTING) {
                    flag = true;
            } else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
                    flag = true;
            }
            return flag;
    }

    // 提示用户进行网络设置
    public void openInternetDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("网络状态");
            builder.setMessage("此操作需要连网,是否设置网络?");
            builder.setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                                    Settings.ACTION_WIRELESS_SETTINGS);
                                    // The settings screen is started from the stored context, and
                                    // the dialog closes itself once a button is pressed.
                                    context.startActivity(intent);
                            }
                    });

            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                            }
                    });

            builder.create();
            builder.show();
    }
}
