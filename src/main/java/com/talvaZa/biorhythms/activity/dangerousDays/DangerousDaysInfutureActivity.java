/*
 * Shows the days in the coming half year on which one or more biorhythm cycles are critical.
 * onCreate reads the user's day count from the intent extras. A background thread then asks
 * GetMostDangerousDays for the flagged days and sorts them with DangerComparator. It splits them
 * into days with two or more critical cycles and the rest, and turns each into a map of date text
 * and dot drawables. The maps travel in a Message to mHandler, which binds them to the two list
 * views on the thread that created the activity. The activity registers with SysApplication on
 * create and removes itself on destroy.
 */
package com.talvaZa.biorhythms.activity.dangerousDays;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.DateToString;
import com.talvaZa.biorhythms.util.SysApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前时期起后半年危险日预测类
 */
public class DangerousDaysInfutureActivity extends Activity {

    /**
     * Stays 0 when the intent carries no extras. GetMostDangerousDays adds it to each day offset
     * before taking the cycle remainders.
     */
    private int m_i_userLife = 0;  //用户生命天数
    private String m_str_userName = "";
    private ListView m_mostDangerListView; //最危险日列表
    private ListView mListView;
    private TextView m_tvNotice;
    private RelativeLayout m_rlTitle;
    private Button m_BackButton;
    /**
     * Fraction of screen height given to the title bar. For example, a 1920 px display gives
     * (int)(1920 × 0.08) = 153 px.
     */
    private static final double TOPLAYOUTHEIGHTPERCENAGE = 0.08;
    private TextView m_tvTitle;
    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs it, so
     * results from the worker thread are applied to the views there. Message code 0 is the only
     * one handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                List<Map<String, Object>> mostDangerList_data = (List<Map<String, Object>>) bundle.get("mostDangerList_data");
                List<Map<String, Object>> list_data = (List<Map<String, Object>>) bundle.get("list_data");
                // The top list uses a plain SimpleAdapter. Each key in the String array fills the
                // view id at the same position. The date is text, and the other three values are
                // drawable resource ids chosen in getData.
                SimpleAdapter simpleAdapter = new SimpleAdapter(DangerousDaysInfutureActivity.this,
                        mostDangerList_data, R.layout.datelist_most_danger_element,
                        new String[]{"date", "qingxu", "zhili", "tili"},
                        new int[]{R.id.datelist_most_danger_date, R.id.datelist_most_danger_qingxu,
                                R.id.datelist_most_danger_zhili, R.id.datelist_most_danger_tili});

