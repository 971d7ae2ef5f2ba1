/*
 * SimpleAdapter with no behaviour of its own: the keys in from fill the view ids in to, matched by
 * index.
 */
package com.talvaZa.biorhythms.activity.dangerousDays;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 危险日列表的适配器
 */
public class MyAdapter extends SimpleAdapter {

    public MyAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                     String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
