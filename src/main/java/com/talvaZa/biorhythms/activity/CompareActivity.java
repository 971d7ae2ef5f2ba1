/*
 * Compares biorhythm values for a list of date records as a bar chart, with one bar per record,
 * for a chosen day and rhythm type. onCreate styles the chart, reads the record list from the
 * intent and limits the date picker to the oldest record. Clicks change selectedType or
 * selectedDate and then call updateChart, which rebuilds the bars through generateBarData and
 * getBarEntries. Non-premium users may only step from today to six days ahead, and an arrow greys
 * out at that bound. Premium users have no bound and may also open the picker.
 */
package com.talvaZa.biorhythms.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.k1_2;

import listener.CompareDateSetListener;

import drawable.DrawableLoader;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.Myutil.MembershipManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import valueformat.BarValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import locale.LocaleHelper;

import axisformat.AxisLabelFormatter;

import datetime.ChartEntry;

import model.DateRecord;

public class CompareActivity extends BaseAppCompatActivity implements View.OnClickListener {

    public BarChart chart;

    public TextView dateText;

    public ImageView preDateButton;

    public ImageView nextDateButton;

    /**
     * These values use 1-based months, which is why monthNames[month - 1] and month - 1 for
     * DatePickerDialog appear below.
     */
    public ChartEntry todayDate;
    /**
     * maxDate is today plus six days, the last day a non-premium user may reach.
     */
    public ChartEntry maxDate;
    public ChartEntry selectedDate;

    /**
     * 3 is emotion, 1 intellectual, 2 energy and 0 the average of the three; types 1 to 3 are
     * passed straight to BiorhythmCalculator.calculate.
     */
    public int selectedType;
    /**
     * When true, the calculator is asked for signed values and the y-axis spans -105 to 105
     * instead of 0 to 105.
     */
    public boolean showNegative;
    public boolean isPremium;
    public boolean isEnglish;

