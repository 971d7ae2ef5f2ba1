/*
 * Maps a day number to a score by table lookup: the day count modulo each cycle length indexes a
 * fixed table. Type 0 uses the 33-entry intelligence table, type 1 the 23-entry power table and
 * type 2 the 28-entry emotional table.
 */
package com.talvaZa.biorhythms.util;

/**
 * Title: ExpressionMethod.java Description: 返回数值的方法的类
 */

public class ExpressionMethod {
	/**
	 * 体力
	 */
	public static final double[] g_dou_power = { 0, 17, 35, 52, 70, 87, 96, // 06
			78, 61, 43, 26, 9, 9, 26, 44, 61, // 15
			78, 96, 87, 70, 52, 35, 17 // 22
	};

	/**
	 * 气质
	 */
	public static final double[] g_dou_emotional = { 0, 14, 29, 43, 57, 72, 86, // 06
			98, 86, 72, 57, 43, 29, 14, 0, 14, // 15
			29, 43, 57, 72, 86, 98, 86, 72, 57, 43, 29, 14 // 27
	};

	/**
	 * 智力
	 */
	public static final double[] g_dou_intelligence = { 0, 12, 24, 36, 48, 61, 73, // 06
			85, 97, 91, 79, 67, 55, 43, 31, 19, // 15
			6, 7, 19, 31, 43, 55, 67, 79, 91, 97, 85, 73, 61, 48, 36, 24, // 31
			12 // 32
	};

	/**
	 * get user life score
	 * 
	 * @param dUserLife
	 * @param iType
	 * @return
	 */
	public double getScore(int dUserLife, int iType) {
		double dResult = 0;
		// Non-positive day numbers score 50, and a positive number with an unknown type scores 0.
		// Day 50 gives power index 4, a score of 70, and intelligence index 17, a score of 7.
		if (dUserLife > 0) {
			switch (iType) {
			case 0:// intelligence
				int iremainder;
				int izhouqi = 33;
				iremainder = dUserLife % izhouqi;
				dResult = g_dou_intelligence[iremainder];
				break;
			case 1: // power
				int izhouqi1 = 23;
				iremainder = dUserLife % izhouqi1;
				dResult = g_dou_power[iremainder];
				break;
			case 2: // emotional
				int izhouqi2 = 28;
				iremainder = dUserLife % izhouqi2;
				dResult = g_dou_emotional[iremainder];
				break;
			default:
				break;
			}
		} else {
			dResult = 50;
		}
		return dResult;
	}
}
