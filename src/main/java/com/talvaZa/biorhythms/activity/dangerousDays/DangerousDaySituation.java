/*
 * Holds one date and three 0/1 danger flags, labelled intelligence, physical and emotional in
 * toString. It reports their sum as a string, which is used to rank and split the days.
 */
package com.talvaZa.biorhythms.activity.dangerousDays;

import com.talvaZa.biorhythms.util.DateToString;

import java.util.Date;

/*
* 具体某日危险情况类
* */
public class DangerousDaySituation {
    private Date d_date;
    private int i_zIsDanger;
    private int i_tIsDanger;
    private int i_qIsDanger;

    public DangerousDaySituation(Date d_date, int i_zIsDanger, int i_tIsDanger, int i_qIsDanger) {
        this.d_date = d_date;
        this.i_zIsDanger = i_zIsDanger;
        this.i_tIsDanger = i_tIsDanger;
        this.i_qIsDanger = i_qIsDanger;
    }

    /**
     * Used by GetMostDangerousDays, which fills every field through the setters instead.
     */
    public DangerousDaySituation() {
    }

    /**
     * Returns the decimal text of the three flags added together, e.g. flags 1, 0, 1 give "2".
     * DangerComparator compares this text directly, and the activity turns it back into an int
     * with Integer.parseInt.
     */
    public String getZongheDanger() {
        return "" + (i_qIsDanger + i_tIsDanger + i_zIsDanger);
    }

    public Date getD_date() {
        return d_date;
    }

    public void setD_date(Date d_date) {
        this.d_date = d_date;
    }

    public int getI_zIsDanger() {
        return i_zIsDanger;
    }

    public void setI_zIsDanger(int i_zIsDanger) {
        this.i_zIsDanger = i_zIsDanger;
    }

    public int getI_tIsDanger() {
        return i_tIsDanger;
    }

    public void setI_tIsDanger(int i_tIsDanger) {
        this.i_tIsDanger = i_tIsDanger;
    }

    public int getI_qIsDanger() {
        return i_qIsDanger;
    }

    public void setI_qIsDanger(int i_qIsDanger) {
        this.i_qIsDanger = i_qIsDanger;
    }

    @Override
    public String toString() {
        return "日期: " + new DateToString().dateToStr(getD_date())
                + " 智力是否危险：" + i_zIsDanger
                + " 体力是否危险: "+  i_tIsDanger
                + " 情绪是否危险: " + i_qIsDanger;
    }
}
