/*
 * Queues start-up records in a local database and uploads them once the device is online.
 * onHandleIntent runs on the IntentService worker thread. It stores the record passed under
 * "startInfo", reads back every stored record, then polls connectivity every 3 seconds for up to
 * 600 tries, about 30 minutes. When online it sends each record once and deletes those the server
 * answered with code 0; the rest stay stored for a later intent.
 */
package com.belvivio.util.startUpInfo.sendService;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.belvivio.util.startUpInfo.database.DBManager;
import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;
import com.belvivio.util.startUpInfo.staticParam.CStaticParam;

public class CSendStartUpInfoService extends IntentService {
    private String TAG = "hehe";

    public CSendStartUpInfoService() {
        super("CSendStartUpInfoService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CStartUpInfo starUpInfo = (CStartUpInfo) intent.getExtras().getSerializable("startInfo");
        DBManager dbManager = new DBManager(getApplicationContext());
        if (starUpInfo != null) {
            dbManager.insertStartInfo(starUpInfo);
        }
        // The list is read once before waiting, so records inserted by later intents are handled
        // by those intents' own runs.
        CStartUpInfo[] startUpInfos = dbManager.getStartInfos();
        int temp = 0;
        // 最多等待600次，每次3秒，直到联网
        while (temp < 600) {
            temp++;
            if (CWebSituation.isConnect(getApplicationContext())) {
                for (CStartUpInfo item : startUpInfos) {
                    if (sendStartInfo(item)) {
                        dbManager.deleStartInfo(item);
                    }
                }
                // One pass is made whatever the results; records that failed are not retried in
                // this run.
                break;
            } else {
                // The stop flag is checked only while offline, and it is cleared when used so the
                // next intent waits normally.
                if (CStaticParam.STOP_SERVICE) {
                    CStaticParam.STOP_SERVICE = false;
                    break;
                } else {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        dbManager.closeDB();
    }

    private boolean sendStartInfo(CStartUpInfo starUpInfo) {
        boolean if_success_flag = false;
        int get_result = CGetPostUtil.sendGet(starUpInfo);
        Log.e(TAG, "返回码：：" + get_result);
        // Only code 0 counts as success; -1 from a failed request or any other server code leaves
        // the record in the database.
        if (get_result == 0) {
            if_success_flag = true;
        }
        return if_success_flag;
    }
}
