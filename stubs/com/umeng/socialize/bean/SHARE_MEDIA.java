/*
 * Stand-in for the umeng social share SDK (no registry serves it; a sign-in/share service is not
 * rebuilt): keeps what the app hands it and shows nothing. Written from this app's calls only.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, SINA, QZONE
}
