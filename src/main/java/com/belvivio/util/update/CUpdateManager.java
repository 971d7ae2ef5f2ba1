/*
 * Checks a server version file and offers this app's update. checkUpdate runs off the main thread:
 * it reads the local versionCode, then fetches and flattens the XML through parseXml. If the
 * server version is higher, it posts a dialog. Accepting starts showDownloadDialog, which
 * downloads on its own thread into an app-private file. It posts progress through mHandler, checks
 * that the archive carries this app's package name, and then opens the system installer through a
 * FileProvider uri. Every toast, dialog and progress change is posted to mHandler, because the
 * callers run on background threads.
 */
package com.belvivio.util.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 检查本软件的更新：读取服务器上的版本文件（version、name、url），
 * 比本机版本新时提示下载并安装，否则告诉用户已是最新版本
 */
public class CUpdateManager {

    /** 版本文件地址，运行和测试时指向本机 */
    public static String VERSION_URL = StaticParam.PATH;

    private Context mContext;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showDownloadDialog before the download thread starts; the progress runnables read it
     * later on the UI thread.
     */
    private ProgressBar mProgress;

    public CUpdateManager(Context context) {
        mContext = context;
    }

    /** 在后台线程调用：联网读取版本文件，再回到主线程提示 */
    public void checkUpdate() {
        // Both locals are final so the dialog's anonymous classes can capture them.
        final HashMap<String, String> info;
        final int localVersion;
        try {
            // The version lookup and the network fetch share one try, so any failure from either
            // one ends in the same toast and an early return.
            localVersion = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode;
            info = parseXml(new URL(VERSION_URL).openStream());
        } catch (Exception e) {
            e.printStackTrace();
            show("检查更新失败，请稍后再试");
            return;
        }
        // The trimmed version text is compared as an integer with versionCode: server 12 against
        // local 11 shows the dialog, while server 11 or 10 against local 11 shows the up-to-date
        // toast.
        if (Integer.parseInt(info.get("version").trim()) <= localVersion) {
            show("已经是最新版本");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mContext)
                        .setTitle("软件更新")
                        .setMessage("检测到新版本" + info.get("name") + "，立即更新吗？")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDownloadDialog(info.get("url"));
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }
        });
    }

    /**
     * Flattens the document into a tag-name to text map, skipping the root "update" tag. A tag
     * that appears twice keeps its last text.
     */
    private HashMap<String, String> parseXml(InputStream is) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // nextText leaves the parser on the matching END_TAG, so the loop's next() continues
            // with the following sibling.
            if (type == XmlPullParser.START_TAG && !"update".equals(parser.getName())) {
                map.put(parser.getName(), parser.nextText());
            }
        }
        // Reached only when parsing succeeds; an exception skips it and goes to checkUpdate's
        // catch.
        is.close();
        return map;
    }

    /**
     * Shows a non-cancelable progress dialog so the user can't leave it mid-download, then does
     * the network work on a new thread.
     */
    private void showDownloadDialog(final String url) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("正在更新")
                .setView(v).setCancelable(false).show();
        new Thread() {
            @Override
            public void run() {
                // Fixed name in the app's private files directory, so each download overwrites the
                // previous one.
                final File apkFile = new File(mContext.getFilesDir(), "update.apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength returns -1 when the server sends no length; progress then
                    // stays at 0.
                    final int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[1024];
                    int count = 0;
                    // Reading stops when read returns -1 at end of stream.
                    for (int n; (n = is.read(buf)) > 0; ) {
                        fos.write(buf, 0, n);
                        count += n;
                        // Percent of bytes so far: with length 2048, after the first 1024-byte
                        // read progress is 1024*100/2048 = 50. A final copy is needed so the
                        // runnable can capture it.
                        final int progress = length > 0 ? count * 100 / length : 0;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setProgress(progress);
                            }
                        });
                    }
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    show("下载失败，请稍后再试");
                    return;
                } finally {
                    // Runs on success and on failure, and before the catch's return takes effect,
                    // so the dialog is always dismissed.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
                // 不是本软件的安装包就不安装
                PackageInfo archive = mContext.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
                // getPackageArchiveInfo returns null for a file it can't parse as a package; a
                // parsable package with another name is also deleted.
                if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
                    apkFile.delete();
                    show("下载失败，请稍后再试");
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // A content uri from FileProvider rather than a file uri, since newer
                        // Android versions reject file uris passed to other apps. The authority
                        // must match a FileProvider the app declares, and that provider must
                        // expose the files directory.
                        i.setDataAndType(FileProvider.getUriForFile(mContext,
                                StaticParam.FILE_PROVIDER, apkFile), "application/vnd.android.package-archive");
                        // NEW_TASK lets a non-Activity context start the installer; the read grant
                        // lets the installer open the content uri.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(i);
                    }
                });
            }
        }.start();
    }

    /**
     * Toasts are posted to the main thread because both callers run on background threads.
     */
    private void show(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
