/*
 * Flags each of the next 180 days, starting today, against three cycles of 28, 23 and 33 days,
 * counted from the user's day count. getDangerousDaysSituation fills the date array through
 * getFutureDates and tests each day offset per cycle with judgeDangerousDay. It keeps only days on
 * which at least one cycle is critical, so the result is in date order.
 */
package com.talvaZa.biorhythms.activity.dangerousDays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
* 获得最危险日列表类*/
public class GetMostDangerousDays {
    // 预测天数
    public static final int CIRCLE = 180;
    // 情绪、体力、智力周期天数
    private static final int EMOTIONALCIRCLE = 28;
    private static final int POWERCIRCLE = 23;
    private static final int INTELLIGENCECIRCLE = 33;
    // 情绪、体力、智力余数
    private int m_iEmotionalRemainder;
    private int m_iPowerRemainder;
    private int m_iIntelligenceRemainder;
    private int m_iUserLife;

    // 是否是危险日的判定
    private static final int EMOTIONALDANGEROUS = 14;
    private static final int POWERDANGEROUS = 11;
    private static final int INTELLIGENCEDANGEROUS = 16;
    private static final int STARTDANGEROUS = 0;
    private static final int ISDANGEROUS = 1;
    private static final int NOTDANGEROUS = 0;

    // CIRCLE天内所有的日期
    private Date[] m_dFutureDates;

    /*
    * 构造方法
    * */
    public GetMostDangerousDays(int userLife) {
        this.m_iUserLife = userLife;
        // The array is refilled on every getFutureDates call and returned as this same instance.
        m_dFutureDates = new Date[CIRCLE];
    }

    /*
    * 获得从当前日期起的后面CIRCLE天的所有日期Date
    * */
    public Date[] getFutureDates() {
        // Each date takes a fresh Calendar at the current moment plus i days. Index 0 is therefore
        // today, and every date keeps the current time of day.
        for (int i = 0; i < CIRCLE; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, i);
            m_dFutureDates[i] = calendar.getTime();
        }
        return m_dFutureDates;
    }

    /**
     * 获得按日期排列的特殊日期情况
     * @return 按日期排列的特殊日期情况
     */
    public List<DangerousDaySituation> getDangerousDaysSituation() {
        List<DangerousDaySituation> dangerousDaysSituations = new ArrayList<DangerousDaySituation>();
        Date[] futureDates = getFutureDates();
        int qIsDanger, tIsDanger, zIsDanger;
        for (int i = 0; i < CIRCLE; i++) {
            // Offset i is both the index into futureDates and the number of days added to the
            // user's count.
            qIsDanger = judgeDangerousDay(i, EMOTIONALCIRCLE, m_iEmotionalRemainder, EMOTIONALDANGEROUS);
            tIsDanger = judgeDangerousDay(i, POWERCIRCLE, m_iPowerRemainder, POWERDANGEROUS);
            zIsDanger = judgeDangerousDay(i, INTELLIGENCECIRCLE, m_iIntelligenceRemainder, INTELLIGENCEDANGEROUS);
            if (qIsDanger != NOTDANGEROUS || tIsDanger != NOTDANGEROUS || zIsDanger != NOTDANGEROUS) {
                DangerousDaySituation m_daySituation = new DangerousDaySituation();
                m_daySituation.setD_date(futureDates[i]);
                m_daySituation.setI_qIsDanger(qIsDanger);
                m_daySituation.setI_tIsDanger(tIsDanger);
                m_daySituation.setI_zIsDanger(zIsDanger);
                dangerousDaysSituations.add(m_daySituation);
            }
        }
        return dangerousDaysSituations;
    }

    /**
     * 判断是否是危险天方法
     * @param lifeP  偏移天数参数
     * @param CIRCLE 周期
     * @param xRemainder 余数
     * @param DANGERDAY 周期中的危险日
     * @return 危险天返回1，非危险天返回0
     */
    private int judgeDangerousDay(int lifeP, int CIRCLE, int xRemainder, int DANGERDAY) {
        int isDanger;
        // Gives the position within the cycle. For example, with a day count of 10000 and cycle
        // 23, offset 0 gives 10000 % 23 = 18, which is not critical. Offset 5 gives 10005 % 23 =
        // 0, which is critical.
        int i = (m_iUserLife + lifeP) % CIRCLE;
        // A day is critical at the start of the cycle (0) and at its half-cycle point rounded
        // down: 14, 11 and 16 for the 28, 23 and 33 day cycles.
        if (i == STARTDANGEROUS || i == DANGERDAY) {
            isDanger = ISDANGEROUS;
        } else {
            isDanger = NOTDANGEROUS;
        }
        return isDanger;
    }

}
