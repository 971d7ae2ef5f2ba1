/*
 * Checks a package name for an update, and can stream an APK from the constructor's URL to storage
 * and hand it to the system installer. checkUpdate accepts only the two package names that
 * notMyApk allows; for any other name it shows a toast. downloadApk runs a worker thread that
 * picks the save folder, copies the response in 1024-byte chunks and posts DOWNLOAD and
 * DOWNLOAD_FINISH messages to mHandler. mHandler updates the progress bar and, on finish, calls
 * installApk on its own thread. The worker and the handler share progress, mSavePath and
 * cancelUpdate, and installApk ends the process after launching the installer.
 */
package com.belvivio.util.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.circlebar.CircleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadSoftManager {
    /**
     * Message codes the worker thread posts to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    
    public static final String MISUO_PACKAGE = "com.belvivio.dogoodsoftjiami";
    public static final String BIOLOGICAL_PACKAGE = "com.talvaZa.biorhythms";
    public static final String NICEWEATHER_PACKAGE = "com.talvaza.niceWeather";
    
    private static final String NICEWEATHER_PATH = "";
    private static final String BIOLOGICAL_PATH =  "http://www.appvendor.example/app/com_example_zaixiangengxin_useless.xml";
    
    private CircleBar mCircleBar;
    private Context mContext;
    
    private String mDownloadUrl;
    private ProgressBar mProgress;
    private String mSavePath;
    /**
     * Percentage from 0 to 100, written by the worker thread and read by mHandler.
     */
    private int progress;
    /**
     * Set by the dialog's cancel button and checked by the worker after each chunk.
     */
    private boolean cancelUpdate = false;
    private Dialog mDownloadDialog;
    
    HashMap<String, String> mHashMap;
    
    public DownLoadSoftManager(Context context, String mDownloadUrl) {
        mContext = context;
        this.mDownloadUrl = mDownloadUrl;
    }
   
    public void downLoadAPP(){
        // NICEWEATHER_PACKAGE passes notMyApk, so this never shows the error toast.
        checkUpdate(NICEWEATHER_PACKAGE);
    }
    
    public void checkUpdate(String packageName) {
        if(packageName==null || notMyApk(packageName)){
            Toast.makeText(mContext, "所需更新的APK信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.activity_soft_center_layout, null);
        mCircleBar = (CircleBar)v.findViewById(R.id.soft_center_circle);
        mCircleBar.setVisibility(View.GONE);
    }
    
    /**
     * Returns false only for BIOLOGICAL_PACKAGE and NICEWEATHER_PACKAGE; e.g. MISUO_PACKAGE gives
     * true, and checkUpdate then shows the toast.
     */
    private boolean notMyApk(String packageName){
        if(BIOLOGICAL_PACKAGE.equals(packageName) || NICEWEATHER_PACKAGE.equals(packageName)){
            return false;
        }
        return true;
    }
    
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("下载");
        
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);

        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();

        downloadApk();
    }

    /**
     * Handler() binds to the Looper of the thread that builds this manager, so the manager must be
     * created on a thread with a Looper, normally the UI thread, for progress updates to run
     * there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOAD:
                Log.e("", "progress=" + progress);
                // mProgress is assigned in showDownloadDialog and must be set before the worker
                // posts DOWNLOAD.
                mProgress.setProgress(progress);
                break;
            case DOWNLOAD_FINISH:
                if(mCircleBar != null){
                    mCircleBar.setVisibility(View.GONE);
                }
                installApk();
                break;
            default:
                break;
            }
        };
    };

    /**
     * 下载apk
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     * 
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                } else {
                    // Fallback when external storage is not mounted read-write: a download folder
                    // inside the app's private files directory.
                    mSavePath = mContext.getFilesDir().getAbsolutePath() + "/download";
                }
                URL url = new URL(mDownloadUrl);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                Log.e("", "获取文件大小" + length);
                // 创建输入流
                InputStream is = conn.getInputStream();

                File file = new File(mSavePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    // mkdir creates only the last folder level, so the parent must already exist.
                    file.mkdir();
                }
                // Fixed file name, overwritten on each download; installApk looks for the same
                // name, so the two must stay in step.
                File apkFile = new File(mSavePath, "com.talvaza.niceWeather");
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // read returns -1 at end of stream; the check comes after the progress
                    // message, so a last DOWNLOAD is posted before DOWNLOAD_FINISH.
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (Exception e) {
                // On an exception no DOWNLOAD_FINISH is posted, so installApk is never called.
                e.printStackTrace();
            }
        }
    };

    /**
     * 安装APK
     */
    private void installApk() {
        File apkfile = new File(mSavePath, "com.talvaza.niceWeather");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The file URI with the package-archive MIME type makes ACTION_VIEW open the system
        // installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
        killAll();
    }

    private int getApkVersion(String packageName) {
        int apkVersion = 0;
        Map<String, Integer> infoMap = getApkInfo();
        Integer getVersion = infoMap.get(packageName);
        if (getVersion != null) {
            apkVersion = getVersion;
        }
        return apkVersion;
    }

    private Map<String, Integer> getApkInfo() {
        final PackageManager pManager = mContext.getPackageManager();
        List<PackageInfo> appList = pManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (PackageInfo pinfo : appList) {
            map.put(pinfo.packageName, pinfo.versionCode);
        }
        return map;
    }

    private void killAll() {
        // Ends the whole process, including any running threads, right after the installer
        // activity is started.
        System.exit(0);
    }
}
