/*
 * Receives the result of a share made through the DouYin API. onCreate hands its intent to the API
 * handler with this activity as the a_2 listener, whose callbacks are o and d, and both callbacks
 * finish the activity. A type-4 response is routed to the share callback stored for the current
 * session as success, cancel message or failure.
 */
package com.talvaZa.biorhythms.douyinapi;

import android.os.Bundle;
import android.widget.Toast;

import calculator.LifeCalculator;

import cc.v_2;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.Myutil.share.ShareCallbackManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;

import j5.a_2;

import k5.b_2;

import q5.c_2;

import share.ShareCallback;
import share.ShareSession;

import shareactivity.BaseShareActivity;

public final class DouYinEntryActivity extends BaseAppCompatActivity implements a_2 {
    @Override
    public final void d() {
        Toast.makeText(this, "Intent出错", 1).show();
        finish();
    }

    @Override
    public final void o(b_2 response) {
        ShareSession session = v_2.b;
        if (response.getType() == 4 && (response instanceof c_2)) {
            ShareCallbackManager shareCallbackManager = session.callbackManager;
            if (shareCallbackManager != null) {
                // The callback is looked up under the session's hashCode as text, so it must have
                // been stored under that same key. Anything that is not a ShareCallback is
                // ignored.
                Object findCallback = shareCallbackManager.findCallback("" + session.hashCode());
                if (findCallback instanceof ShareCallback) {
                    if (response.isSuccess()) {
                        ((BaseShareActivity) ((ShareCallback) findCallback)).onShareSuccess();
                    } else if (response.isCancel()) {
                        BiorhythmCalculator.showMessage(R.string.share_canceled);
                    } else {
                        ((BaseShareActivity) ((ShareCallback) findCallback)).onShareFailed("分享失败，错误码：" + response.errorCode + "," + ((c_2) response).a);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(null);
        LifeCalculator.createDouYinApi(this).a(getIntent(), this);
    }
}
