/*
 * Runs the main biorhythm screen for one person. It shows today's intelligence, power and
 * emotional scores, a scrolling chart of the three curves, text advice, a blinking danger-days
 * bulb, sharing and SMS, and a press-back-twice exit. onCreate binds the widgets and builds helper
 * objects, then starts a background thread (drawLineFromDatabase) that reads the person from the
 * launch bundle or from the first database user and computes the score arrays. That thread posts
 * GETDBDATASUCCESS to mHandler, which builds the chart on the main thread before filling in
 * scores, advice and listeners. Static fields (ONLY_MAIN_ONE, count, info, START_INFO) are shared
 * by every instance in the process.
 */
package com.talvaZa.biorhythms.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.dangerousDays.DangerousDaySituation;
import com.talvaZa.biorhythms.activity.dangerousDays.DangerousDaysInfutureActivity;
import com.talvaZa.biorhythms.activity.dangerousDays.GetMostDangerousDays;
import com.talvaZa.biorhythms.activity.service.SendStartInfoDataService;
import com.talvaZa.biorhythms.activity.share.CUMShare;
import com.talvaZa.biorhythms.getprice.service.ListenNetStateService;
import com.talvaZa.biorhythms.pojo.StartInfo;
import com.talvaZa.biorhythms.pojo.Suggestion;
import com.talvaZa.biorhythms.user.CAuthorityCheckor;
import com.talvaZa.biorhythms.util.BuildChart;
import com.talvaZa.biorhythms.util.CPhoneinfoCollector;
import com.talvaZa.biorhythms.util.CYouMengStatistics;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.CustomDialogBuilder;
import com.talvaZa.biorhythms.util.DataForChartYvaluesUtil;
import com.talvaZa.biorhythms.util.DateForChartXvaluesUtil;
import com.talvaZa.biorhythms.util.DateToString;
import com.talvaZa.biorhythms.util.DoWithBitmap;
import com.talvaZa.biorhythms.util.GetPhoneNumberByName;
import com.talvaZa.biorhythms.util.GetUserLife;
import com.talvaZa.biorhythms.util.QiDongCount;
import com.talvaZa.biorhythms.util.RotateBitMap;
import com.talvaZa.biorhythms.util.SysApplication;
import com.belvivio.util.crash.CActivityCollector;
import com.belvivio.util.startUpInfo.collectInfo.CGetEndStartUp;
import com.belvivio.util.startUpInfo.collectInfo.CGetStartUpInfo;
import com.belvivio.util.startUpInfo.database.CDatabaseSetting;
import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;
import com.belvivio.util.startUpInfo.sendInfo.CStartUpInfoSend;
import com.belvivio.util.startUpInfo.staticParam.CStaticParam;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Lint is silenced because the Handler is an anonymous inner class and the SimpleDateFormat
 * objects are built without an explicit locale.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class FirstActivity extends Activity {

	// Holds the one live instance; checkFirstActivityIsOnly finishes whatever it held before
	// adding the new one.
	private static ArrayList<Activity> ONLY_MAIN_ONE = new ArrayList<Activity>();
	// Message code sent by the loader thread once the score arrays and the user id are ready; it
	// does not clash with the blink codes 1 and 2.
	private static final int GETDBDATASUCCESS = 99991111;
	// Built by initStartInfoParam only while still null, so at most once per process; sendEndTime
	// later sets its quit time.
	private static StartInfo START_INFO = null;
	// Gate for showBuyDialog: the dialog appears only while this is 0. A swipe sets it to 1, and
	// ACTION_UP in the touch listener resets it to 0, so one drag opens at most one dialog.
	private static int count = 0;
	// These three values are passed both to the start-up info builder in onCreate and to the
	// StartInfo built in initStartInfoParam.
	private static String APP_ID = "a001";
	private static int DOWN_FROME = 25;
	private static int APP_VERSION = 11;
	// Start-up record created when onCreate sends start info; clickQuitDialog reuses it to build
	// the matching end record.
	private static CStartUpInfo info = null;

	// The bulb image alternates between the two drawables on every timer tick scheduled in
	// onResume.
	private ImageView m_iv_dangerDays;
	private Drawable drawableDanger1;
	private Drawable drawableDanger2;

	private LinearLayout m_layoutDetail;
	private TextView m_tv_suggestionTv;
	// 灯泡闪烁的消息标识
	private final static int SHOWDRAW1 = 1;
	private final static int SHOWDRAW2 = 2;
	// 分享按钮的标识
	private final static int HOST = 1;
	private final static int FIREND = 2;
	// 86,400,000 and 3,600,000 ms both fit in an int; in the midnight formulas they are promoted
	// to long by System.currentTimeMillis().
	private static final int DAYMILLS = 24 * 3600 * 1000;
	private static final int HOURMILLS = 3600 * 1000;
	// Cycle lengths in days. The value held in m_l_userLife is taken modulo each one to find the
	// position in that cycle.
	private static final int POWERCIRCLE = 23;
	private static final int EMOTIONALCIRCLE = 28;
	private static final int INTELLIGENCECIRCLE = 33;
	// Series positions in the chart dataset. They must match the order of m_str_titles and the
	// order in which paintChart adds the y arrays: intelligence 0, power 1, emotional 2.
	private static final int POWERINDEX = 1;
	private static final int EMOTIONALINDEX = 2;
	private static final int INTELLIGENCEINDEX = 0;
	// Both strings are appended to the SMS body, and FROMAPP also to the shared text.
	private static final String HOMEURL = "http://www.biorhythm-app.example";
	private static final String FROMAPP = " --来自安卓手机应用：生物钟";
	// 绘制图表的数据
	private BuildChart m_bc_buildChart;
	// Taken from the dataset in setOntherData; the pan handlers append points to these same series
	// objects so the chart grows while dragging.
	private TimeSeries m_ts_intelligencesSerie;
	private TimeSeries m_ts_powerSerie;
	private TimeSeries m_ts_emotionalsSerie;
	private int[] m_i_colors;
	private Date[] m_date_dates;
	private Date m_date_xDate;
	private DataForChartYvaluesUtil m_dfc_dataY;
	private double[] m_dou_intelligenceScores;
	private double[] m_dou_powerScores;
	private double[] m_dou_emotionalScores;
	private List<Date[]> m_list_xValues;
	private List<double[]> m_list_yValues;
	private String[] m_str_titles;
	private XYMultipleSeriesRenderer m_XYM_renderer;
	private XYMultipleSeriesDataset m_XYMdataset;
	private GraphicalView m_gv_mChartView;
	private DateForChartXvaluesUtil m_dfc_dateUtil;
	private Date m_date_dateToday;
	// 图表控制参数
	private int m_i_count;
	private int m_i_countLeft;
	// Set by drawLineFromDatabase on the loader thread and used to pick between the share and
	// notify-friend buttons.
	private int m_i_currentUserid;
	// 数据存储类
	private DBManager m_db_mDbManager;
	// 各控件以及布局定义
	private Button m_btn_buttonMyFriend;
	private Button m_btn_buttonFirstPage;
	private Button m_btn_buttonSetPage;
	private Button m_btn_buttonAboutPage;
	private Button m_btn_buttonShare;
	private TextView m_tv_titleUserName;
	private LinearLayout m_ll_zhiLi;
	private LinearLayout m_ll_tiLi;
	private LinearLayout m_ll_qingxu;
	// 这个是综合页面
	private RadioGroup m_rg_mRadioGroup;
	private RelativeLayout m_relaLayout_zonghe;
	private RelativeLayout m_layoutTrend;
	private Button m_btn_buttonNoticeFriendButton;
	private RatingBar m_ratBar_zhili;
	private RatingBar m_ratBar_tili;
	private RatingBar m_ratBar_qingxu;
	// 表盘图片显示
	private Bitmap m_bitmap_forzhuangtaiPoint;
	// These two bitmaps are owned here and recycled in onDestroy.
	private Bitmap m_bmMultipleScore = null;
	private Bitmap m_bmZhuangTaiPoint = null;
	private ImageView m_imageView_zhuangtaiPoint;
	private DoWithBitmap m_doWithBitmap;
	private ImageView m_iv_multipleScoreImageView;
	private TextView m_tv_zonghedefen;
	// Each array holds three drawable ids, one per size bucket (540, 720 and 1080), chosen by the
	// on-screen target height.
	private int[] m_imultipleScoreImages;
	private int[] m_imultipleScoreArrowImages;
	// Integer mean of today's three scores, for example (80 + 60 + 40) / 3 = 60.
	private int m_i_multipleScore;
	// 数据布局
	private LinearLayout m_ll_chartLayout;
	// 当前用户
	private String m_str_userNameFromBundle;
	private String m_str_userjobFromBundle;
	private int m_i_userYear;
	private int m_i_userMonth;
	private int m_i_userDay;
	private int m_i_userYearFromBundle;
	private int m_i_userMonthFromBundle;
	private int m_i_userDayFromBundle;
	// 各周期的余数
	private int m_i_emotionalRemainder;
	private int m_i_powerRemainder;
	private int m_i_intelligenceRemainder;
	private CPhoneinfoCollector collectInfo;
	private CStartUpInfoSend mStartUpInfoSend;
	private CUMShare m_umShare;
	// Degrees of needle rotation per score point, so a score of 100 turns the needle 292 degrees
	// and 50 turns it 146 degrees.
	private static final float ANGLEPERSCORE = (float) 2.92;
	// The rating bars use a 0–100 scale so raw scores can be set as progress directly.
	private static final int RATINGBARMAX = 100;
	// Number of days shown on screen and computed per score array.
	private static final int XCOUNTS = 8;
	// Neutral score used when the arrays are null and for chart points before the birthday bound.
	private static final int SCORETOSHOW = 50;
	// The day after birth. Backward panning compares the chart against this and adds placeholder
	// points once it is reached.
	private Date m_date_userBirthdayOneMoreDayForCompare;
	private Calendar m_cal_userBirthdayOneMoreDayForCompare;

	// Comes either from GetUserLife or from the "userLife" bundle extra; every cycle remainder and
	// every chart score is derived from it.
	private long m_l_userLife;
	// 科学分析建议
	private String m_str_suggestionAboutPower;
	private String m_str_suggestionAboutIntelligence;
	private String m_str_suggestionAboutEmotional;
	private String m_str_suggestionAboutUpOrDownWithPower;
	private String m_str_suggestionAboutUpOrDownWithIntelligence;
	private String m_str_suggestionAboutUpOrDownWithEmotional;

	// Captured when the instance is constructed and passed to the stay-time statistic in each
	// onPause.
	private long startTime = System.currentTimeMillis(); // 计算用户启动时间（总共的）

	// Re-read from CAuthorityCheckor on every onResume; it unlocks panning, danger-day details and
	// the chart-tap toasts.
	private boolean buyed = false;
	// A new Timer is created in each onResume and cancelled in onPause.
	private Timer m_timer;
	// Created during construction on the main thread, so handleMessage runs there; the timer and
	// loader threads post here instead of touching views themselves.
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWDRAW1:
				m_iv_dangerDays.setImageDrawable(drawableDanger1);
				break;
			case SHOWDRAW2:
				m_iv_dangerDays.setImageDrawable(drawableDanger2);
				break;
			// paintChart must run before setOntherData, because the latter reads the series from
			// m_XYMdataset and attaches listeners to m_gv_mChartView. msg.obj carries the boxed
			// user id.
			case GETDBDATASUCCESS:
				paintChart(m_ll_chartLayout, m_i_colors, m_bc_buildChart);
				setOntherData();
				setShartButtonText((Integer) msg.obj);
			default:
				break;
			}
		}

	};
	// Number of back presses still inside the two-second exit window.
	private int m_i_quiteCount;
	// The last toast shown, kept so showToast can cancel it.
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with the crash activity collector; onDestroy removes it again.
		CActivityCollector.getInstance().addActivity(this);
		// 把第一个进去的activity放到数组中用来判断setactivity返回
		checkFirstActivityIsOnly();
		// 将自身加入退出列表
		regestQuitList();
		// 获得该用户的信息
		checkDBSize();
		// checkDBSize may already have called finish(), but finish() does not stop onCreate, so
		// the remaining steps still run.
		setContentBackView();

		// Must follow setContentView so findViewById finds the views, and must precede
		// initMyTarget, which sets the rating bar maxima.
		initMyWidget();

		// 初始化数据（放入一个地方）
		initMyTarget();

		// 根据数据绘制图像
		createCurveData();

		// 只有第一次启动App时才向服务器发送数据
		if (CStaticParam.CAN_SEND) {
			// 更改数据库
			CDatabaseSetting.databaseTable("TABLENAME");

			// Cleared before sending so that another onCreate in the same process does not send
			// again; clickQuitDialog sets it back to true.
			CStaticParam.CAN_SEND = false;
			// 实例化启动信息参数
			info = CGetStartUpInfo.initStartInfoParam(this, APP_ID,
					DOWN_FROME, APP_VERSION);
			mStartUpInfoSend = new CStartUpInfoSend(this, info);
			mStartUpInfoSend.start();
		}

		// 开启动监听网络服务
		startService(new Intent(this, ListenNetStateService.class));

	}

	// Runs on the main thread after paintChart. Each step sits in its own try block, so a failure
	// is reported through CrashSender and the following steps still run. showScoresAndlamp is the
	// one step not wrapped.
	private void setOntherData() {

		try {
			// Indexes 0, 1 and 2 follow the order of the y lists added in paintChart.
			m_ts_intelligencesSerie = (TimeSeries) m_XYMdataset.getSeriesAt(0);
			m_ts_powerSerie = (TimeSeries) m_XYMdataset.getSeriesAt(1);
			m_ts_emotionalsSerie = (TimeSeries) m_XYMdataset.getSeriesAt(2);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}

		try {
			// 设置第一个标题内容为用户的名字
			setTitleText(m_str_userNameFromBundle);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}

		// 显示分数,显示指针
		showScoresAndlamp(m_dou_intelligenceScores,
				m_dou_powerScores, m_dou_emotionalScores);

		try {
			// 设置各控件的监听
			setMyWidgetAction();
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}

		try {
			// Example: a life value of 10000 gives 10000 % 28 = 4, 10000 % 23 = 18 and 10000 % 33
			// = 1.
			m_i_emotionalRemainder = (int) (m_l_userLife % EMOTIONALCIRCLE);
			m_i_powerRemainder = (int) (m_l_userLife % POWERCIRCLE);
			m_i_intelligenceRemainder = (int) (m_l_userLife % INTELLIGENCECIRCLE);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}

		try {
			showSuggestion(m_i_powerRemainder, m_i_intelligenceRemainder,
					m_i_emotionalRemainder, m_str_userjobFromBundle,
					m_tv_suggestionTv);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
	}

	// 启动线程，创建数据
	private void createCurveData() {
		// The database read and score computation run off the main thread; the result returns
		// through mHandler because views may only be touched on the main thread.
		new Thread(new Runnable() {
			public void run() {
				// This local variable takes the returned id; drawLineFromDatabase has already set
				// the field of the same name.
				int m_i_currentUserid = drawLineFromDatabase();

				// obtainMessage takes a Message from the handler's pool instead of allocating one.
				Message msg = mHandler.obtainMessage();// 获取一个Message
				msg.obj = m_i_currentUserid;
				msg.what = GETDBDATASUCCESS;// message的标识
				mHandler.sendMessage(msg);// 发送该消息

			}
		}).start();

	}

	// 设置contentView
	private void setContentBackView() {
		try {
			setContentView(R.layout.activity_first);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
	}

	// 判断DB的Size为0
	private void checkDBSize() {
		m_db_mDbManager = new DBManager(this);
		// An empty user table sends the user to the personal-info page and finishes this screen.
		if (m_db_mDbManager.query().size() == 0) {
			Intent intent2 = new Intent(this, PersionalInfoActivity.class);
			startActivity(intent2);
			finish();
		}
	}

	// 将自身加入退出列表
	private void regestQuitList() {
		try {
			SysApplication.getInstance().addActivity(this);// 加入退出列表
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
	}

	// 把第一个进去的activity放到数组中用来判断setactivity返回
	private void checkFirstActivityIsOnly() {
		// Finishes each earlier instance and empties the list, so after this call it holds only
		// the new instance.
		if (ONLY_MAIN_ONE.size() != 0) {
			for (Activity activity : ONLY_MAIN_ONE) {
				activity.finish();
			}
			ONLY_MAIN_ONE.clear();
		}
		ONLY_MAIN_ONE.add(this);
	}

	/**
	 * 获取当前X,Y轴的最大最小值
	 * 
	 * @return
	 */
	public double[] getRange() {
		// Order is x min, x max, y min, y max. Index 0 is the time in ms at the chart's left edge,
		// which the pan logic reads.
		double[] rangeDouble = { m_XYM_renderer.getXAxisMin(),
				m_XYM_renderer.getXAxisMax(), m_XYM_renderer.getYAxisMin(),
				m_XYM_renderer.getYAxisMax() };
		return rangeDouble;
	}

	/**
	 * 根据现在的时间轴的最右侧时间获取前方的预测时间(前推数格)<p>
	 * 每次移动一个XCount(XCOUNT)个数格
	 * 
	 * @param minDate
	 * @param count
	 * @return
	 * @throws ParseException
	 */
	public Date getDateAfterNow(Date minDate, int count)
			throws ParseException {
		// Each step moves the date forward by XCOUNTS chart cells counted from the given date.
		return m_dfc_dateUtil.lastDate(minDate, XCOUNTS, count);
	}

	/**
	 * 通过现在的时间轴的最左侧时间获取后方的时间（后退数格）
	 * 
	 * @param minDate
	 * @param count
	 * @return
	 * @throws ParseException
	 */
	public Date getDateBeforNow(Date minDate, int count) throws ParseException {
		return m_dfc_dateUtil.firstDate(minDate, count);
	}

	// Returns true only when an active network reports both isConnected() and the CONNECTED state.
	// A missing manager or any exception gives false, and the exception is reported.
	public static boolean isConnect(Context context) {
		try {// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// 判断当前网络是否已经连接
				if (info != null && info.isConnected()
						&& info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception e) {
			new CrashSender(context, e).sendException();
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private void showDangerDaysDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				FirstActivity.this, 3);
		builder.setTitle("亲爱的" + m_str_userNameFromBundle);
		// 获取这段时间最危险的日子的情况
		GetMostDangerousDays getMostDangerousDays = new GetMostDangerousDays(
				(int) m_l_userLife);
		List<DangerousDaySituation> dangerousDaySituations = getMostDangerousDays.getDangerousDaysSituation();
		int iDangerousCount = 0;
		int imoreDangerousCount = 0;
		int imostDangerousCount = 0;
		for (DangerousDaySituation dangerousDaySituation : dangerousDaySituations) {
			// Each day's combined danger level is parsed from a string; levels 1, 2 and 3 are
			// counted separately and any other value is ignored.
			int score = Integer.parseInt(dangerousDaySituation.getZongheDanger());
			switch (score) {
			case 1:
				iDangerousCount++;
				break;
			case 2:
				imoreDangerousCount++;
				break;
			case 3:
				imostDangerousCount++;
				break;
			}

		}
		// The end date in the message is today plus 180 days.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 180);
		Date futureDate = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		builder.setMessage("截止" + simpleDateFormat.format(futureDate) + "," + "\n"
				+ "您的状态特别差的日子有" + imoreDangerousCount + "天，" + "\n"
				+ "您的状态较差的日子有" + iDangerousCount + "天，" + "\n" + "是否前去查看?");

		// 设置button
		builder.setPositiveButton("去查看", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Buyers go straight to the list; others get the upgrade prompt with fromQuxian
				// false, which leaves the static count untouched.
				if (buyed) {
					showDangerousDays();
				} else {
					showBuyDialog(false);
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 显示最危险的日子
	 */
	private void showDangerousDays() {
		// Only the life value and the name are passed on; the other activity recomputes the days
		// from them.
		Intent intent = new Intent(FirstActivity.this,
				DangerousDaysInfutureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("userLife", (int) m_l_userLife);
		bundle.putString("userName", m_str_userNameFromBundle);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * toast 显示形式 避免多次显示
	 */
	private void showToast(String textShow) {
		// Cancelling the previous toast makes rapid taps replace the message instead of queueing
		// one toast after another.
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(FirstActivity.this, textShow,
				Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 60);
		mToast.show();
	}

	// HOST or FIREND as set by setShartButtonText; the share button acts only when this is HOST.
	private int m_i_shareButtonFlag;

	// 判断分享按钮的文字

	public void setShartButtonText(int m_i_currentUserid) {
		// User id 1 counts as the device owner and gets the share button; any other id gets the
		// notify-friend SMS button instead.
		if (m_i_currentUserid == 1) {
			m_btn_buttonShare.setVisibility(View.VISIBLE);
			m_btn_buttonNoticeFriendButton.setVisibility(View.GONE);
			m_i_shareButtonFlag = HOST;
		} else {
			m_btn_buttonShare.setVisibility(View.GONE);
			m_btn_buttonNoticeFriendButton.setVisibility(View.VISIBLE);
			m_i_shareButtonFlag = FIREND;
		}

	}

	// 发送短信
	private void sendSMSWithNoNumber(String smsBody) {
		// An "smsto:" URI with no number opens the messaging app with the body filled in and no
		// recipient.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", smsBody);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到发送短信程序", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendSMSWithNumber(String smsBody, String number) {
		// The number is appended directly to the URI so the message is addressed to that contact.
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", smsBody);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到发送短信程序", Toast.LENGTH_SHORT).show();
		}
	}

	// 启动ActivityForresult来显示添加
	public void startActivityForResultToShowPersonInfoListActivity(
			long m_l_userLife, int m_i_userYearFromBundle,
			int m_i_userMonthFromBundle, int m_i_userDayFromBundle,
			String m_str_userNameFromBundle, String m_str_userjobFromBundle) {
		// The bundle keys match those read by drawLineFromDatabase, except "userId", which is not
		// put here.
		Intent intent = new Intent(FirstActivity.this,
				ShowPersonInfoListActivity.class);
		Bundle bundleToShowActivity = new Bundle();
		bundleToShowActivity.putLong("userLife", m_l_userLife);
		bundleToShowActivity.putInt("userYear", m_i_userYearFromBundle);
		bundleToShowActivity.putInt("userMonth", m_i_userMonthFromBundle);
		bundleToShowActivity.putInt("userDay", m_i_userDayFromBundle);
		bundleToShowActivity.putString("userName", m_str_userNameFromBundle);
		bundleToShowActivity.putString("userJob", m_str_userjobFromBundle);
		intent.putExtras(bundleToShowActivity);
		startActivityForResult(intent, 0);
	}

	// 绘制数据库中的数据曲线
	public int drawLineFromDatabase() {
		// Runs on the loader thread. Launch extras take priority; without extras the first
		// database user is used.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			// 判断数据库中出产生第一个用户的生日是否存在
			Object[] firstUserBirth = m_db_mDbManager.queryFirstUser();
			// 判断数据库是否有开始的用户数据,若是有则用此数据，没有则去填写个人信息
			if (firstUserBirth[0] != null && firstUserBirth[1] != null
					&& firstUserBirth[2] != null && firstUserBirth[6] != null) {
				m_i_userYear = (Integer) firstUserBirth[0];
				m_i_userMonth = (Integer) firstUserBirth[1];
				m_i_userDay = (Integer) firstUserBirth[2];
				m_i_currentUserid = (Integer) firstUserBirth[6];
				// The database path derives the life value from the stored birth date, while the
				// bundle path receives it ready-made.
				m_l_userLife = new GetUserLife().getUserLife(m_i_userYear,
						m_i_userMonth, m_i_userDay);
				m_str_userNameFromBundle = (String) firstUserBirth[3];
				m_str_userjobFromBundle = (String) firstUserBirth[4];
				getBirthDateOneMoreToCompare(m_i_userYear,
						m_i_userMonth, m_i_userDay);
				setDataIntoY(m_l_userLife, XCOUNTS);
			} else {
				// With an incomplete first user the screen moves to personal info and finishes;
				// the id field is returned unchanged.
				Intent intent2 = new Intent(FirstActivity.this,
						PersionalInfoActivity.class);
				startActivity(intent2);
				finish();
			}
		} else {
			m_l_userLife = bundle.getLong("userLife");
			m_i_userYearFromBundle = bundle.getInt("userYear");
			m_i_userMonthFromBundle = bundle.getInt("userMonth");
			m_i_userDayFromBundle = bundle.getInt("userDay");
			m_str_userNameFromBundle = bundle.getString("userName");
			m_str_userjobFromBundle = bundle.getString("userJob");
			m_i_currentUserid = bundle.getInt("userId");
			getBirthDateOneMoreToCompare(m_i_userYearFromBundle,
					m_i_userMonthFromBundle, m_i_userDayFromBundle);
			setDataIntoY(m_l_userLife, XCOUNTS);
		}
		// The id goes back to the thread, which places it in the message for setShartButtonText.
		return m_i_currentUserid;
	}

	// 获取比生日晚一天的日历和日期（用来限制图表往回移动）
	public void getBirthDateOneMoreToCompare(int m_i_userYearFromBundle,
			int m_i_userMonthFromBundle, int m_i_userDayFromBundle) {
		// The day plus one is passed as is; DateToString decides how a day past the month end is
		// handled.
		m_date_userBirthdayOneMoreDayForCompare = new DateToString()
				.strToDate(m_i_userYearFromBundle, m_i_userMonthFromBundle,
						m_i_userDayFromBundle + 1);
		m_cal_userBirthdayOneMoreDayForCompare = DateToString
				.dateToCalendar(m_date_userBirthdayOneMoreDayForCompare);

	}

	// 将生命数据加入到图表需要的Y轴的数据
	public void setDataIntoY(long m_l_userLife, int count) {
		// Each array holds count entries starting with today; index 0 is read everywhere as
		// today's score.
		m_dou_intelligenceScores = m_dfc_dataY.getIntelligenceScore(
				m_l_userLife, count);
		m_dou_powerScores = m_dfc_dataY.getPowerScore(m_l_userLife, count);
		m_dou_emotionalScores = m_dfc_dataY.getEmotionalScore(m_l_userLife,
				count);
	}


	// 传入图表布局和颜色绘制图表
	public void paintChart(LinearLayout linearLayout, int[] colors,
			BuildChart buildChart) {
		// Builds the renderer, eight date points from today, and one dataset holding three series
		// that share the same date array, then swaps the new chart view into the layout.
		// Exceptions are only printed, so a failure leaves the dataset and view unset for
		// setOntherData to hit.
		try {
			// 设置图表的显示的参数和绘制时的参数
			m_XYM_renderer = m_bc_buildChart.buildRenderer(m_i_colors);
			m_list_xValues = new ArrayList<Date[]>();

			m_dfc_dateUtil = new DateForChartXvaluesUtil();

			m_date_dates = new Date[XCOUNTS];

			// X轴数据传入
			m_date_dates = new DateForChartXvaluesUtil().dates(
					m_date_dateToday, XCOUNTS, 0);
			// Every series gets the same x dates, one entry per title.
			for (int i = 0; i < m_str_titles.length; i++) {
				m_list_xValues.add(m_date_dates);
			}
			m_list_yValues = new ArrayList<double[]>();
			m_list_yValues.add(m_dou_intelligenceScores);
			m_list_yValues.add(m_dou_powerScores);
			m_list_yValues.add(m_dou_emotionalScores);

			// 构建具体绘制方法
			m_XYMdataset = m_bc_buildChart.buildDateDataset(m_str_titles,
					m_list_xValues, m_list_yValues);
			// 构造图表对象
			m_gv_mChartView = ChartFactory.getTimeChartView(this,
					m_XYMdataset, m_XYM_renderer, "M-d");

			// Removing the old views first keeps repeated painting from stacking charts in the
			// layout.
			m_ll_chartLayout.removeAllViews();
			m_ll_chartLayout.addView(m_gv_mChartView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置综合图中的标题
	public void setTitleText(String m_str_userNameFromBundle) {
		// A null name shows a default label instead of empty text.
		if (m_str_userNameFromBundle == null) {
			m_tv_titleUserName.setText("新用户");
		} else {
			m_tv_titleUserName.setText(m_str_userNameFromBundle);
		}
	}

	// 这里综合状态为智力，体力，情绪的平均值
	public void showScoresAndlamp(double[] intelligenceScores,
			double[] powerScores, double[] emotionalScores) {
		// The dial background is drawn first in both branches; only the needle angle and the texts
		// depend on the scores.
		showMultipleScoreImage(); // 显示分数（就是哪个圆盘）
		if (m_dou_intelligenceScores != null && m_dou_powerScores != null
				&& m_dou_emotionalScores != null) {
			// The checks read the fields rather than the parameters; index 0 is today. Example:
			// 72, 45 and 90 give (207) / 3 = 69, which falls in the 60–79 band.
			m_i_multipleScore = (int) ((m_dou_intelligenceScores[0]
					+ m_dou_powerScores[0] + m_dou_emotionalScores[0]) / 3);
			m_tv_zonghedefen.setText(getZongHeString(m_i_multipleScore));
			getZongHeColor(m_i_multipleScore);
			m_ratBar_zhili.setProgress((int) m_dou_intelligenceScores[0]);
			m_ratBar_tili.setProgress((int) m_dou_powerScores[0]);
			m_ratBar_qingxu.setProgress((int) m_dou_emotionalScores[0]);
			rotateImage(m_i_multipleScore);
		} else {
			m_tv_zonghedefen.setText("一般");
			// With no data every display uses the neutral 50, which falls in the 40–59 band.
			getZongHeColor(SCORETOSHOW);
			m_ratBar_zhili.setProgress(SCORETOSHOW);
			m_ratBar_tili.setProgress(SCORETOSHOW);
			m_ratBar_qingxu.setProgress(SCORETOSHOW);

			rotateImage(SCORETOSHOW);

		}

	}

	// 显示综合图表盘
	private void showMultipleScoreImage() {
		// The dial is sized to 43.7% of the screen height. Example: 1920 px gives 839, so the 1080
		// image is used; 1280 px gives 559, so the 720 image; 960 px gives 419, so the 540 image.
		DisplayMetrics dm = new DisplayMetrics();
		// DisplayMetrics 类描述一般与显示屏幕相关的所有信息，包括尺寸，密度和字体缩放
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ideviceH = dm.heightPixels;
		int itargetH = (int) (ideviceH * 0.437);
		Bitmap bitmap = null;
		if (itargetH <= 540) {
			bitmap = m_doWithBitmap.getBitmap(m_imultipleScoreImages[0]);
		} else if (itargetH > 540 && itargetH <= 720) {
			bitmap = m_doWithBitmap.getBitmap(m_imultipleScoreImages[1]);
		} else {
			bitmap = m_doWithBitmap.getBitmap(m_imultipleScoreImages[2]);
		}
		m_bmMultipleScore = m_doWithBitmap.sizeBitmap(bitmap, itargetH,
				itargetH);
		// The source is recycled only when resizing produced a different bitmap, so the bitmap on
		// screen is never recycled.
		if (bitmap != null && bitmap != m_bmMultipleScore) {
			bitmap.recycle();
		}
		m_iv_multipleScoreImageView.setImageBitmap(m_bmMultipleScore);
	}

	private void showBuyDialog(boolean fromQuxian) {
		// Dialogs from the danger-days path leave count at 0; those from a chart swipe set it to 1
		// so the remaining MOVE events of that drag do not open more dialogs.
		if (count == 0) {
			if (fromQuxian) {
				count = 1;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					FirstActivity.this,
					R.style.Theme_DeviceDefault_Dialog_AlertBlue);
			builder.setTitle("温馨提示");
			builder.setIcon(android.R.drawable.ic_menu_info_details);
			if (fromQuxian) {
				builder.setMessage("只有专业版用户可以查看未来趋势");
			} else {
				builder.setMessage("只有专业版用户可以查看未来危险日期");
			}
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("升级",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startActivity(new Intent(FirstActivity.this,
									CBuyActivity.class));
						}
					});
			AlertDialog dialog = builder.create();
			// Tapping outside does not dismiss it; only the buttons close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			CustomDialogBuilder.dialogTitleLineColor(dialog, this);
		}
	}

	// 切换综合、趋势、分析页面
	class MyOnCheckedChangeListener implements
			android.widget.RadioGroup.OnCheckedChangeListener {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int i_radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) findViewById(i_radioButtonId);
			String str_radioButtonText = rb.getText().toString();
			if ("趋势".equals(str_radioButtonText)) {
				// 友盟统计——“趋势”
				CYouMengStatistics.clickQushi(FirstActivity.this);

				m_relaLayout_zonghe.setVisibility(View.GONE);
				m_layoutTrend.setVisibility(View.VISIBLE);
				m_layoutDetail.setVisibility(View.GONE);
				m_tv_suggestionTv.setVisibility(View.GONE);
			} else if ("分析".equals(str_radioButtonText)) {
				// 友盟统计——“分析”
				CYouMengStatistics.clickFenxi(FirstActivity.this);

				m_relaLayout_zonghe.setVisibility(View.GONE);
				m_layoutTrend.setVisibility(View.GONE);
				m_layoutDetail.setVisibility(View.VISIBLE);
				m_tv_suggestionTv.setVisibility(View.VISIBLE);
			} else if ("综合".equals(str_radioButtonText)) {
				// 友盟统计——“综合”
				CYouMengStatistics.clickZonghe(FirstActivity.this);

				m_relaLayout_zonghe.setVisibility(View.VISIBLE);
				m_layoutTrend.setVisibility(View.GONE);
				m_layoutDetail.setVisibility(View.GONE);
				m_tv_suggestionTv.setVisibility(View.GONE);
			}

		}

	}

	// 直接获取第一视野中左端值，不用移动的时间段
	public void loadChatViewUntilBirth(int count, Date minDate) {
		// One step further back than the given count; the points added are placeholders, not
		// computed scores.
		loadChartViewRightUntilBirth(m_gv_mChartView, minDate, count - 1,
				m_l_userLife);
		Date m_date_xDate = new Date((long) m_ts_intelligencesSerie.getMaxX());
		m_date_xDate.setTime((long) getRange()[0]);
	}

	// 获得图表左侧数据点
	public void seriesAddPointLeft(Date date, int moveTimes, long userLife) {
		// Adds one computed point per series at the given date, using the forward step count; the
		// scores come from the field m_l_userLife.
		m_ts_intelligencesSerie.add(
				date,
				m_dfc_dataY.getIntelligenceScoreByCount(m_l_userLife,
						moveTimes));
		m_ts_powerSerie.add(date,
				m_dfc_dataY.getPowerScoreByCount(m_l_userLife, moveTimes));
		m_ts_emotionalsSerie.add(date,
				m_dfc_dataY.getEmotionalScoreByCount(m_l_userLife, moveTimes));
	}

	// 获得图表右侧数据点
	public void seriesAddPointRight(Date date, int moveTimes, long userLife) {
		// Scores are taken for m_i_countLeft; the touch listener passes that same value as
		// moveTimes.
		m_ts_intelligencesSerie
				.add(date, m_dfc_dataY.getIntelligenceScoreByCountFingerRight(
						m_l_userLife, m_i_countLeft));
		m_ts_powerSerie.add(date, m_dfc_dataY
				.getPowerScoreByCountFingerRight(m_l_userLife, m_i_countLeft));
		m_ts_emotionalsSerie.add(date, m_dfc_dataY
				.getEmotionalScoreByCountFingerRight(m_l_userLife,
						m_i_countLeft));
	}

	// 获取图表右侧数据点（不动部分）
	public void seriesAddPointRightUntilBirth(Date date, int moveTimes,
			long userLife) {
		// Dates before the birthday bound get a flat 50 on all three curves.
		m_ts_intelligencesSerie.add(date, SCORETOSHOW);
		m_ts_powerSerie.add(date, SCORETOSHOW);
		m_ts_emotionalsSerie.add(date, SCORETOSHOW);
	}

	// 加载图表（每移动一次移动XCOUNTS个点）
	public void loadChartViewLeft(GraphicalView graphicalView, Date date,
			Date today, int moveTimes, long userLife) {
		// If the date cannot be computed the passed date is used unchanged, and a point is still
		// added and the chart repainted.
		try {
			date = getDateAfterNow(today, moveTimes);
		} catch (ParseException e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
		seriesAddPointLeft(date, moveTimes, userLife);
		m_gv_mChartView.repaint();
	}

	public void loadChartViewRight(GraphicalView graphicalView, Date date,
			int moveTimes, long userLife) {
		try {
			// Moves back from the given date by the current backward step count before adding the
			// point.
			date = getDateBeforNow(date, moveTimes);
		} catch (ParseException e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
		seriesAddPointRight(date, moveTimes, userLife);

		m_gv_mChartView.repaint();
	}

	public void loadChartViewRightUntilBirth(GraphicalView graphicalView,
			Date date, int moveTimes, long userLife) {
		try {
			date = getDateBeforNow(date, moveTimes);
		} catch (ParseException e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
		seriesAddPointRightUntilBirth(date, moveTimes, userLife);
		m_gv_mChartView.repaint();
	}

	/**
	 * 构造建议
	 * 
	 * @param m_i_powerRemainder
	 * @param m_i_intelligenceRemainder
	 * @param m_i_emotionalRemainder
	 * @param m_str_userjobFromBundle
	 * @param m_tv_suggestionTv
	 */
	public void showSuggestion(int m_i_powerRemainder,
			int m_i_intelligenceRemainder, int m_i_emotionalRemainder,
			String m_str_userjobFromBundle, TextView m_tv_suggestionTv) {
		// Each cycle's text is its level advice, then its rising/falling advice, then a newline.
		// getSuggestionWithoutJob decides the order of the three parts.
		String str_finallySuggestion = null;
		// 根据数据返回建议的语句
		String str_intelligenceSuggestion = accordingIntelligenceRemainderGiveSuggestion(m_i_intelligenceRemainder)
				+ intelligenceUpOrDown(m_i_intelligenceRemainder) + "\n";
		String str_powerSuggestion = accordingPowerRemainderGiveSuggestion(m_i_powerRemainder)
				+ powerUpOrDown(m_i_powerRemainder) + "\n";
		String str_emotionalSuggestion = accordingemotionalRemainderGiveSuggestion(m_i_emotionalRemainder)
				+ emotionalUpOrDown(m_i_emotionalRemainder) + "\n";
		String str_suggestionWithoutJob = getSuggestionWithoutJob(
				m_dou_powerScores, m_dou_intelligenceScores,
				m_dou_emotionalScores, str_intelligenceSuggestion,
				str_powerSuggestion, str_emotionalSuggestion);
		str_finallySuggestion = str_suggestionWithoutJob;

		m_tv_suggestionTv.setText(str_finallySuggestion);
	}

	// Every remainder from 0 to 32 matches exactly one branch: 0 gives index 0; 1–4, 13–15, 18–21
	// and 29–32 give index 3; 5–12 and 22–28 give index 1; 16–17 give index 2. Example: remainder
	// 1 gives index 3.
	public String accordingIntelligenceRemainderGiveSuggestion(
			int m_i_intelligenceRemainder) {
		if (m_i_intelligenceRemainder == 0) {
			m_str_suggestionAboutIntelligence = Suggestion.str_intelligenceSuggestion[0];
		} else if ((m_i_intelligenceRemainder > 0 && m_i_intelligenceRemainder < 5)
				|| (m_i_intelligenceRemainder > 17 && m_i_intelligenceRemainder < 22)) {
			m_str_suggestionAboutIntelligence = Suggestion.str_intelligenceSuggestion[3];
		} else if ((m_i_intelligenceRemainder > 4 && m_i_intelligenceRemainder < 9)
				|| (m_i_intelligenceRemainder > 21 && m_i_intelligenceRemainder < 26)) {
			m_str_suggestionAboutIntelligence = Suggestion.str_intelligenceSuggestion[1];
		} else if ((m_i_intelligenceRemainder > 8 && m_i_intelligenceRemainder < 13)
				|| (m_i_intelligenceRemainder > 25 && m_i_intelligenceRemainder < 29)) {
			m_str_suggestionAboutIntelligence = Suggestion.str_intelligenceSuggestion[1];
		} else if ((m_i_intelligenceRemainder > 12 && m_i_intelligenceRemainder < 16)
				|| (m_i_intelligenceRemainder > 28 && m_i_intelligenceRemainder < 33)) {
			m_str_suggestionAboutIntelligence = Suggestion.str_intelligenceSuggestion[3];
		} else if (m_i_intelligenceRemainder == 16
				|| m_i_intelligenceRemainder == 17) {
			m_str_suggestionAboutIntelligence = Suggestion.str_intelligenceSuggestion[2];
		}
		return m_str_suggestionAboutIntelligence;
	}

	// Covers 0–22. 0 gives index 0; 1–3, 13 and 14 reach the outer else and get index 3; 4–8 and
	// 15–20 give index 1; 9–10 and 21–22 give index 3; 11–12 give index 2. Example: remainder 18
	// gives index 1.
	public String accordingPowerRemainderGiveSuggestion(int m_i_powerRemainder) {
		if (m_i_powerRemainder == 0) {
			m_str_suggestionAboutPower = Suggestion.str_powerSuggestion[0];
		} else if (m_i_powerRemainder >= 4 && m_i_powerRemainder != 13
				&& m_i_powerRemainder != 14) {
			if ((m_i_powerRemainder > 3 && m_i_powerRemainder < 7)
					|| (m_i_powerRemainder > 14 && m_i_powerRemainder < 18)) {
				m_str_suggestionAboutPower = Suggestion.str_powerSuggestion[1];
			} else if ((m_i_powerRemainder > 6 && m_i_powerRemainder < 9)
					|| (m_i_powerRemainder > 17 && m_i_powerRemainder < 21)) {
				m_str_suggestionAboutPower = Suggestion.str_powerSuggestion[1];
			} else if ((m_i_powerRemainder > 8 && m_i_powerRemainder < 11)
					|| (m_i_powerRemainder > 20 && m_i_powerRemainder < 23)) {
				m_str_suggestionAboutPower = Suggestion.str_powerSuggestion[3];
			} else if (m_i_powerRemainder == 11 || m_i_powerRemainder == 12) {
				m_str_suggestionAboutPower = Suggestion.str_powerSuggestion[2];
			}
		} else {
			m_str_suggestionAboutPower = Suggestion.str_powerSuggestion[3];
		}
		return m_str_suggestionAboutPower;
	}

	// Covers 0–27. 0 gives index 0; 1–4, 11–13, 15–18 and 25–27 give index 3; 5–10 and 19–24 give
	// index 1; 14 gives index 2. Example: remainder 4 gives index 3.
	public String accordingemotionalRemainderGiveSuggestion(
			int m_i_emotionalRemainder) {
		if (m_i_emotionalRemainder == 0) {
			m_str_suggestionAboutEmotional = Suggestion.str_emotionalSuggestion[0];
		} else if ((m_i_emotionalRemainder > 0 && m_i_emotionalRemainder < 5)
				|| (m_i_emotionalRemainder > 14 && m_i_emotionalRemainder < 19)) {
			m_str_suggestionAboutEmotional = Suggestion.str_emotionalSuggestion[3];
		} else if ((m_i_emotionalRemainder > 4 && m_i_emotionalRemainder < 8)
				|| (m_i_emotionalRemainder > 18 && m_i_emotionalRemainder < 22)) {
			m_str_suggestionAboutEmotional = Suggestion.str_emotionalSuggestion[1];
		} else if ((m_i_emotionalRemainder > 7 && m_i_emotionalRemainder < 11)
				|| (m_i_emotionalRemainder > 21 && m_i_emotionalRemainder < 25)) {
			m_str_suggestionAboutEmotional = Suggestion.str_emotionalSuggestion[1];
		} else if ((m_i_emotionalRemainder > 10 && m_i_emotionalRemainder < 14)
				|| (m_i_emotionalRemainder > 24 && m_i_emotionalRemainder < 28)) {
			m_str_suggestionAboutEmotional = Suggestion.str_emotionalSuggestion[3];
		} else if (m_i_emotionalRemainder == 14) {
			m_str_suggestionAboutEmotional = Suggestion.str_emotionalSuggestion[2];
		}
		return m_str_suggestionAboutEmotional;
	}

	// 给出体力处于上升还是下降阶段的建议
	public String powerUpOrDown(int m_i_powerRemainder) {
		// Branches are tested in order, so 7 takes the first. Results: 0–7 and 13–17 give index 0,
		// 8–10 and 18–22 give index 1, 11–12 give index 2. Only values outside 0–22 reach the
		// empty text.
		if ((m_i_powerRemainder > -1 && m_i_powerRemainder < 8)
				|| (m_i_powerRemainder > 12 && m_i_powerRemainder < 18)) {
			m_str_suggestionAboutUpOrDownWithPower = Suggestion.str_upOrDownTiLiSuggestion[0];
		} else if ((m_i_powerRemainder > 6 && m_i_powerRemainder < 11)
				|| (m_i_powerRemainder > 17 && m_i_powerRemainder < 23)) {
			m_str_suggestionAboutUpOrDownWithPower = Suggestion.str_upOrDownTiLiSuggestion[1];
		} else if (m_i_powerRemainder == 11 || m_i_powerRemainder == 12) {
			m_str_suggestionAboutUpOrDownWithPower = Suggestion.str_upOrDownTiLiSuggestion[2];
		} else {
			m_str_suggestionAboutUpOrDownWithPower = "";
		}
		return m_str_suggestionAboutUpOrDownWithPower + "\n";
	}

	// 这里返回给用户的只是上升阶段下降阶段的建议
	public String intelligenceUpOrDown(int m_i_intelligenceRemainder) {
		// 0–8 and 18–25 give index 0, 9–15 and 26 or more give index 1, 16–17 give index 2; only
		// negative values get the empty text.
		if ((m_i_intelligenceRemainder > -1 && m_i_intelligenceRemainder < 9)
				|| (m_i_intelligenceRemainder > 17 && m_i_intelligenceRemainder < 26)) {
			m_str_suggestionAboutUpOrDownWithIntelligence = Suggestion.str_upOrDownZhiLiSuggestion[0];
		} else if ((m_i_intelligenceRemainder > 8
				&& m_i_intelligenceRemainder < 16)
				|| m_i_intelligenceRemainder > 25) {
			m_str_suggestionAboutUpOrDownWithIntelligence = Suggestion.str_upOrDownZhiLiSuggestion[1];
		} else if (m_i_intelligenceRemainder == 16
				|| m_i_intelligenceRemainder == 17) {
			m_str_suggestionAboutUpOrDownWithIntelligence = Suggestion.str_upOrDownZhiLiSuggestion[2];
		} else {
			m_str_suggestionAboutUpOrDownWithIntelligence = "";
		}
		return m_str_suggestionAboutUpOrDownWithIntelligence + "\n";
	}

	// 这里返回给用户的是情绪上升阶段下降阶段的建议
	public String emotionalUpOrDown(int m_i_emotionalRemainder) {
		// 0–7 and 15–21 give index 0, 8–13 and 22 or more give index 1, 14 gives index 2; only
		// negative values get the empty text.
		if ((m_i_emotionalRemainder > -1 && m_i_emotionalRemainder < 8)
				|| (m_i_emotionalRemainder > 14 && m_i_emotionalRemainder < 22)) {
			m_str_suggestionAboutUpOrDownWithEmotional = Suggestion.str_upOrDownQingXuSuggestion[0];
		} else if ((m_i_emotionalRemainder > 7 && m_i_emotionalRemainder < 14)
				|| m_i_emotionalRemainder > 21) {
			m_str_suggestionAboutUpOrDownWithEmotional = Suggestion.str_upOrDownQingXuSuggestion[1];
		} else if (m_i_emotionalRemainder == 14) {
			m_str_suggestionAboutUpOrDownWithEmotional = Suggestion.str_upOrDownQingXuSuggestion[2];
		} else {
			m_str_suggestionAboutUpOrDownWithEmotional = "";
		}
		return m_str_suggestionAboutUpOrDownWithEmotional + "\n";
	}

	// Puts the lowest of today's three scores first and the other two in ascending order. Example:
	// intelligence 70, power 40, emotional 55 gives power, then emotional, then intelligence. If
	// any array is null the result is empty.
	public String getSuggestionWithoutJob(double[] m_dou_powerScores,
			double[] m_dou_intelligenceScores, double[] m_dou_emotionalScores,
			String str_intelligenceSuggestion, String str_powerSuggestion,
			String str_emotionalSuggestion) {
		String str_suggestionWithoutJob = "";
		if (m_dou_powerScores != null && m_dou_intelligenceScores != null
				&& m_dou_emotionalScores != null) {
			double d_min2;
			int i_flag;
			// On a tie between intelligence and emotional, intelligence becomes the candidate;
			// power replaces it only when strictly lower.
			if (m_dou_intelligenceScores[0] > m_dou_emotionalScores[0]) {
				d_min2 = m_dou_emotionalScores[0];
				i_flag = EMOTIONALINDEX;
			} else {
				d_min2 = m_dou_intelligenceScores[0];
				i_flag = INTELLIGENCEINDEX;
			}
			if (m_dou_powerScores[0] < d_min2) {
				i_flag = POWERINDEX;
			}
			switch (i_flag) {
			case POWERINDEX:
				str_suggestionWithoutJob = str_suggestionWithoutJob
						+ str_powerSuggestion;
				if (m_dou_intelligenceScores[0] > m_dou_emotionalScores[0]) {
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_emotionalSuggestion;
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_intelligenceSuggestion;

				} else {
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_intelligenceSuggestion;
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_emotionalSuggestion;
				}
				break;
			case INTELLIGENCEINDEX:
				str_suggestionWithoutJob = str_suggestionWithoutJob
						+ str_intelligenceSuggestion;
				if (m_dou_powerScores[0] > m_dou_emotionalScores[0]) {
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_emotionalSuggestion;
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_powerSuggestion;
				} else {
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_powerSuggestion;
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_emotionalSuggestion;
				}
				break;
			case EMOTIONALINDEX:
				str_suggestionWithoutJob = str_suggestionWithoutJob
						+ str_emotionalSuggestion;
				if (m_dou_intelligenceScores[0] > m_dou_powerScores[0]) {
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_powerSuggestion;
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_intelligenceSuggestion;
				} else {
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_intelligenceSuggestion;
					str_suggestionWithoutJob = str_suggestionWithoutJob
							+ str_powerSuggestion;
				}
				break;
			}
		}
		return str_suggestionWithoutJob;
	}

	/**
	 * 第三方回调的代码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the share library's single-sign-on screens go to the handler registered for
		// that request code; other request codes find no handler and are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (m_umShare != null) {
			UMSsoHandler ssoHandler = m_umShare.getUmShare().getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 两秒内连续按两次返回键时发送退出信息并关闭页面
	 */
	public void clickQuitDialog() {
		// The first press shows the hint and starts a 2000 ms timer that takes the count back
		// down. A second press inside that window makes the count 2 and exits; after the window a
		// press counts as a first press again.
		m_i_quiteCount = m_i_quiteCount + 1;
		if (m_i_quiteCount == 1) {
			Toast.makeText(FirstActivity.this, "再次点击即可退出", Toast.LENGTH_SHORT)
					.show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				public void run() {
					m_i_quiteCount = m_i_quiteCount - 1;
				}
			}, 2000);
		} else {
			// 获得通过退出时间的数据对象类
			CGetEndStartUp getEndStartUp = new CGetEndStartUp(this, info);
			// 获得退出的数据类
			CStartUpInfo endInfo = getEndStartUp.getEndStartUp();
			mStartUpInfoSend = new CStartUpInfoSend(this, endInfo);
			mStartUpInfoSend.start();
			// Set back to true so the next onCreate sends start info again.
			CStaticParam.CAN_SEND = true;
			// 结束这个Activity
			finish();
		}
	}

	private void sendEndInfoData(StartInfo startInfo) {
		m_db_mDbManager.insertStartInfo(startInfo);
	}

	/**
	 * 按下系统BACK按钮事件
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats from a held key. The method returns false
		// without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 弹出退出提示
			clickQuitDialog();
		}
		return false;
	}

	// 初始化各控件
	private void initMyWidget() {
		// Binds every view used by later steps; only Resources.NotFoundException is caught here.
		try {
			m_btn_buttonMyFriend = (Button) findViewById(R.id.activity_first_friend_button);
			m_btn_buttonFirstPage = (Button) findViewById(R.id.firstActivity_btn);
			m_btn_buttonSetPage = (Button) findViewById(R.id.setActivity_btn);
			m_iv_dangerDays = (ImageView) findViewById(R.id.firstActivity_dangerousDays_btn);
			drawableDanger1 = getResources().getDrawable(R.drawable.light_unpressed);
			drawableDanger2 = getResources().getDrawable(R.drawable.light_pressed);
			m_btn_buttonAboutPage = (Button) findViewById(R.id.aboutActivity_btn);
			m_btn_buttonShare = (Button) findViewById(R.id.share_button);
			m_tv_titleUserName = (TextView) findViewById(R.id.activity_first_title_tv);
			m_tv_suggestionTv = (TextView) findViewById(R.id.firstActivity_suggestion_tv);
			m_tv_suggestionTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_rg_mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup__tab);
			m_relaLayout_zonghe = (RelativeLayout) findViewById(R.id.tab1);
			m_layoutTrend = (RelativeLayout) findViewById(R.id.tab2);
			m_layoutDetail = (LinearLayout) findViewById(R.id.tab3);
			m_ll_chartLayout = (LinearLayout) findViewById(R.id.activity_first_chart);
			m_btn_buttonNoticeFriendButton = (Button) findViewById(R.id.notivefriend_button);
			m_ratBar_zhili = (RatingBar) findViewById(R.id.intelligenceScoretv);
			m_ratBar_tili = (RatingBar) findViewById(R.id.powerScoretv);
			m_ratBar_qingxu = (RatingBar) findViewById(R.id.emotionScoretv);
			m_imageView_zhuangtaiPoint = (ImageView) findViewById(R.id.zhuangtaipoint);
			m_doWithBitmap = new DoWithBitmap(this);
			m_iv_multipleScoreImageView = (ImageView) findViewById(R.id.multipleScoreImageView);
			m_tv_zonghedefen = (TextView) findViewById(R.id.tv_zonghedefen);
			m_ll_zhiLi = (LinearLayout) findViewById(R.id.ll_zhili);
			m_ll_tiLi = (LinearLayout) findViewById(R.id.ll_tili);
			m_ll_qingxu = (LinearLayout) findViewById(R.id.ll_qingxu);
		} catch (Resources.NotFoundException e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
	}

	// 初始化数据
	private void initMyTarget() {
		// Sets up chart helpers, colours, empty eight-entry score arrays, titles, today's date and
		// counters, and caps the rating bars at 100. It relies on initMyWidget having bound the
		// rating bars.
		try {
			m_bc_buildChart = new BuildChart();
			// The colours follow series order: intelligence, power, emotional.
			m_i_colors = new int[] { Color.rgb(0, 147, 221),
					Color.rgb(199, 223, 19), Color.rgb(221, 19, 123) };
			// 今天零点（东八区）
			m_date_xDate = new Date(System.currentTimeMillis() / DAYMILLS
					* DAYMILLS - 8 * HOURMILLS);
			m_dfc_dataY = new DataForChartYvaluesUtil();
			m_dou_intelligenceScores = new double[XCOUNTS];
			m_dou_powerScores = new double[XCOUNTS];
			m_dou_emotionalScores = new double[XCOUNTS];
			m_str_titles = new String[] { "智力", "体力", "情绪" };
			// Same midnight formula; the chart's first x date and the forward-pan base are
			// measured from this value.
			m_date_dateToday = new Date(System.currentTimeMillis() / DAYMILLS
					* DAYMILLS - 8 * HOURMILLS);
			m_i_count = 0;
			m_i_countLeft = 0;
			m_i_shareButtonFlag = HOST;
			m_i_quiteCount = 0;
			m_ratBar_zhili.setMax(RATINGBARMAX);
			m_ratBar_tili.setMax(RATINGBARMAX);
			m_ratBar_qingxu.setMax(RATINGBARMAX);
			m_imultipleScoreImages = new int[] { R.drawable.pb_bg540,
					R.drawable.pb_bg720, R.drawable.pb_bg1080 };
			m_imultipleScoreArrowImages = new int[] {
					R.drawable.scorearrow540, R.drawable.scorearrow720,
					R.drawable.scorearrow1080 };
			collectInfo = new CPhoneinfoCollector(this);
			m_umShare = new CUMShare(this);
			// Built only while the static is still null, so at most once per process.
			if (START_INFO == null) {
				initStartInfoParam();
			}
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
	}

	// 设置各控件的监听
	private void setMyWidgetAction() {
		// Must run after paintChart, since it attaches listeners to m_gv_mChartView; a missing
		// chart view throws here and is caught in setOntherData.
		m_btn_buttonMyFriend.setOnClickListener(new MyOnClickListener());
		m_btn_buttonFirstPage.setOnClickListener(new MyOnClickListener());
		m_iv_dangerDays.setOnClickListener(new MyOnClickListener());
		// The home tab is highlighted because this screen is the home page.
		m_btn_buttonFirstPage.setTextColor(Color.rgb(37, 149, 243));
		m_btn_buttonFirstPage.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.home48_selected, 0, 0);
		m_btn_buttonSetPage.setOnClickListener(new MyOnClickListener());
		m_btn_buttonAboutPage.setOnClickListener(new MyOnClickListener());
		m_gv_mChartView.setOnClickListener(new chartViewOnClickListener());
		m_gv_mChartView.setOnTouchListener(new chartViewOnTouchListener());
		m_btn_buttonShare.setOnClickListener(new MyOnClickListener());
		m_rg_mRadioGroup.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		m_btn_buttonNoticeFriendButton.setOnClickListener(new MyOnClickListener());
		m_ll_zhiLi.setOnClickListener(new MyOnClickListener());
		m_ll_tiLi.setOnClickListener(new MyOnClickListener());
		m_ll_qingxu.setOnClickListener(new MyOnClickListener());
	}

	class chartViewOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Returns the series point near the last touch, or null when the tap hits no point.
			SeriesSelection ss = m_gv_mChartView.getCurrentSeriesAndPoint();
			if (ss != null) {
				double[] point = new double[] { ss.getXValue(), ss.getValue(),
						ss.getSeriesIndex() };
				// Also overwrites m_date_xDate, which the backward-pan check compares with the
				// birthday bound.
				m_date_xDate = new DateToString()
						.getDateByMillisecond((long) point[0]);
				String xDateString = new DateToString()
						.dateToStr(m_date_xDate);
				// The series index maps the tap to intelligence, power or emotional; only buyers
				// see a toast.
				switch ((int) point[2]) {
				case INTELLIGENCEINDEX:
					String strZhili = getZongHeString((int) point[1]);
					if (buyed) {
						showToast(xDateString + "的智力状态为" + strZhili);
					}
					break;
				case POWERINDEX:
					String strTili = getZongHeString((int) point[1]);
					if (buyed) {
						showToast(xDateString + "的体力状态为" + strTili);
					}
					break;
				case EMOTIONALINDEX:
					String strQingxu = getZongHeString((int) point[1]);
					if (buyed) {
						showToast(xDateString + "的情绪状态为" + strQingxu);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	class chartViewOnTouchListener implements View.OnTouchListener {

		/**
		 * x is the finger position at ACTION_DOWN; each MOVE compares the current x2 with it, so
		 * direction is relative to where the drag started.
		 */
		private float x = (float) 0.0;
		private float x2 = (float) 0.0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 通过添加事件来控制Chartview随手指在数据图表往左或者往右移动
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// Resetting the static count on release allows the next drag to show the upgrade
				// dialog again.
				count = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (buyed) {
					x2 = event.getX();

					// A finger left of its start moves toward later dates; each MOVE event in that
					// state adds one more forward point.
					if (x - x2 > 0) {// 图表右移
						m_i_count++;
						m_XYM_renderer.setPanEnabled(true, false);// 开放X轴浏览权限
						// 往前移动指定的数据格
						Date maxDate = new Date();
						loadChartViewLeft(m_gv_mChartView, maxDate,
								m_date_dateToday, m_i_count, m_l_userLife);
					} else if (x - x2 < 0) {// 图表左移
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						// Today's midnight in UTC+8, worked out as in initMyTarget.
						Date minDate = new Date(System.currentTimeMillis()
								/ DAYMILLS * DAYMILLS - (8) * HOURMILLS);// 获取今天零点（东八区）
						Date currentMindate = new Date();
						// The left edge of the visible x range, in ms.
						currentMindate.setTime((long) getRange()[0]);

						if (currentMindate.after(minDate)) {// 判断今日是否在当前显示的时间范围内,往回移动到用户出生时间的后一天就不再移动
							m_XYM_renderer.setPanEnabled(true, false);
							if (m_date_userBirthdayOneMoreDayForCompare != null
									&& m_date_xDate != null) {
								// While the birthday bound is before m_date_xDate, real scores are
								// added; once reached, loadChatViewUntilBirth adds 50-point
								// placeholders.
								if (m_date_userBirthdayOneMoreDayForCompare
										.before(m_date_xDate)) {
									m_i_countLeft = m_i_countLeft - 1;
									loadChartViewRight(m_gv_mChartView,
											minDate, m_i_countLeft,
											m_l_userLife);
									// Set to the latest intelligence x, then replaced by the left
									// edge whenever that edge is at or after today's midnight.
									m_date_xDate = new Date(
											(long) m_ts_intelligencesSerie
													.getMaxX());
									// 避免跳到前一天时间如（7-29 8:00）
									if (((long) getRange()[0]) >= minDate
											.getTime()) {
										m_date_xDate.setTime((long) getRange()[0]);
									}
								} else {
									m_i_countLeft = m_i_countLeft - 1;
									loadChatViewUntilBirth(m_i_countLeft,
											minDate);
								}
							}
						} else {
							m_XYM_renderer.setPanEnabled(false, false);
						}
					}
				} else {
					// Non-buyers cannot pan; the dialog is opened with fromQuxian true, which sets
					// count to 1.
					m_XYM_renderer.setPanEnabled(false, false);
					showBuyDialog(true);
				}
				break;
			default:
				break;
			}
			// Returning false lets the chart's own pan handling and the click listener still
			// receive the event.
			return false;
		}
	}

	class MyOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// One listener class serves every button and panel, dispatching on the view id.
			switch (v.getId()) {

			case R.id.activity_first_friend_button:
				try {
					// 友盟统计——“亲友”
					CYouMengStatistics.addUser(FirstActivity.this);
					Intent intent = new Intent(FirstActivity.this,
							SetActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					new CrashSender(FirstActivity.this, e).sendException();
					e.printStackTrace();
				}
				break;
			case R.id.share_button:
				// A tap does nothing while the flag is FIREND.
				if (m_i_shareButtonFlag == HOST) {
					// 友盟统计——“分享”
					CYouMengStatistics.addShare(FirstActivity.this);

					if (isConnect(FirstActivity.this) == false) {
						showToast("请打开网络连接后再使用分享功能");
					} else {
						if (m_umShare != null) {
							// Content is filled in before the platform list is set and the share
							// panel opened.
							setShareContent();
							m_umShare
									.getUmShare()
									.getConfig()
									.setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE,
											SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
							m_umShare.getUmShare().openShare(
									FirstActivity.this, false);
						} else {
							Toast.makeText(FirstActivity.this, "分享出现错误，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}

				}

				break;
			case R.id.notivefriend_button:

				// 友盟统计——“分享”
				CYouMengStatistics.addShare(FirstActivity.this);

				// The same integer mean as the dial; index 0 is today.
				String strZongHe = getZongHeString((int) ((m_dou_intelligenceScores[0]
						+ m_dou_powerScores[0] + m_dou_emotionalScores[0]) / 3));
				String strZhiLi = getZongHeString((int) m_dou_intelligenceScores[0]);
				String strTiLi = getZongHeString((int) m_dou_powerScores[0]);
				String strQingxu = getZongHeString((int) m_dou_emotionalScores[0]);
				String str_smsBody = "今日你的综合状态为" + strZongHe + "\n" + "智力状态为"
						+ strZhiLi + "\n" + "体力状态为" + strTiLi + "\n" + "情绪状态为"
						+ strQingxu + FROMAPP + HOMEURL;
				// The contact is looked up by the user's name. With no number the SMS opens
				// without a recipient; with a null name nothing is sent.
				if (m_str_userNameFromBundle != null) {
					String str_phoneNum = new GetPhoneNumberByName()
							.queryContactByName(FirstActivity.this,
									m_str_userNameFromBundle);
					// The null test comes first, so equals and isEmpty are never called on null.
					if (str_phoneNum == null || str_phoneNum.equals("")
							|| str_phoneNum.isEmpty()) {
						sendSMSWithNoNumber(str_smsBody);
					} else {
						sendSMSWithNumber(str_smsBody, str_phoneNum);
					}
				}
				break;

			case R.id.firstActivity_dangerousDays_btn:

				// 友盟统计——“查看指定日子的人的状态”
				CYouMengStatistics.clickBulb(FirstActivity.this);

				showDangerDaysDialog();
				break;

			case R.id.ll_zhili:
				// Reads the bar's progress, which holds the truncated score or the neutral 50.
				int iZhiLi = m_ratBar_zhili.getProgress();
				showToast("智力状态为" + getZongHeString(iZhiLi));
				break;
			case R.id.ll_tili:
				int iTili = m_ratBar_tili.getProgress();
				showToast("体力状态为" + getZongHeString(iTili));
				break;
			case R.id.ll_qingxu:
				int iQingXu = m_ratBar_qingxu.getProgress();
				showToast("情绪状态为" + getZongHeString(iQingXu));
				break;
			case R.id.firstActivity_btn:

				// 友盟统计——“个人中心”
				CYouMengStatistics.clickPersonCenter(FirstActivity.this);

				// Only records the statistic, since this screen is the home page.
				break;

			case R.id.setActivity_btn:

				// 友盟统计——“软件中心”
				CYouMengStatistics.clickSoftCenter(FirstActivity.this);

				startActivity(new Intent(FirstActivity.this, SoftCenter.class));
				break;
			case R.id.aboutActivity_btn:

				// 友盟统计——“关于”
				CYouMengStatistics.clickAobout(FirstActivity.this);

				goAboutActivityWithNothing();
				break;
			default:
				break;
			}
		}

	}

	// 启动About页面
	public void goAboutActivityWithNothing() {
		Intent intent = new Intent(FirstActivity.this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Both owned bitmaps are recycled and set to null so a later use cannot reach a recycled
		// bitmap.
		CActivityCollector.getInstance().removeActivity(this);
		if (m_bmMultipleScore != null) {
			m_bmMultipleScore.recycle();
			m_bmMultipleScore = null;
		}
		if (m_bmZhuangTaiPoint != null) {
			m_bmZhuangTaiPoint.recycle();
			m_bmZhuangTaiPoint = null;
		}
		super.onDestroy();
	}

	/**
	 * 把字符串形式的日期解析后放入x轴的日期数组
	 * 
	 * @param m_str_dataStrings
	 * @param m_date_dates
	 */
	public synchronized void initXValuesWithDateByString(
			String[] m_str_dataStrings, Date[] m_date_dates) {
		// The target array must be at least as long as the string array. A date that fails to
		// parse leaves that slot unchanged and is reported.
		for (int i = 0; i < m_str_dataStrings.length; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				m_date_dates[i] = sdf.parse(m_str_dataStrings[i]);
			} catch (ParseException e) {
				new CrashSender(
						FirstActivity.this,
						e).sendException();
				e.printStackTrace();
			}
		}
	}

	// 传入图片和需要转动的角度，转动图片
	private void showArrowRotate(float degree) {
		// Does nothing when no source bitmap is loaded. The source is recycled only when the
		// rotation returned a new bitmap, and it is then set to null so it is not reused.
		if (m_bitmap_forzhuangtaiPoint != null) {
			m_bmZhuangTaiPoint = new RotateBitMap().rotateBitmap(
					m_bitmap_forzhuangtaiPoint, degree);
			m_imageView_zhuangtaiPoint.setImageBitmap(m_bmZhuangTaiPoint);
			if (m_bitmap_forzhuangtaiPoint != null
					&& m_bitmap_forzhuangtaiPoint != m_bmZhuangTaiPoint) {
				m_bitmap_forzhuangtaiPoint.recycle();
				m_bitmap_forzhuangtaiPoint = null;
			}
		}

	}

	// 旋转图片
	private void rotateImage(int score) {
		// Loads the needle for the same size bucket as the dial and scales it by the target height
		// over the bucket's base size. Example: a 1920 px screen gives 839 / 768 ≈ 1.09. It then
		// rotates the needle by score × 2.92 degrees, so 60 gives 175.2.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ideviceH = dm.heightPixels;
		int itargetH = (int) (ideviceH * 0.437);
		Bitmap bitmap = null;
		float percent = 0;
		if (itargetH <= 540) {
			bitmap = m_doWithBitmap.getBitmap(m_imultipleScoreArrowImages[0]);
			percent = (float) (itargetH / (float) 384);
		} else if (itargetH > 540 && itargetH <= 720) {
			bitmap = m_doWithBitmap.getBitmap(m_imultipleScoreArrowImages[1]);
			percent = (float) (itargetH / (float) 512);
		} else {
			bitmap = m_doWithBitmap.getBitmap(m_imultipleScoreArrowImages[2]);
			percent = (float) (itargetH / (float) 768);
		}
		// Both sides are scaled from the image height, so the needle bitmap comes out square.
		bitmap = m_doWithBitmap.sizeBitmap(bitmap, bitmap.getHeight()
				* percent, bitmap.getHeight() * percent);
		m_bitmap_forzhuangtaiPoint = bitmap;
		showArrowRotate((float) (score * ANGLEPERSCORE));
	}

	// 设置第一次启动后的各个参数
	public void initStartInfoParam() {
		try {
			// Start and quit time are both set to now here; sendEndTime later replaces the quit
			// time.
			String startTime = collectInfo.getNow();
			String quitTime = collectInfo.getNow();

			String mobileType = collectInfo.getPhoneProducer()
					+ collectInfo.getMobileType();
			String mobileSystemVersion = collectInfo.getMobilSystemVersion();
			int usedCount = new QiDongCount(this).getQidongCount();
			String mobileMac = new CPhoneinfoCollector(this)
					.getMobileMac(this);
			int webServiceFrom = new CPhoneinfoCollector(this)
					.getServerMobile();

			// Stored in the static field so every instance in this process shares one start
			// record.
			START_INFO = new StartInfo(APP_ID, startTime, quitTime,
					DOWN_FROME, APP_VERSION, mobileType, mobileSystemVersion,
					usedCount, mobileMac, webServiceFrom);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}

	}

	// 跟后台交互

	private void sendStartInfoByService(StartInfo startInfo) {
		Intent intentSendByService = new Intent(FirstActivity.this,
				SendStartInfoDataService.class);
		Bundle bundle = new Bundle();
		// The record travels to the service as a Serializable extra under "startInfo".
		bundle.putSerializable("startInfo", startInfo);
		intentSendByService.putExtras(bundle);
		startService(intentSendByService);
	}

	private void sendStartInfoData(StartInfo startInfo) {
		// Stored locally first, then handed to the service.
		m_db_mDbManager.insertStartInfo(startInfo);
		sendStartInfoByService(startInfo);
	}

	private boolean sendEndTime(StartInfo startInfo) {
		boolean z = false;
		// The parameter is only null-checked; the quit time is written to the static START_INFO. A
		// failed insert is swallowed and the method returns false.
		if (startInfo != null) {
			String quitTime = collectInfo.getNow();
			START_INFO.setQuitTime(quitTime);
			try {
				sendEndInfoData(START_INFO);
				z = true;

			} catch (Exception e) {
			}

		}
		return z;
	}

	// 将综合疲劳度的值转为各个等级
	private String getZongHeString(int m_i_multipleScore) {
		Resources resource = this.getResources();
		String[] zongHesStrings = resource.getStringArray(R.array.zonghedenfe);
		String string = "";
		// Bands of 20 map to array indexes 4 down to 0. Example: 65 falls in 60–79 and gives index
		// 1. Scores below 0 or above 100 give an empty string.
		if (m_i_multipleScore >= 0 && m_i_multipleScore < 20) {
			string = zongHesStrings[4];
		}
		if (m_i_multipleScore >= 20 && m_i_multipleScore < 40) {
			string = zongHesStrings[3];
		}
		if (m_i_multipleScore >= 40 && m_i_multipleScore < 60) {
			string = zongHesStrings[2];
		}
		if (m_i_multipleScore >= 60 && m_i_multipleScore < 80) {
			string = zongHesStrings[1];
		}
		if (m_i_multipleScore >= 80 && m_i_multipleScore <= 100) {
			string = zongHesStrings[0];
		}
		return string;
	}

	// 根据综合疲劳度转换颜色
	private void getZongHeColor(int m_i_multipleScore) {
		Resources resource = this.getResources();
		// Uses the same bands as getZongHeString; a score outside 0–100 leaves the text colour
		// unchanged.
		if (m_i_multipleScore >= 0 && m_i_multipleScore < 20) {
			m_tv_zonghedefen.setTextColor(resource.getColor(R.color.jicha));
		}
		if (m_i_multipleScore >= 20 && m_i_multipleScore < 40) {
			m_tv_zonghedefen.setTextColor(resource.getColor(R.color.cha));
		}
		if (m_i_multipleScore >= 40 && m_i_multipleScore < 60) {
			m_tv_zonghedefen.setTextColor(resource.getColor(R.color.yiban));
		}
		if (m_i_multipleScore >= 60 && m_i_multipleScore < 80) {
			m_tv_zonghedefen.setTextColor(resource.getColor(R.color.liang));
		}
		if (m_i_multipleScore >= 80 && m_i_multipleScore <= 100) {
			m_tv_zonghedefen.setTextColor(resource.getColor(R.color.you));
		}
	}

	/**
	 * 设置友盟的分享内容
	 */
	private void setShareContent() {

		if (m_umShare != null) {
			// The same today-based texts as the SMS, built into one string that is given to the
			// general share, the WeChat Circle media and the QZone media.
			String strZongHe = getZongHeString((int) ((m_dou_intelligenceScores[0]
					+ m_dou_powerScores[0] + m_dou_emotionalScores[0]) / 3));
			String strZhiLi = getZongHeString((int) m_dou_intelligenceScores[0]);
			String strTiLi = getZongHeString((int) m_dou_powerScores[0]);
			String strQingxu = getZongHeString((int) m_dou_emotionalScores[0]);

			String shareString = "今日我的综合状态为" + strZongHe + ",智力状态为" + strZhiLi
					+ ",体力状态为" + strTiLi + ",情绪状态为" + strQingxu + "," + FROMAPP;
			m_umShare.getUmShare().setShareContent(shareString);
			// Sets the callback address used for sharing to Sina Weibo.
			m_umShare.getUmShare().getConfig()
					.setSinaCallbackUrl("http://www.share-callback.example");

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTitle("晨星软件生物钟");
			circleMedia.setShareContent(shareString);
			circleMedia.setTargetUrl(HOMEURL);
			// Both media items show the app icon and link to HOMEURL.
			circleMedia.setShareImage(new UMImage(this, R.drawable.appicon));
			m_umShare.getUmShare().setShareMedia(circleMedia);

			QZoneShareContent qzContent = new QZoneShareContent();
			qzContent.setTitle("晨星软件生物钟");
			qzContent.setShareContent(shareString);
			qzContent.setTargetUrl(HOMEURL);
			qzContent.setShareImage(new UMImage(this, R.drawable.appicon));
			m_umShare.getUmShare().setShareMedia(qzContent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The statistics calls pair with the ones in onResume.
		MobclickAgent.onPause(this);
		// 友盟统计——“用户启动活动时长（总共的）”
		CYouMengStatistics.stayInMainActivity(this, startTime);
		// 灯的闪烁在onResume里重新开始
		m_timer.cancel();
	}

	@Override
	protected void onResume() {
		// itemp is 1 on the first tick, so it sends SHOWDRAW2; after that the two messages
		// alternate every 1500 ms starting at once. The timer thread only posts messages, and the
		// drawables are set on the main thread.
		TimerTask task = new TimerTask() {
			int itemp = 0;

			@Override
			public void run() {
				itemp = itemp + 1;
				if (itemp % 2 == 0) {
					mHandler.sendEmptyMessage(SHOWDRAW1);
				} else {
					mHandler.sendEmptyMessage(SHOWDRAW2);
				}
			}
		};
		// A cancelled java.util.Timer cannot be scheduled again, so each resume creates a new one.
		m_timer = new Timer();
		m_timer.schedule(task, 0, 1500);
		super.onResume();
		// Checked on every resume, so a purchase made in another screen takes effect on return.
		buyed = new CAuthorityCheckor(FirstActivity.this).isBuyer();
		Log.e("", "是否已购买 --> " + buyed);
		MobclickAgent.onResume(this);
		// 友盟统计——“用户启动活动时长（总共的）”
		CYouMengStatistics.getInMainActivity(this);
	}

}
