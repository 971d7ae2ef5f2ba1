/*
 * Hosts WidgetConfigFragment in the shared fragment-container layout with the toolbar hidden. The
 * intent extras "data" and "type" (0 when absent) are forwarded to the fragment as the "dataKey"
 * and "typeKey" arguments.
 */
package com.talvaZa.biorhythms.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a_2;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.v0_2;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;

import fragment.WidgetConfigFragment;

/**
 * Widget 配置 Activity
 *
 * 复用 WidgetConfigFragment 实现配置逻辑。
 */
public final class WidgetConfigActivity extends BaseAppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // 隐藏 toolbar（配置 Activity 不需要）
        ((ViewGroup) findViewById(R.id.activity_fl_toolbar)).setVisibility(View.GONE);

        v0_2 fragmentManager = u();
        int data = getIntent().getIntExtra("data", 0);
        int type = getIntent().getIntExtra("type", 0);

        // The canonical class name serves as the tag for both the lookup below and the fragment's
        // addition.
        String tagName = WidgetConfigFragment.class.getCanonicalName();

        // A new fragment is added only when nothing is found under the tag, so a recreated
        // activity does not stack a second copy.
        if (fragmentManager.D(tagName) == null) {
            d0_2 fr = new WidgetConfigFragment();
            Bundle bundle = new Bundle(2);
            bundle.putInt("dataKey", data);
            bundle.putInt("typeKey", type);
            fr.f0(bundle);
            a_2 transaction = new a_2(fragmentManager);
            transaction.h(R.id.activity_fl_container, fr, tagName);
            transaction.d(false);
        }
    }
}
