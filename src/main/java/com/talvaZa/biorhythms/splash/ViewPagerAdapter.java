/*
 * Supplies one guide page per drawable id to a ViewPager and keeps each built page in a map keyed
 * by position, so a page that is scrolled back to is reused, not rebuilt. Every page but the last
 * inflates what_new_one; the last inflates what_new_six, and its start image stores
 * isFirstIn=false in "first_pref" (the flag GuideActivity checks) before opening
 * PersionalInfoActivity and finishing the host activity. getGuideView decodes each picture through
 * DoWithBitmap and, on some screens, gives the image an explicit width taken from the screen size.
 */
package com.talvaZa.biorhythms.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.PersionalInfoActivity;
import com.talvaZa.biorhythms.util.DoWithBitmap;

import java.util.HashMap;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {

    private int[] m_pictureInt; // 资源数组
    private Context m_context;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private int m_iSWidth = 0, m_iSHeight = 0;
    /**
     * Cache of built pages by position; entries are never removed, so every page visited stays in
     * memory for the adapter's life.
     */
    private Map<Integer, View> m_mapView = new HashMap<Integer, View>();

    /**
     * Called on GuideActivity's loader thread; it only stores values and touches no views.
     */
    public ViewPagerAdapter(int[] pictureInt, Context context, int iSWidth,
            int iSHeight) {
        super();
        m_pictureInt = pictureInt;
        m_context = context;

        m_iSWidth = iSWidth;
        m_iSHeight = iSHeight;

    }

    /**
     * Removing the page from the pager leaves it in m_mapView, so instantiateItem can add the same
     * view back.
     */
    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {

        // With no picture array the pager shows no pages.
        if (m_pictureInt != null) {
            return m_pictureInt.length;
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View view, int position) {

        View vDraw = null;
        // The field is initialised, so this branch normally runs; a cached view is re-added as it
        // is.
        if (m_mapView != null) {
            vDraw = m_mapView.get(position);
            if (vDraw == null) {
                vDraw = getGuideView(m_pictureInt[position], position);
                m_mapView.put(position, vDraw);
            }
        } else {
            // Only reached if the map is null; it is recreated and the page built fresh.
            m_mapView = new HashMap<Integer, View>();
            vDraw = getGuideView(m_pictureInt[position], position);
            m_mapView.put(position, vDraw);
        }

        ((ViewPager) view).addView(vDraw, 0);

        // The start image is looked up on the whole pager, so it is found in the last page just
        // added above.
        if (position == m_pictureInt.length - 1) {
            ImageView mStartWeiboImageButton = (ImageView) view
                    .findViewById(R.id.iv_start_weibo);
            mStartWeiboImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is committed before leaving, so the next launch skips the guide
                    // even if starting the next activity fails.
                    setGuided();
                    goHome();
                }

            });
        }

        return vDraw;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // instantiateItem returns the page view itself as its key, so identity is the match.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so pages are rebuilt after a restore.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    /**
     * @Title: goHome
     * @Description: 跳转
     */
    private void goHome() {
        // 跳转
        Intent intent = new Intent(m_context, PersionalInfoActivity.class);
        // m_context must be an Activity for the cast below; GuideActivity passes itself.
        m_context.startActivity(intent);
        ((Activity) m_context).finish();
    }

    /**
     * @Title: setGuided
     * @Description: 设置已经引导
     * @return void
     */
    private void setGuided() {
        SharedPreferences preferences = m_context.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        // commit writes synchronously and reports success, which is not checked.
        editor.commit();
    }

    private View getGuideView(int iResId, int iTap) {
        // A new helper is made for each page built.
        DoWithBitmap mDoWithBitmap = new DoWithBitmap(m_context);
        RelativeLayout vResReturn;
        ImageView image;
        // Pages before the last use what_new_one with image id one; the last uses what_new_six
        // with id guide_start.
        if (iTap < m_pictureInt.length - 1) {
            vResReturn = (RelativeLayout) LayoutInflater.from(m_context)
                    .inflate(R.layout.what_new_one, null);
            image = (ImageView) vResReturn.findViewById(R.id.one);
        } else {
            vResReturn = (RelativeLayout) LayoutInflater.from(m_context)
                    .inflate(R.layout.what_new_six, null);
            image = (ImageView) vResReturn.findViewById(R.id.guide_start);
        }

        // Example: a 600x1024 screen sums to 1624 and is wider than 540, so the image gets width
        // 600, full height, centred; a 480x800 screen keeps the layout's own sizing.
        if ((m_iSHeight + m_iSWidth) < 2000) {
            if (m_iSWidth > 540) {
                Bitmap bitMapResult;
                bitMapResult = mDoWithBitmap.getBitmap(iResId);
                image.setImageBitmap(bitMapResult);
                RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(m_iSWidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                relparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                image.setLayoutParams(relparams);
            } else {
                Bitmap bitMapResult;
                bitMapResult = mDoWithBitmap.getBitmap(iResId);
                image.setImageBitmap(bitMapResult);
            }
        } else if ((m_iSHeight + m_iSWidth) < 3640) {
            // Example: 1200x1920 sums to 3120, below 3640, and is wider than 1080, so the image is
            // fixed at 1200 wide and centred.
            if (m_iSWidth > 1080) {
                Bitmap bitMapResult;
                bitMapResult = mDoWithBitmap.getBitmap(iResId);
                image.setImageBitmap(bitMapResult);
                RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(m_iSWidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                relparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                image.setLayoutParams(relparams);
            } else {
                Bitmap bitMapResult;
                bitMapResult = mDoWithBitmap.getBitmap(iResId);
                image.setImageBitmap(bitMapResult);
            }
        } else {
            // On the largest screens the bitmap is set with no change to the layout parameters.
            Bitmap bitMapResult;
            bitMapResult = mDoWithBitmap.getBitmap(iResId);
            image.setImageBitmap(bitMapResult);
        }

        return vResReturn;
    }

}
