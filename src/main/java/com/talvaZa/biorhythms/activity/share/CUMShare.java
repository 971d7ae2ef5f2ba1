/*
 * Sets up the Umeng share controller and registers Sina single sign-on, QZone and WeChat moments
 * handlers on it as soon as an instance is built, so callers can use getUmShare right away.
 */
package com.talvaZa.biorhythms.activity.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class CUMShare {

    final private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Context m_context;

    public CUMShare(Context context) {
        m_context = context;
        configPlatforms();

    }

    public UMSocialService getUmShare() {
        return mController;

    }

    private void configPlatforms() {
        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 添加Qzone分享
        addQQQZonePlatform();
        addWXPlatform();

    }

    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) m_context, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void addWXPlatform() {
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(m_context, appId, appSecret);
        // setToCircle(true) makes this handler post to the moments feed rather than to a single
        // chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

}