    public final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};

    /**
     * Bar value given to a record whose date does not split into three parts.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Replaced by the intent's list. Without that list it stays empty, so updateChart never sets
     * data.
     */
    public ArrayList<DateRecord> dates = new ArrayList<>();

    /**
     * Created only when the intent carries a record list, so otherwise a click on the date text
     * does nothing.
     */
    public DatePickerDialog datePickerDialog;

    @Override
    public final void onCreate(final Bundle state) {
        super.onCreate(state);

        getWindow().setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= 29) k1_2.l(getWindow());

        setContentView(R.layout.activity_compare);

        isPremium = MembershipManager.getInstance(getApplication()).isPremium();

        final ImageView back = findViewById(R.id.compare_iv_back);
        final TextView emotion = findViewById(R.id.compare_radio_item_emotion);
        final TextView intellectual = findViewById(R.id.compare_radio_item_intelligence);
        final TextView body = findViewById(R.id.compare_radio_item_energy);
        final TextView schedule = findViewById(R.id.compare_radio_item_average);
        preDateButton = findViewById(R.id.compare_iv_show_pre_date);
        // A non-premium user starts on today and cannot go earlier, so the left arrow starts in
        // its disabled form.
        preDateButton.setImageDrawable(getTintedDrawable(isPremium ? R.mipmap.ic_left : R.mipmap.ic_left2, isPremium));
        nextDateButton = findViewById(R.id.compare_iv_show_next_date);
        nextDateButton.setImageDrawable(getTintedDrawable(R.mipmap.ic_right, true));
        dateText = findViewById(R.id.compare_tv_show_date);
        chart = findViewById(R.id.compare_bar_chart);
        showNegative = BiorhythmCalculator.isShowNegative(this);

        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setNoDataText(getString(R.string.no_data0_0));
        chart.getLegend().setEnabled(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.text_emphasis_medium_alpha, getTheme()));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(0);
        // Granularity 1 gives one x label per bar index.
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.outlineColor, getTheme()));
        xAxis.setYOffset(0f);
        xAxis.setValueFormatter(new AxisLabelFormatter(3, this));


        final YAxis yAxis = chart.getAxisLeft();
        yAxis.setLabelCount(5, false);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisMinimum(0);
        // The maximum of 105 leaves 5 units above the limit line at 100.
        yAxis.setAxisMaximum(105);
        yAxis.setSpaceTop(15f);
        yAxis.setYOffset(-6f);
        yAxis.setTextSize(12f);
        yAxis.setTextColor(getResources().getColor(R.color.text_small_gray, getTheme()));
        yAxis.setDrawGridLines(false);

        // Dashed guide lines are drawn every 20 units. From 20 to 100 that gives 5 lines. With
        // negatives, -100 to 100 gives 10 lines, because 0 is skipped and drawn by the zero line
        // instead.
        int minLimitY = 20;
        if (showNegative) {
            yAxis.setAxisMinimum(-105);
            yAxis.setDrawZeroLine(true);
            minLimitY = -100;

            // 隐藏第一条最底部的轴线
            xAxis.setDrawAxisLine(false);
        }

        final int color = getResources().getColor(R.color.compareLimitColor, getTheme());
        for (int i = minLimitY; i <= 100; i += 20) {
            if (i != 0) {
                final LimitLine ll = new LimitLine(i);
                ll.setLineWidth(1f);
                ll.enableDashedLine(10f, 10f, 0f);
                ll.setLineColor(color);
                yAxis.addLimitLine(ll);
            }
        }
        yAxis.setDrawLimitLinesBehindData(true);
        chart.getAxisRight().setEnabled(false);

        // Renderer sizes are given in dp and multiplied by the density to get pixels; for example,
        // 10 dp at density 2 becomes 20 px.
        final float displayMetrics = getResources().getDisplayMetrics().density;
        chart.setXAxisRenderer(new renderer.CompareXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT), 10 * displayMetrics, 6 * displayMetrics));
        chart.setExtraBottomOffset(0);

        final boolean isNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        chart.setRenderer(new renderer.CompareBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(),
                8 * displayMetrics, 7 * displayMetrics, isNightMode));
        chart.animateY(500);

        dateText.setOnClickListener(this);
        nextDateButton.setOnClickListener(this);
        preDateButton.setOnClickListener(this);

        back.setOnClickListener(this);
        // selectRadio only changes the views; selectedType is set on its own and must agree with
        // the selected view.
        selectRadio(R.id.compare_radio_item_emotion);
        selectedType = 3;  // 默认选择的是"Emotion"
        emotion.setOnClickListener(this);
        intellectual.setOnClickListener(this);
        body.setOnClickListener(this);
        schedule.setOnClickListener(this);

        final Locale defaultLocale = LocaleHelper.getLocale(getResources().getConfiguration());
        isEnglish = defaultLocale.getLanguage().equals(Locale.ENGLISH.getLanguage());
        // Two separate now() values are created; the arrows move only selectedDate, and todayDate
        // stays fixed as the reference.
        selectedDate = ChartEntry.now();
        todayDate = ChartEntry.now();
        maxDate = todayDate.plusDays(6);
        updateDateText();

        final Intent intent = getIntent();
        if (intent != null) {
            final ArrayList<DateRecord> list = intent.getParcelableArrayListExtra("CompareActivity Intent key");
            if (list != null) {
                dates = list;
                // The picker opens on selectedDate; DatePickerDialog takes a 0-based month, hence
                // month - 1.
                datePickerDialog = new DatePickerDialog(this, new CompareDateSetListener(this), selectedDate.year, selectedDate.month - 1, selectedDate.day);
                final DatePicker datePicker = datePickerDialog.getDatePicker();

                // 用所有记录中最早的日期作为datePicker的最小日期
                final ArrayList<DateRecord> dates = this.dates;
                final Calendar calendar = Calendar.getInstance();
                // Zeroing the time fields makes each record's millis fall at the start of its day,
                // and set(y, m, d) below leaves these fields at zero.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                final long[] datesArray = new long[dates.size()]; // 存储毫秒数数组
                for (int i = 0; i < dates.size(); ++i) {
                    final DateRecord dateRecord = dates.get(i);
                    final String[] dateSplit = dateRecord.date.trim().split("-"); // 与 getBarEntries 一样去除前后的空白字符
                    if (dateSplit.length != 3) { // 不是年-月-日的记录不参与最早日期
                        datesArray[i] = Long.MAX_VALUE;
                        continue;
                    }

                    // Record dates are read as year-month-day with a 1-based middle part, so a
                    // month of 3 becomes Calendar month 2.
                    calendar.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[2]));
                    datesArray[i] = calendar.getTimeInMillis();
                }

                long min = Long.MAX_VALUE;
                for (final long date : datesArray) {
                    if (date < min) {
                        min = date;
                    }
                }
                datePicker.setMinDate(min);
            }
        }

        // Draws the first bars for today and the emotion type. With no records nothing is set, and
        // the no-data text shows.
        updateChart();
    }

    /**
     * Marks only the view with the given id as selected and clears the other three.
     */
    public final void selectRadio(int id) {
        final int[] ids = {R.id.compare_radio_item_emotion,
                R.id.compare_radio_item_intelligence,
                R.id.compare_radio_item_energy,
                R.id.compare_radio_item_average};

        for (int i = 0; i < ids.length; ++i) {
            findViewById(ids[i]).setSelected(ids[i] == id);
        }
    }

    @Override
    public void onClick(final View v_) {
        final int id = v_.getId();

        if (id == R.id.compare_iv_back) {
            t().b();
            return;
        }
        else if (id == R.id.compare_radio_item_emotion) {
            selectRadio(id);
            selectedType = 3;
        }
        else if (id == R.id.compare_radio_item_intelligence) {
            selectRadio(id);
            selectedType = 1;
        }
        else if (id == R.id.compare_radio_item_energy) {
            selectRadio(id);
            selectedType = 2;
        }
        else if (id == R.id.compare_radio_item_average) {
            selectRadio(id);
            selectedType = 0;
        }
        else if (id == R.id.compare_iv_show_pre_date) {
            if (!isPremium && isSameDateAsToday()) {        // 非会员的情况下日期不能小于今日

                // 非会员，非有效日期不响应
                return;
            }

            // 用确认过的今天的日期和当前正在显示的日期比较
            nextDateButton.setImageDrawable(getTintedDrawable(R.mipmap.ic_right, true));
            // After stepping back one day, a non-premium user who lands on today gets a grey left
            // arrow; for example, stepping back from today+1 reaches today and greys it.
            selectedDate = selectedDate.plusDays(-1);

            if (!isPremium && isSameDateAsToday()) {
                preDateButton.setImageDrawable(getTintedDrawable(R.mipmap.ic_left2, false));
            }

            updateDateText();
        }
        else if (id == R.id.compare_iv_show_next_date) {
            if (!isPremium && !selectedDate.isBefore(maxDate)) {

                // 非会员，非有效日期不响应
                return;
            }

            // Any forward step leaves an earlier day to return to, so the left arrow is restored.
            preDateButton.setImageDrawable(getTintedDrawable(R.mipmap.ic_left, true));
            // For example, a non-premium user on today+5 steps to today+6, the right arrow greys,
            // and later clicks are refused by the check above.
            selectedDate = selectedDate.plusDays(1);

            if (!isPremium && !selectedDate.isBefore(maxDate)) {
                nextDateButton.setImageDrawable(getTintedDrawable(R.mipmap.ic_right2, false));
            }

            updateDateText();
        }
        else if (id == R.id.compare_tv_show_date) {
            // Only premium users can open the picker, and only when it is not already showing.
            if (datePickerDialog != null && !datePickerDialog.isShowing() && isPremium) {
                datePickerDialog.show();
            }
            return;
        }
        else {
            return;
        }

        updateChart();
    }

    public final void updateChart() {
        // With no records, the chart keeps whatever it already shows.
        if (dates != null && dates.size() > 0) {
            final BarChart chart = this.chart;
            chart.setData(generateBarData(dates, selectedType));
            chart.animateY(500);
        }
    }

    /**
     * Builds one bar data set whose colour follows the rhythm type; the type also selects the
     * values in getBarEntries.
     */
    private BarData generateBarData(final ArrayList<DateRecord> dates_, final int type_) {
        final ArrayList<BarEntry> entries = getBarEntries(dates_, type_);
        final BarDataSet set = new BarDataSet(entries, "New DataSet " + dates_.size());
        // Orange is the start value, so any type outside 0 to 3 is drawn in orange.
        int color = getResources().getColor(R.color.orange, getTheme());
        switch (type_) {
            case 3: {

                color = this.getResources().getColor(R.color.orange, getTheme());
                break;
            }

            case 1: {
                color = getResources().getColor(R.color.the_blue, getTheme());
                break;
            }

            case 2: {
                color = this.getResources().getColor(R.color.green, getTheme());
                break;
            }

            case 0: {
                color = this.getResources().getColor(R.color.average_color, getTheme());
                break;
            }
        } // switch

        set.setColors(color);
        set.setValueTextColor(getResources().getColor(R.color.text_emphasis_high_alpha, getTheme()));
        set.setValueTextSize(13f);
        set.setValueFormatter(new BarValueFormatter(1));

        final ArrayList<IBarDataSet> data = new ArrayList<>();
        data.add(set);

        final BarData barData = new BarData(data);

        final int barSize = dates_.size();
        final float maxBarWidth = 0.4f;

        // 确定柱状图的宽度
        final float barWidth = Math.min(0.165f * barSize, maxBarWidth);
        barData.setBarWidth(barWidth);

        return barData;
    }

    /**
     * Makes one entry per record at x equal to its list index, so the bars keep the list's order
     * and match the axis labels by index.
     */
    private ArrayList<BarEntry> getBarEntries(final ArrayList<DateRecord> dates_, final int type_) {

        final ArrayList<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < dates_.size(); ++i) {
            final float value;
            final String date = dates_.get(i).date.trim(); // 去除前后的空白字符
            final String[] split = date.split("-");
            if (split.length == 3) {

                // 记录日期到当前所选日期的天数差
                final ChartEntry recordDate = ChartEntry.of(Integer.parseInt(split[0]),
                        Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                // diff is the count of days from the record's date to selectedDate; for example, a
                // record 10 days before selectedDate gives 10.
                final int diff = (int) recordDate.until(selectedDate, temporal.DateUnit.DAYS);

                if (type_ == 0) {
                    // Average mode is the plain mean of types 1, 2 and 3; for example, 60, 30 and
                    // 0 give 30.
                    value = (float) (BiorhythmCalculator.calculate(diff, 1, showNegative) +
                            BiorhythmCalculator.calculate(diff, 2, showNegative) +
                            BiorhythmCalculator.calculate(diff, 3, showNegative)) / 3.0f;
                }
                else {

                    final double r = BiorhythmCalculator.calculate(diff, type_, showNegative);
                    value = (float) r;
                }
            }
            else {
                // A record in the wrong format still gets a bar at 0, so each index still matches
                // its record.
                value = DEFAULT_VALUE;
            }

            entries.add(new BarEntry(i, value));
        }

        return entries;
    }

    /**
     * English fills the template with the month name, then the day, then the year; other languages
     * fill it with the year plus 年, then the month, then the day.
     */
    public final void updateDateText() {
        final String text;
        if (isEnglish) {
            // month - 1 turns the 1-based month into an index into monthNames.
            text = this.getString(R.string.string_year_month_day_template,
                    monthNames[selectedDate.month - 1], (int) selectedDate.day, selectedDate.year);
        }
        else {
            text = this.getString(R.string.string_year_month_day_template,
                    selectedDate.year + "年", (int) selectedDate.month, (int) selectedDate.day);
        }

        dateText.setText(text);
    }

    /**
     * Returns true when selectedDate is today or earlier, which the left arrow uses as the
     * non-premium lower bound.
     */
    public final boolean isSameDateAsToday() {
        boolean res = selectedDate.isBefore(todayDate);
        if (!res) {
            res = todayDate instanceof ChartEntry ? selectedDate.compareDate(todayDate) == 0
                    : selectedDate.toEpochDay() == todayDate.toEpochDay();
        }
        return res;
    }

    /**
     * Loads the icon and tints it with the normal or the disabled compare colour; a null drawable
     * is returned as it is, untinted.
     */
    public final Drawable getTintedDrawable(final int resId_, final boolean isEnabled_) {
        final Resources resources = this.getResources();
        final Resources.Theme theme = this.getTheme();
        Drawable icon = DrawableLoader.getDrawable(resources, resId_, theme);
        if (icon != null) {
            final int color = getResources().getColor(
                    isEnabled_ ? R.color.compareDrawableNormalColor : R.color.compareDrawableDisableColor, theme);
            icon.setTint(color);
        }

        return icon;
    }
}
