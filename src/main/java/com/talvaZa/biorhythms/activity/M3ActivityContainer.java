/*
 * Opens a Material single-date picker dialog over this activity, building its range from the
 * "year", "month" and "day" extras and the start-time preference. onCreate turns the passed date
 * into a timestamp, or finishes at once if g_2.y throws c_2. It then computes today's timestamp
 * and fills CalendarConstraints.Builder and a DateRangeValidator according to
 * AppPreferences.isStartTimeEnabled. Finally it sets today as the selection, picks the month to
 * open on, packs everything into the dialog's argument Bundle, and attaches PickerCloseListener
 * and DateSelectedListener with this activity before adding the dialog through a BackStackRecord.
 */
package com.talvaZa.biorhythms.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.talvaZa.biorhythms.Myutil.AppPreferences;
import com.talvaZa.biorhythms.R;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.Month;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datepicker.UtcDates;

import dd.a_2;

import e.k_2;

import picker.DateRangeValidator;
import picker.DateSelectedListener;
import picker.PickerCloseListener;

import zc.c_2;
import zc.g_2;
import zc.h_2;
import zc.i_2;
import zc.r;
import zc.s_2;
import zc.u_2;

/**
 * M3 风格的 activity,
 * 作用，显示一个 日期选择器.
 */
public class M3ActivityContainer extends k_2 {

    /**
     * Used for each missing date extra, so an absent year, month or day reaches g_2.y as 0.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final int year, month, day;
        year = intent.getIntExtra("year", DEFAULT_VALUE);
        month = intent.getIntExtra("month", DEFAULT_VALUE);
        day = intent.getIntExtra("day", DEFAULT_VALUE);

        // Read once here; it decides below which bounds and which validator the picker gets.
        final boolean currentStartTimeEnable = AppPreferences.getInstance(getApplication()).isStartTimeEnabled();

        // 传入的日期无效时直接结束
        h_2 start;
        // A date that g_2.y rejects with c_2 leaves start null, which finishes the activity before
        // any dialog is built.
        try {
            final g_2 startDate = g_2.y(year, month, day);
            a_2.HOUR_OF_DAY.i(0);
            start = new h_2(startDate, i_2.h[0]);
        } catch (c_2 exception) {
            exception.printStackTrace();
            start = null;
        }
        if (start == null) {
            finish();
            return;
        }

        // The same zone and the same u_2.p(...).m().r() chain produce every timestamp in this
        // method, so the start, today and end values are computed the same way.
        final s_2 zone = s_2.f;
        final long startEndTimeStamp =
                u_2
                        .p(start,
                                r.p(zone), null)
                        .m().r();
        // 建立 约束
        final CalendarConstraints.Builder builder
                = new CalendarConstraints.Builder();
        final i_2 dayStart = i_2.g;
        final h_2 todayStart = h_2.q(g_2.x(), dayStart);
        final long todayTimestamp =
                u_2
                        .p(todayStart,
                                r.p(zone), null)
                        .m().r();
        final DateRangeValidator disableRange;
        // With the start time enabled, builder.a and the validator take the passed date, the
        // validator's flag is false, and builder.b is left unset. Otherwise both take today,
        // builder.b and the validator's second argument come from todayStart.t(7L), and the flag
        // is true.
        if (currentStartTimeEnable) {
            builder.a = startEndTimeStamp;
            disableRange = new DateRangeValidator(startEndTimeStamp, 0L, false);
        } else {
            builder.a = todayTimestamp;
            final long endTimestamp = builder.b =
                    u_2
                            .p(todayStart.t(7L),
                                    r.p(zone), null)
                            .m().r();
            disableRange = new DateRangeValidator(todayTimestamp, endTimestamp, true);
        }
        builder.e = disableRange;

        final SingleDateSelector builder0
                = new SingleDateSelector();
        // The selection is today's timestamp in both branches, including when the range starts at
        // the passed date.
        final Long selection = todayTimestamp;
        final CalendarConstraints constraints = builder.a();
        if (selection != null) {
            builder0.a = UtcDates.a(selection);
        }
        // 打开的月份：选中日期所在月份在范围内就用它，否则试当前月份，都不在范围内就用开始月份
        if (constraints.d == null) {
            final Month firstMonth = constraints.a;
            final Month lastMonth = constraints.b;
            Month openingMonth = null;
            if (!builder0.b().isEmpty()) {
                final Month selectedMonth = Month.d((Long) builder0.b().iterator().next());
                if (selectedMonth.b(firstMonth) >= 0 && selectedMonth.b(lastMonth) <= 0) {
                    openingMonth = selectedMonth;
                }
            }
            if (openingMonth == null) {
                final Month currentMonth = new Month(UtcDates.d());
                openingMonth = currentMonth.b(firstMonth) >= 0 && currentMonth.b(lastMonth) <= 0
                        ? currentMonth : firstMonth;
            }
            constraints.d = openingMonth;
        }

        final MaterialDatePicker<Long> dialog
                = new MaterialDatePicker<>();
        final Bundle bundle = new Bundle();
        // Every argument key is written. Only DATE_SELECTOR_KEY, CALENDAR_CONSTRAINTS_KEY and
        // TITLE_TEXT_RES_ID_KEY get non-zero, non-null values; all the others are 0 or null.
        bundle.putInt("OVERRIDE_THEME_RES_ID", 0);
        bundle.putParcelable("DATE_SELECTOR_KEY", builder0);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints);
        bundle.putParcelable("DAY_VIEW_DECORATOR_KEY", null);
        bundle.putInt(
                "TITLE_TEXT_RES_ID_KEY", R.string.mtrl_picker_date_header_title
        );
        bundle.putCharSequence("TITLE_TEXT_KEY", null);
        bundle.putInt("INPUT_MODE_KEY", 0);
        bundle.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        bundle.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null);
        bundle.putInt("POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        bundle.putCharSequence("POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        bundle.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        bundle.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null);
        bundle.putInt(
                "NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0
        );
        bundle.putCharSequence("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        dialog.f0(bundle);

        // Both listeners receive this activity and are attached before the transaction below adds
        // the dialog.
        dialog.x0.add(new PickerCloseListener(this));
        dialog.u0.add(new DateSelectedListener(this));

        final FragmentManager supportFragmentManager = u();
        // r0, s0 and the record's p flag are all set before doAddOp and d(false), which are the
        // last steps of onCreate.
        dialog.r0 = false;
        dialog.s0 = true;
        final BackStackRecord backStackRecord
                = new BackStackRecord(supportFragmentManager);
        backStackRecord.p = true;
        backStackRecord.doAddOp(0, dialog, (String) null, 1);
        backStackRecord.d(false);
    }

}
