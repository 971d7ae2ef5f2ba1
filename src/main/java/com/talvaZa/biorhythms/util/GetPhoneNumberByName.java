/*
 * Looks up the first phone number whose contact display name equals the given name exactly.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * 按联系人姓名查找电话号码，找不到时返回null
 */
public class GetPhoneNumberByName {

	public String queryContactByName(Context context, String name) {
		String number = null;
		Cursor cursor = null;
		try {
			// The name goes in as a selection argument, so quotes in it need no escaping. Only the
			// NUMBER column is requested, hence getString(0).
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?",
					new String[] { name }, null);
			if (cursor != null && cursor.moveToFirst()) {
				number = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return number;
	}
}
