/*
 * Stand-in for the umeng social share SDK (no registry serves it; a sign-in/share service is not
 * rebuilt): keeps what the app hands it and shows nothing. Written from this app's calls only.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
