/*
 * Stand-in for the umeng social share SDK (no registry serves it; a sign-in/share service is not
 * rebuilt): keeps what the app hands it and shows nothing. Written from this app's calls only.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();
	private List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private String sinaCallbackUrl;

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.add(handler);
	}

	/** The handler whose request code is given, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : handlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms = Arrays.asList(media);
	}

	public void setSinaCallbackUrl(String url) {
		sinaCallbackUrl = url;
	}
}
