/*
 * Holds app-wide constants: identity values used in crash reports, update and home page addresses,
 * and the FileProvider authority. It also has prices, purchase-level codes, purchase messages,
 * companion-app packages and download addresses, and string keys for UI events grouped by screen.
 * Most values are final. The three price strings are plain static fields and can be reassigned at
 * runtime. BUY_LEVEL1 to BUY_LEVEL3 are compared with the level stored in WeixinParams to choose a
 * subscription length.
 */
package com.talvaZa.biorhythms.util.staticparam;

import android.os.Build;

public class StaticParam {
	/**
	 * Read from the running device when the class is first loaded, so it holds that device's
	 * Android release string.
	 */
	public static final String OS = Build.VERSION.RELEASE;
    /**
     * Biorhythms_user AppVersion
     */
    public static final int appVersion = 11;
    /**
     * Biorhythms_user appName
     */
    public static final String appName = "生物钟";
    /**
     * Biorhythms_user appId
     */
    public static final String appId = "a001";

    /**
     * Biorhythms_user XmlPath
     */
    public static final String PATH = "https://www.appmaker.example/app/biorhythms_new_ver.xml";
    /**
     * Biorhythms_user Package
     */
    public static final String PACKAGE = "com.talvaZa.biorhythms";
    /**
     * 把下载的安装包交给安装程序的 FileProvider（与 AndroidManifest.xml 里的 authorities 相同）
     */
    public static final String FILE_PROVIDER = PACKAGE + ".fileprovider";


    /**
     * Biorhythms_user homeUrl
     */
    public static final String HOMEURL = "http://www.appmaker.example/biorhythms/?biorhythms3.7";


    /**
     * stay_in_main_activity
     * get_in_main_activity
     */
    public static final String stay_in_main_activity = "stay_in_main_activity";
    /**
     * Like stay_in_main_activity, each of these keys equals its own field name, so the value can
     * be matched back to the constant.
     */
    public static final String get_in_main_activity = "get_in_main_activity";
    public static final String main_person_center = "main_person_center";
    

    /**
     * 价格
     */
    public static String LEVEL1_PRICE = "10";
    /**
     * Unlike the surrounding constants these prices are not final, so other code may overwrite
     * them; they are kept as strings.
     */
    public static String LEVEL2_PRICE = "20";
    public static String LEVEL3_PRICE = "50";

    /**
     * Buyer_png page logic words
     */
    public static final String ADVANDCED_FUNCTION = "只有专业版用户可以查看未来危险日期";
    public static final String ADVANDCED_FUNCTION_FROM_QUXIAN = "只有专业版用户可以查看未来趋势";
    public static final String NOT_BUYER = "不是专业版用户用户";
    public static final String BUYER_WRONG_INFO = "配置文件丢失";
    /**
     * Same pattern as the one used to format the end time in WXPayEntryActivity.countEndTime:
     * 24-hour clock with seconds.
     */
    public static final String BUYER_END_DATA_STYLE = "yyyy-MM-dd HH:mm:ss";
    public static final String BUY_SUCCESS = "您已成为专业版用户用户，可以使用高级功能，请妥善保存好您的订单号";
    /**
     * Purchase level codes: countEndTime maps 11 to one year, 12 to three years, and any other
     * value, including 13, to one hundred years.
     */
    public static final String BUY_LEVEL1 = "11";
    public static final String BUY_LEVEL2 = "12";
    public static final String BUY_LEVEL3 = "13";

    /**
     * SoftWare Package
     */
    public static final String WEATHERPACKAGE = "com.talvaza.niceWeather";
    public static final String WEATHERURL = "http://www.appmaker.example/app/weather3.7_gw.apk";
    /**
     * SoftWare Package
     */
    public static final String MISUO_PACKAGE = "com.belvivio.dogoodsoftjiami";
    public static final String MISUO_URL = "http://www.appmaker.example/app/misuo1.2_gw.apk";
    /**
     * SoftWare Url
     */
    public static final String FOLDERURL = "http://www.softmaker.example/folderencryper/?biorhythms3.7";
    public static final String USBURL = "http://www.softmaker.example/udisk/?biorhythms3.7";
    public static final String CHKRURL = "http://www.softmaker.example/chkfilerecovery/?biorhythms3.7";
    public static final String PCWATCHERURL = "http://www.softmaker.example/pcsc/?biorhythms3.7";
    public static final String CLOSEURL = "http://www.softmaker.example/shutdown/?biorhythms3.7";

    /**
     * DowanLoadMarket
     */
    public static final int DOWNLOADMARKET = 25;
    /**
     * SHARESDK
     */
    public final static String SHARESDKKEY = "YOUR_SHARESDK_KEY";
    /*************************soft*****************/
    public final static String soft_niceweather = "soft_niceweather";
    /**
     * Event keys for the software-center entries; each value equals its field name.
     */
    public final static String soft_u = "soft_u";
    public final static String soft_best_folder = "soft_best_folder";
    public final static String soft_chk = "soft_chk";
    public final static String soft_close_pc = "soft_close_pc";
    public final static String soft_misuo = "soft_misuo";
    public final static String soft_look_pc = "soft_look_pc";


    /*************************add*****************/
    public final static String add_save = "add_save";
    /**
     * Event keys for the add screen, following the same naming rule.
     */
    public final static String add_add = "add_add";

    /*************************关于*****************/
    public final static String about_update = "about_update";
    /**
     * Event keys for the about screen and its feedback form.
     */
    public final static String about_update_log = "about_update_log";
    public final static String about_go_pingfen = "about_go_pingfen";
    public final static String about_go_guanwang = "about_go_guanwang";
    public final static String about_help = "about_help";
    public final static String about_huifugoumai = "about_huifugoumai";
    public final static String about_feedback = "about_feedback";
    public final static String feedback_submit = "feedback_submit";
    public final static String about_getcode = "about_getcode";

    /*************************main*****************/
    public final static String main_bulb = "main_bulb";
    /**
     * Event keys for the main screen; each value again equals its field name.
     */
    public final static String main_add_user = "main_add_user";
    public final static String main_composite = "main_composite";
    public final static String main_share = "main_share";
    public final static String main_trend = "main_trend";
    public final static String main_softcenter = "main_softcenter";
    public final static String main_about = "main_about";
    public final static String main_analysis = "main_analysis";

}
