/*
 * Uploads stored launch and quit records to a server on the IntentService worker thread, checking
 * the network every 3 seconds for up to 600 passes. Each connected pass with no upload running
 * reads all records from the local table and hands them to a separate sender thread. That thread
 * posts each record and deletes it when the reply allows. The static CrashApplication.bEixt flag
 * links the two threads: the sender sets it after sending this launch's quit report and asks
 * mHandler to stop the service, and the polling loop then clears it, closes the database and
 * exits.
 */
package com.talvaZa.biorhythms.activity.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvaZa.biorhythms.DAO.DBManagerForStartInfo;
import com.talvaZa.biorhythms.pojo.StartInfo;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.GetPostUtil;
import com.talvaZa.biorhythms.util.WebSituation;
import com.talvaZa.biorhythms.util.crash.CrashApplication;

public class SendStartInfoDataService extends IntentService {

    /**
     * Opened per intent and closed only on the exit path; the sender thread also uses it to delete
     * records.
     */
    private DBManagerForStartInfo mDbManager;
    private boolean m_blIsConnected = false;
    private StartInfo startInfo;
    /**
     * Start time of the launch this intent was sent for; the sender compares each record against
     * it to learn when this launch's own quit report has gone out.
     */
    private String m_strStartTime;
    /**
     * Last sender thread, kept so that a new pass does not start a second thread while one is
     * still alive.
     */
    private Thread mSender;
    //直接退出
    private int END = -1;

    public SendStartInfoDataService() {
        super("SendStartInfoDataService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry a serialized StartInfo under the key "startInfo".
        startInfo = (StartInfo) intent.getExtras().getSerializable("startInfo");
        mDbManager = new DBManagerForStartInfo(getBaseContext());
        m_strStartTime = startInfo.getStartTime();

        //一次等待时间
        int isleep = 3000;
        int irunnum = 0;

        if(startInfo != null) {
            //这里定一个最大线程发送时间
            while(irunnum < 600) {
                // 600 passes of a 3000 ms sleep cap the loop at about 1,800,000 ms (30 minutes) of
                // waiting, plus send time.
                irunnum ++;
                m_blIsConnected = WebSituation.isConnect(getApplicationContext());
                if(m_blIsConnected) {
                    // Checked before reading again, so once this launch's quit report is sent the
                    // loop ends instead of sending the remaining records again.
                    if(CrashApplication.bEixt) {
                        CrashApplication.bEixt = false;
                        mDbManager.closeDB();
                        break;
                    }

                    // A connected pass starts a sender thread over every stored record, unless the
                    // last one is still sending. A record stays in the table until the server's
                    // reply lets it be deleted.
                    if(mSender == null || !mSender.isAlive()) {
                        readDB();
                    }
                }

                try {
                    Thread.sleep(isleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Reached whenever the loop ends, whether through the exit flag or the pass limit.
            new CrashSender(getBaseContext()).sendExceptionInService();
        }
    }

    /**
     * Returns false in every case, and the caller ignores the result.
     */
    private boolean readDB() {
        if(mDbManager != null) {
            // 读取数据库
            int iLength = mDbManager.getCountStartInfo();
            // An empty table starts no thread, so mSender stays idle and the next connected pass
            // reads the table again.
            if(iLength != 0) {
                //创建一个数组存放记录
                StartInfo[] startInfos = new StartInfo[iLength];
                startInfos = mDbManager.getStartInfos();
                sendStartInfo(startInfos);
            }
        }

        return false;
    }

    private void sendStartInfo(final StartInfo[] startInfos) {
        try {
            mSender = new Thread() {

                public void run() {
                    char[] chars = null;
                    for(int i=0; i<startInfos.length; i++) {
                        StartInfo tempStartInfo = startInfos[i];
                        GetPostUtil getPostUtil = new GetPostUtil();
                        String strResult;
                        // Equal start and quit times send the full launch report; differing times
                        // send the quit report.
                        if(!tempStartInfo.getStartTime().equals(tempStartInfo.getQuitTime())) {
                            //如果结束Service，只去判断此Service结果，再去处理CrashApplication.bEixt变量。

                            strResult = getPostUtil.sendInfoBeforeQuit(tempStartInfo.getAppId(), tempStartInfo.getStartTime(),
                                    tempStartInfo.getQuitTime(), tempStartInfo.getMobileMac());
                            // Only the record for this service's own launch raises the exit flag.
                            if(m_strStartTime.equals(tempStartInfo.getStartTime())) {
                                CrashApplication.bEixt = true;
                            }
                        } else {
                            strResult = getPostUtil.sendGetStartInfo(tempStartInfo.getAppId(), tempStartInfo.getStartTime(),
                                    tempStartInfo.getQuitTime(), tempStartInfo.getDownLoadFrom(), tempStartInfo.getAppVersion(),
                                    tempStartInfo.getMobileType(), tempStartInfo.getMobileSystemVersion(), tempStartInfo.getMobileMac(),
                                    tempStartInfo.getWebServiceFrom());

                        }

                        // Deletion follows each reply, so a record whose reply does not allow it
                        // stays for a later pass.
                        deleFromDB(chars, strResult, tempStartInfo);

                        //异常停止发送service时
                        if(CrashApplication.bEixt) {
                            mHandler.sendEmptyMessage(END);
                            break;
                        }

                    }
                }
            };
            mSender.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Created when the service object is constructed, so it handles messages on that thread's
     * looper, and stopSelf runs there rather than on the sender thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == END) {
                stopSelf();
            }
        }
    };

    /**
     * 只对服务器应答的情况进行处理
     */
    private void deleFromDB(char[] chars, String strResult, StartInfo tempStartInfo) {
        // Any '0' or '2' character in the reply, e.g. "20", deletes the record, and so does an
        // empty reply; any other reply keeps it.
        chars = strResult.toCharArray();
        if(strResult.equals("")) {
            deleStartInfo(tempStartInfo);
        } else {
            if(chars.length != 0) {
                for(char c : chars) {
                    if(c == '0' || c == '2') {
                        deleStartInfo(tempStartInfo);
                    }
                }
            }
        }
    }

    private void deleStartInfo(StartInfo tempStartInfo) {
        mDbManager.deleStartInfo(tempStartInfo);
    }

}
