/*
 * Shows image buttons that either download and install another app or open a web page in
 * WebViewActivity, plus tab buttons that switch to other activities. A download runs like this:
 * installWeatherApp checks whether the package is installed and whether the network is up.
 * downloadApp then shows a non-cancelable dialog holding a CircleBar and starts DownLoadThread.
 * That thread streams the HTTP body into one file under the app's files directory and posts
 * DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_ERROR to mHandler. On finish, installApk checks the
 * archive's package name against mPackageName and hands the file to the system installer through
 * FileProvider. mSavePath, mPackageName and progress are written by the thread and read on the
 * main thread.
 */
package com.talvaZa.biorhythms.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.circlebar.CircleBar;
import com.talvaZa.biorhythms.util.CYouMengStatistics;
import com.talvaZa.biorhythms.util.CheckProgectIsInstalled;
import com.talvaZa.biorhythms.util.WebSituation;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 软件中心页面：推荐下载其他应用，或打开其他软件的官网页面。
 */
public class SoftCenter extends Activity {

	/** 下载服务器地址；不为 null 时替换下载 url 里的服务器，运行和测试时指向本机 */
	public static String SERVER = null;

	/**
	 * Connect timeout in milliseconds; only the connect step is limited, since no read timeout is
	 * set.
	 */
	private static final int OUTTIME = 1500;
	private ImageButton m_btn_shengwuzhong, m_btn_misuo, m_btn_folder,
			m_btn_chk, m_btn_clos_ontime, m_btn_pc_watcher, m_btn_usb_watcher;
	private Button m_btn_buttonFirstPage, m_btn_buttonSetPage,
			m_btn_buttonAboutPage;
	private DownLoadThread mDownLoadThread;
	private String mSavePath;
	private String mPackageName;
	/**
	 * Percentage written by the download thread just before each DOWNLOAD message and read by the
	 * handler when that message runs.
	 */
	private int progress;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_ERROR = 3;
	private Dialog mDownloadDialog;
	private FileOutputStream mfos;
	private InputStream mInputStream;
	private HttpURLConnection connection;
	private CircleBar mCircleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soft_center_layout);
		CActivityCollector.getInstance().addActivity(this);

		initWidgets();
	}

	private void initWidgets() {

		ActionBar actionBar = SoftCenter.this.getActionBar();
		actionBar.hide();

		m_btn_buttonFirstPage = (Button) findViewById(R.id.firstActivity_btn);
		m_btn_buttonSetPage = (Button) findViewById(R.id.setActivity_btn);
		m_btn_buttonAboutPage = (Button) findViewById(R.id.aboutActivity_btn);

		m_btn_shengwuzhong = (ImageButton) findViewById(R.id.shengwuzhong_button);
		m_btn_misuo = (ImageButton) findViewById(R.id.misuo_button);
		m_btn_folder = (ImageButton) findViewById(R.id.folder_button);
		m_btn_chk = (ImageButton) findViewById(R.id.chk_button);
		m_btn_clos_ontime = (ImageButton) findViewById(R.id.closed_button);
		m_btn_pc_watcher = (ImageButton) findViewById(R.id.pc_button);
		m_btn_usb_watcher = (ImageButton) findViewById(R.id.usb_button);

		m_btn_buttonFirstPage.setOnClickListener(new MyOnClickListener());
		m_btn_buttonAboutPage.setOnClickListener(new MyOnClickListener());
		m_btn_buttonSetPage.setOnClickListener(new MyOnClickListener());

		m_btn_shengwuzhong.setOnClickListener(new MyOnClickListener());
		m_btn_misuo.setOnClickListener(new MyOnClickListener());
		m_btn_folder.setOnClickListener(new MyOnClickListener());
		m_btn_chk.setOnClickListener(new MyOnClickListener());
		m_btn_clos_ontime.setOnClickListener(new MyOnClickListener());
		m_btn_pc_watcher.setOnClickListener(new MyOnClickListener());
		m_btn_usb_watcher.setOnClickListener(new MyOnClickListener());

		// Marks the Set tab as the current page; a click on it matches no case in the listener and
		// does nothing.
		m_btn_buttonSetPage.setTextColor(Color.rgb(37, 149, 243));

		m_btn_buttonSetPage.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.soft48_selected, 0, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The page finishes as soon as it is no longer visible, so opening the web view, installer
		// or another tab removes it from the back stack.
		SoftCenter.this.finish();
	}

	@Override
	protected void onDestroy() {
	    CActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The progress field is read when the message is handled, not when it was sent, so
			// several queued messages may all show the newest value.
			case DOWNLOAD:
				// 显示下载进度
				mCircleBar.update(progress);
				break;

			case DOWNLOAD_FINISH:
				// The dialog is closed before installApk; a successful install ends the process,
				// so only a missing or rejected file reaches the next case.
				mDownloadDialog.cancel();
				installApk();
				// 安装包不存在或不是所要的应用时继续按下载中断处理

			case DOWNLOAD_ERROR:
				closeDownLoad("网络不稳定，下载被迫中断");
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Kept so showToast can cancel the previous toast before showing a new one.
	 */
	private Toast mToast;
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.misuo_button:
				// 设置米锁点击次数
				CYouMengStatistics.clickMISuo(SoftCenter.this);
				// The package name is used both for the installed check and to verify the
				// downloaded archive in installApk.
				installWeatherApp("com.belvivio.dogoodsoftjiami",
						"https://www.appstore.example/app/misuo1.2_gw.apk");
				break;
			case R.id.shengwuzhong_button:
				// 设置好天气点击次数
				CYouMengStatistics.clickHaotianqi(SoftCenter.this);
				installWeatherApp("com.talvaza.niceWeather",
						"https://www.appstore.example/app/weather3.7_gw.apk");
				break;
			case R.id.folder_button:
				// 文件夹加密去官网点击次数
				CYouMengStatistics.clickFolder(SoftCenter.this);
				startWebView("http://www.toolsite.example/folderencryper/?biorhythms3.7");
				break;
			case R.id.chk_button:
				// CHK文件恢复去官网点击次数
				CYouMengStatistics.clickCHK(SoftCenter.this);
				startWebView("http://www.toolsite.example/chkfilerecovery/?biorhythms3.7");
				break;
			case R.id.closed_button:
				// 定时关机去官网点击次数
				CYouMengStatistics.clickPCClose(SoftCenter.this);
				startWebView("http://www.toolsite.example/shutdown/?biorhythms3.7");
				break;
			case R.id.pc_button:
				// 电脑监控去官网点击次数
				CYouMengStatistics.clickPCJiankong(SoftCenter.this);
				startWebView("http://www.toolsite.example/pcsc/?biorhythms3.7");
				break;
			case R.id.usb_button:
				// U盘软件去官网点击次数
				CYouMengStatistics.clickU3000(SoftCenter.this);
				startWebView("http://www.toolsite.example/udisk/?biorhythms3.7");
				break;
			case R.id.firstActivity_btn:
				SoftCenter.this.startActivity(new Intent(SoftCenter.this,
						FirstActivity.class));
				SoftCenter.this.finish();
				break;
			case R.id.aboutActivity_btn:
				SoftCenter.this.startActivity(new Intent(SoftCenter.this,
						AboutActivity.class));
				SoftCenter.this.finish();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 弹出toast提示
	 * 
	 * @param string_text
	 *            传入一个String类型的参数，就是toast中要提示的文字信息呀。
	 */
	private void showToast(String string_text) {
		if (mToast != null) {
			mToast.cancel();
		}

		mToast = Toast.makeText(SoftCenter.this, string_text, Toast.LENGTH_SHORT);
		// Centred on screen, shifted down 60 px.
		mToast.setGravity(Gravity.CENTER, 0, 60);
		mToast.show();
	}

	private void installWeatherApp(String packageName, String downloadUrl) {
		// An installed app short-circuits before the network check, so no download starts for it
		// even when online.
		if (CheckProgectIsInstalled.isProgectInstalled(SoftCenter.this,
				packageName)) {

			showToast("您已安装过此应用咯");

		} else if (WebSituation.isConnect(SoftCenter.this)) {
			downloadApp(packageName, downloadUrl);
		} else {
			showToast("网络没有打开哟");
		}
	}

	private void downloadApp(String packageName, String downloadUrl) {
		// Stored before the thread starts because installApk reads it later on the main thread to
		// verify the archive.
		mPackageName = packageName;
		createDownLoadDialog();
		mDownLoadThread = new DownLoadThread(downloadUrl);
		mDownLoadThread.start();
	}

	// close downLoad
	private void closeDownLoad(String msg) {
		// Called on the main thread from the handler, after a download was started, so
		// mDownLoadThread is set; the catch still covers any failure while interrupting.
		if (mDownloadDialog != null) {
			mDownloadDialog.cancel();
		}
		try {
			if (mDownLoadThread.isAlive() || !mDownLoadThread.isInterrupted()) {
				mDownLoadThread.interrupt();
			}
		} catch (Exception e) {
			Log.e("", "互荐页面下载软件中断线程异常:" + e);
		}

		showToast(msg);
	}

	// DownLoad Thread
	private class DownLoadThread extends Thread {
		private String downloadUrl;

		public DownLoadThread(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void run() {
			// 存到本应用的私有目录，别的应用改不了安装包
			mSavePath = SoftCenter.this.getFilesDir().getAbsolutePath()
					+ "/download";

			// URL无效的话跳过下载
			URL url = null;
			try {
				// When SERVER is set, the regex replaces only the scheme and host, up to the first
				// slash after them, with SERVER, keeping the path and query. If the result is
				// malformed, url stays null and nothing is downloaded or reported.
				url = new URL(SERVER == null ? downloadUrl : downloadUrl.replaceFirst("^https?://[^/]+", SERVER));
			} catch (MalformedURLException e) {
				Log.e("", "软件中心下载好天气获取URL异常:" + e);
			}
			if (url != null) {
				try {
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(OUTTIME);
					connection.setRequestMethod("GET");
					connection.connect();
					// Any status other than 200 posts an error and returns; the finally block
					// still disconnects.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
						return;
					}

					// 获取文件大小
					int length = connection.getContentLength();
					// 创建输入流
					mInputStream = connection.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// The file name is fixed whatever the package is, so each download overwrites
					// the same file, and installApk looks for that same name.
					File apkFile = new File(mSavePath,
							"com.talvaza.niceWeather");
					mfos = new FileOutputStream(apkFile);
					// Running byte total; with a content length of 4096, the first 1024-byte read
					// gives 1024 / 4096 * 100 = 25.
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = mInputStream.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// read returns -1 at end of stream; that is the only exit from the loop
						// other than an exception.
						if (numread < 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}

						// One progress message is posted per chunk of up to 1024 bytes, before
						// that chunk is written.
						mHandler.sendEmptyMessage(DOWNLOAD);
						mfos.write(buf, 0, numread);
					} while (true);
				} catch (IOException e) {
					// An IO failure at any point, including mid-stream, posts an error; the
					// partial file stays until the next download overwrites it.
					Log.e("", "软件中心下载好天气URL建立连接异常:" + e);
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				} finally {
					// Runs on every exit path, including the early return on a bad status code.
					if (null != mfos) {
						try {
							mfos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (null != mInputStream) {
						try {
							mInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (null != connection) {
						connection.disconnect();
					}
				}
			}
		}

	}

	// create downLoad dialog
	private void createDownLoadDialog() {

		View v = LayoutInflater.from(this).inflate(R.layout.circle_layout, null);
		mCircleBar = (CircleBar) v.findViewById(R.id.soft_center_circle);

		mDownloadDialog = new Dialog(this, R.style.round_dialog);
		mDownloadDialog.setContentView(v);
		// The dialog cannot be dismissed by the user; only the handler's cancel calls close it.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();

		// 控制对话框大小
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Window window = mDownloadDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog width is 40% of the screen; a 1080 px wide screen gives 432 px. Height stays
		// as set by the layout.
		lp.width = (int) (0.4 * metrics.widthPixels);
		window.setAttributes(lp);

	}

	// install apk
	private void installApk() {
		File apkfile = new File(mSavePath, "com.talvaza.niceWeather");
		if (!apkfile.exists()) {
			return;
		}
		// 不是所要下载的应用的安装包就不安装
		PackageInfo archive = getPackageManager().getPackageArchiveInfo(
				apkfile.getPath(), 0);
		// The archive is rejected and deleted if the package manager cannot parse it (null) or if
		// its package differs from the one requested.
		if (archive == null || !mPackageName.equals(archive.packageName)) {
			apkfile.delete();
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// The file lies in private app storage, so it is exposed as a FileProvider content URI,
		// and the installer is granted read access to it.
		i.setDataAndType(FileProvider.getUriForFile(this,
				StaticParam.FILE_PROVIDER, apkfile),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(i);

		// The process ends right after the installer is launched, so on success the handler never
		// continues into the DOWNLOAD_ERROR case.
		System.exit(0);
	}

	// Start webView
	private void startWebView(String url) {

		if (WebSituation.isConnect(SoftCenter.this)) {
			Intent intent = new Intent(SoftCenter.this, WebViewActivity.class);

			// A null or empty url silently does nothing, with no toast.
			if (null != url && !url.isEmpty()) {
				intent.putExtra("targetURL", url);
				SoftCenter.this.startActivity(intent);
			}
		} else {
			showToast("当前没有网络哟");
		}
	}

	/**
	 * 统计之onResume方法
	 */
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time this page.
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计之onPause方法
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
