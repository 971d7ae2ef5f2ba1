/*
 * Orders day records by descending combined danger score, breaking ties by ascending date.
 */
package com.talvaZa.biorhythms.activity.dangerousDays;

import java.util.Comparator;

public class DangerComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        DangerousDaySituation daySituation1 = (DangerousDaySituation) lhs;
        DangerousDaySituation daySituation2 = (DangerousDaySituation) rhs;
        // The score is compared as text. That gives numeric order for single-digit sums such as
        // the 0 to 3 produced from 0/1 flags. The minus sign puts higher scores first.
        int flag = -daySituation1.getZongheDanger().compareTo(daySituation2.getZongheDanger());
        if(flag == 0){
            flag = daySituation1.getD_date().compareTo(daySituation2.getD_date());
        }
        return flag;
    }

}
