/*
 * Stand-in for the umeng share SDK's WeChat callback screen (no registry serves the SDK). WeChat
 * opens it with its answer to a share; this stand-in shares nothing through WeChat, so there is
 * no answer to hand on and the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
