/*
 * Stand-in for the umeng social share SDK (no registry serves it; a sign-in/share service is not
 * rebuilt): keeps what the app hands it and shows nothing. Written from this app's calls only.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final List<BaseShareContent> media = new ArrayList<BaseShareContent>();
	private String shareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(BaseShareContent content) {
		media.add(content);
	}

	/** The share board is not shown: there is no share service behind this stand-in. */
	public void openShare(Activity activity, boolean forceLogin) {
	}
}
