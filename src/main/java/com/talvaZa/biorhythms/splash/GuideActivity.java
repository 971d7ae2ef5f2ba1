/*
 * Shows the first-run guide: six full-screen pictures in a ViewPager, with a row of dots marking
 * the current page. onCreate registers the activity with SysApplication and picks a picture set
 * sized for the screen. If the "isFirstIn" flag in "first_pref" is already false, it goes straight
 * to FirstActivity. Otherwise a background thread builds the ViewPagerAdapter and messages
 * mHandler, which attaches the adapter on the main thread and sets up the dots. Page changes then
 * move the highlighted dot, and onDestroy clears the pager so a late message does nothing.
 */
package com.talvaZa.biorhythms.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.FirstActivity;
import com.talvaZa.biorhythms.util.SysApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: GuideActivity
 * @Description: 使用向导Activity
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager m_GuideViewPager;
    private ViewPagerAdapter m_GuideViewPagerAdapter;
    /**
     * Screen size in pixels, filled by setGuideSize and passed to the adapter, which uses it to
     * size each picture.
     */
    private int m_iSWidth, m_iSHeight;

    /**
     * Six drawable ids chosen by setGuideSize; its length sets how many dots are used and which
     * index counts as the last page.
     */
    private int[] GUIDE_PICTURE;

    private ImageView[] dots; // 低部圆点
    /**
     * Index of the dot currently shown as selected; setCurrentDot keeps it in step with the pager.
     */
    private int currentIndex; // 记录当前选中位置
    /**
     * A Handler created without a Looper binds to the thread that builds the activity, the main
     * thread, so handleMessage can touch views even though the message comes from the loader
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 引导页已关闭（onDestroy 清空了控件）时不再装入图片
            if (msg.what == 0 && m_GuideViewPager != null) {
                m_GuideViewPager.setAdapter(m_GuideViewPagerAdapter);
                m_GuideViewPager.setOnPageChangeListener(GuideActivity.this);
                initDots();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate; onDestroy removes the same instance.
        SysApplication.getInstance().addActivity(this);// 添加Activity到容器中
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Any exception from initViews is printed and swallowed, so the activity stays on the bare
        // layout.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @Title: initViews
     * @Description: 初始化控件
     * @return void
     */
    private void initViews() {
        // 已经引导过（ViewPagerAdapter 存下 isFirstIn=false）就直接进入首页
        if (!setGuideSize() || !getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean("isFirstIn", true)) {
            // setGuideSize runs first, so the sizes and picture array are set before the flag is
            // read; if it returns false, the preference is never checked and the guide is skipped.
            Intent intent = new Intent(GuideActivity.this, FirstActivity.class);
            startActivity(intent);
            finish();
        } else {
            m_GuideViewPager = (ViewPager) findViewById(R.id.viewpager);
            // 开启线程加载图片
            new Thread() {
                public void run() {
                    // The constructor only stores its arguments; pictures are decoded later in
                    // instantiateItem, when the pager asks for each page.
                    m_GuideViewPagerAdapter = new ViewPagerAdapter(
                            GUIDE_PICTURE, GuideActivity.this, m_iSWidth,
                            m_iSHeight);
                    // obj carries the adapter, but handleMessage reads the field instead and only
                    // checks what == 0.
                    Message message = mHandler.obtainMessage();
                    message.obj = m_GuideViewPagerAdapter;
                    message.what = 0;
                    mHandler.sendMessage(message);
                };
            }.start();
        }
    }

    private boolean setGuideSize() {
        getWindowManager();
        Point sizePoint = new Point();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        m_iSWidth = metrics.widthPixels;
        m_iSHeight = metrics.heightPixels;
        int iSum = m_iSWidth + m_iSHeight;
        try {
            // The sum of both sides picks the set: 540 + 960 = 1500 takes the 960x540 pictures,
            // while 1080 + 1920 = 3000 takes the 1920x1080 ones.
            if (iSum < 2000) {
                GUIDE_PICTURE = new int[] { R.drawable.guide_960_540_1,
                        R.drawable.guide_960_540_2, R.drawable.guide_960_540_3,
                        R.drawable.guide_960_540_4, R.drawable.guide_960_540_5,
                        R.drawable.guide_960_540_6 };
            } else {
                GUIDE_PICTURE = new int[] { R.drawable.guide_1920_1080_1,
                        R.drawable.guide_1920_1080_2,
                        R.drawable.guide_1920_1080_3,
                        R.drawable.guide_1920_1080_4,
                        R.drawable.guide_1920_1080_5,
                        R.drawable.guide_1920_1080_6 };
            }
        } catch (Exception e) {
            // Reached only if building the array throws; initViews then skips the guide.
            return false;
        }

        return true;
    }

    /**
     * @Title: initDots
     * @Description: 初始化底部圆点
     * @return void
     */
    private void initDots() {

        // The layout with id ll must hold at least GUIDE_PICTURE.length ImageView children, in
        // page order; fewer leaves a null entry and the setEnabled call throws.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[GUIDE_PICTURE.length];

        // 循环取得小点图片
        for (int i = 0; i < GUIDE_PICTURE.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为灰色
        }

        // The pager starts on page 0, so the first dot starts selected.
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
    }

    /**
     * @Title: setCurrentDot
     * @Description: 设置当前选中
     * @param positon
     * @return void
     */
    private void setCurrentDot(int positon) {
        // Equal positions return early because the two setEnabled calls below would otherwise undo
        // each other on the same dot.
        if (positon < 0 || positon > GUIDE_PICTURE.length - 1
                || currentIndex == positon) {
            return;
        }

        // Worked case: with currentIndex 0 and positon 2, dot 2 is selected, dot 0 is cleared, and
        // currentIndex becomes 2.
        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * arg0 is the index of the page that just became selected.
     */
    @Override
    public void onPageSelected(int arg0) {
        // 设置底部小点选中状态
        setCurrentDot(arg0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SysApplication.getInstance().remove(this);// 从容器中移除
        // Nulling the pager makes the handler's guard skip any message that arrives after
        // destruction.
        m_GuideViewPager=null;
        m_GuideViewPagerAdapter=null;
        super.onDestroy();
    }
    
    /* (non-Javadoc)
     * @Title: onResume
     * @Description: 友盟发送日志
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /* (non-Javadoc)
     * @Title: onPause
     * @Description: 友盟发送日志
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
}
