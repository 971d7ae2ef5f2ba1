/*
 * Start counter that adds nothing to QiDongCount, so both classes read and advance one stored
 * count.
 */
package com.belvivio.util.startUpInfo.collectInfo;

import android.content.Context;

import com.talvaZa.biorhythms.util.QiDongCount;

/**
 * 启动次数，与QiDongCount共用同一个计数
 */
public class CQiDongCount extends QiDongCount {

	public CQiDongCount(Context context) {
		super(context);
	}
}
