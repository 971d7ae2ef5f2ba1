/*
 * Stand-in for the umeng social share SDK (no registry serves it; a sign-in/share service is not
 * rebuilt): keeps what the app hands it and shows nothing. Written from this app's calls only.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