                MyAdapter adapter = new MyAdapter(DangerousDaysInfutureActivity.this,
                        list_data, R.layout.datelist_element,
                        new String[]{"date", "qingxu", "zhili", "tili"},
                        new int[]{R.id.datelist_date, R.id.datelist_qingxu,
                                R.id.datelist_zhili, R.id.datelist_tili});
                m_mostDangerListView.setAdapter(simpleAdapter);
                mListView.setAdapter(adapter);
            }
        }
    };

    /**
     * 构造方法
     */
    public DangerousDaysInfutureActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangerous_days_infuture);
        SysApplication.getInstance().addActivity(this);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        // init must run first because the calls below use the views it looks up. getUserLife must
        // also run before showList so the worker thread sees the day count.
        init();
        setTopLayoutParams(m_rlTitle);
        getUserLife();
        showList();
    }

    private void init() {
        m_mostDangerListView = (ListView) findViewById(R.id.datelist_most_danger_listView);
        mListView = (ListView) findViewById(R.id.datelist_listView);
        m_tvNotice = (TextView) findViewById(R.id.dangerous_day_noticeTtv);
        m_rlTitle = (RelativeLayout) findViewById(R.id.activity_dangerous_title_layout);
        m_BackButton = (Button) findViewById(R.id.activity_dangerous_backbutton);
        m_BackButton.setOnClickListener(new MyOnClickListener());
    }

    /*
    * 获得从上一个页面传来的数据*/
    private void getUserLife() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the day count falls back to 0 and the name to empty. getString returns
        // null when the key is absent, which is why the null check follows.
        if (bundle != null) {
            m_i_userLife = bundle.getInt("userLife");
            m_str_userName = bundle.getString("userName");
        } else {
            m_i_userLife = 0;
            m_str_userName = "";
        }
        if (m_str_userName == null) {
            m_str_userName = "";
        }
        Calendar calendar = Calendar.getInstance();
        // The notice date is the current time plus 180 days, the same span as
        // GetMostDangerousDays.CIRCLE.
        calendar.add(Calendar.DAY_OF_YEAR, 180);
        Date date = calendar.getTime();
        String dateString = new DateToString().dateToStr(date);
        m_tvNotice.setText("截止"+dateString+ ",在以下日期您的某些状态会有较大波动，请注意自身调节");
    }

    /*
    * 显示列表*/
    private void showList(){


        // Builds the day list and sorts it off the UI thread. View changes happen only in mHandler
        // after the message arrives.
        new Thread() {
            @Override
            public void run() {
                List<DangerousDaySituation> dangerousDaySituations = getDangerousDaySituations();
                DangerComparator dangerComparator = new DangerComparator();
                Collections.sort(dangerousDaySituations, dangerComparator);
                // The list is sorted by descending score, so days scoring 2 or 3 form a leading
                // prefix. For example, scores 3, 2, 2, 1, 1 give a count of 3. The top list then
                // holds indices 0 to 2 and the other list holds 3 and 4.
                int imoreDangerCount = getDangerDaysCount(dangerousDaySituations);
                List<DangerousDaySituation> mostDangerList, dangerList;
                // When no day scores 2 or more, the top list is an empty ArrayList and every day
                // goes to the regular list. Both subList results are views backed by the sorted
                // list.
                if (imoreDangerCount != 0) {
                    mostDangerList = dangerousDaySituations.subList(0, imoreDangerCount);
                    dangerList = dangerousDaySituations.subList(imoreDangerCount, dangerousDaySituations.size());
                } else {
                    mostDangerList = new ArrayList<DangerousDaySituation>();
                    dangerList = dangerousDaySituations;
                }
                // getData indexes this array by each flag. A flag of 0 selects the first drawable
                // and 1 selects the second, so any other flag value would go out of bounds.
                int[] showImage = {R.drawable.noting_dot, R.drawable.big_blue_dot};
                DateToString dateToString = new DateToString();
                List<Map<String, Object>> mostDangerList_data = getData(mostDangerList, showImage, dateToString);
                List<Map<String, Object>> list_data = getData(dangerList, showImage, dateToString);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                // The cast holds because getData builds ArrayLists of HashMaps, and both types are
                // Serializable.
                bundle.putSerializable("mostDangerList_data",(Serializable)mostDangerList_data);
                bundle.putSerializable("list_data",(Serializable) list_data);
                message.what = 0;
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 设置标题栏高度
     * @param mRelativeLayout_topLayout
     * @return 设置是否成功
     */
    public boolean setTopLayoutParams(RelativeLayout mRelativeLayout_topLayout) {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        int i_devicesHegiht_px = metric.heightPixels;
        try {
            // The height is taken from the default display's pixel height. On an exception the
            // error is reported through CrashSender and false is returned, but onCreate ignores
            // the return value.
            mRelativeLayout_topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (i_devicesHegiht_px * TOPLAYOUTHEIGHTPERCENAGE)));
        } catch (Exception e) {
            new CrashSender(this, e).sendException();
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*
    * 获得最危险日数量
    * */
    private int getDangerDaysCount(List<DangerousDaySituation> dangerousDaySituations) {
        int imoreDangerousCount = 0;
        for (DangerousDaySituation dds : dangerousDaySituations) {
            // Turns the string score back into a number so it can be checked.
            int score = Integer.parseInt(dds.getZongheDanger());
            switch (score) {
                // A score of 2 or 3 means at least two of the three cycles are critical on that
                // day.
                case 2:
                case 3:
                    imoreDangerousCount++;
                    break;
                default:
                    break;
            }
        }
        return imoreDangerousCount;
    }

    /*
    * 获得具体render数据
    * */
    private List<Map<String, Object>> getData(List<DangerousDaySituation> list, int[] showImage, DateToString dateToString) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (DangerousDaySituation dangerous : list) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("date", dateToString.dateToStr(dangerous.getD_date()));
            // Each cycle's flag picks its dot image, and the date is formatted to text by
            // DateToString.
            map.put("qingxu", showImage[dangerous.getI_qIsDanger()]);
            map.put("zhili", showImage[dangerous.getI_zIsDanger()]);
            map.put("tili", showImage[dangerous.getI_tIsDanger()]);
            data.add(map);
        }
        return data;
    }

    /**
     * 获取特殊日期情况
     *
     * @return 按日期排列的特殊日期情况list
     */
    private List<DangerousDaySituation> getDangerousDaySituations() {
        // The predictor returns the flagged days in date order, and showList then re-sorts them by
        // score.
        GetMostDangerousDays getMostDangerousDays = new GetMostDangerousDays(m_i_userLife);
        List<DangerousDaySituation> dangerousDaySituations = getMostDangerousDays.getDangerousDaysSituation();
        return dangerousDaySituations;
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the application's list on destroy, to match addActivity in
        // onCreate.
        SysApplication.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the FragmentManager adds the view to the container
            // itself.
            View rootView = inflater.inflate(R.layout.fragment_dangerous_days_infuture, container, false);
            return rootView;
        }
    }

    /**
     * 按钮点击事件类
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the back button is handled, and it closes this screen.
            switch (v.getId()) {
                case R.id.activity_dangerous_backbutton:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
