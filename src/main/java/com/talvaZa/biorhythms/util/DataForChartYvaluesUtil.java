/*
 * Builds chart y-values by passing day numbers to ExpressionMethod.getScore, with one method
 * family for each of the types 0, 1 and 2. The array methods fill index i with the score for day
 * userLife + i. The ByCount methods look up one day at userLife + count + 7, and the FingerRight
 * methods look up userLife + count. For userLife 100 and count 3, those are days 110 and 103.
 */
package com.talvaZa.biorhythms.util;

/**
 * 用于生成图表y轴的点，按天数查表得到各类型的分数
 * 
 */
public class DataForChartYvaluesUtil {

	private static final int SEVENDAYS = 7;

	private static final long DAYMILLIS = 86400000;

	private static final int INTELLIGENCEITYPE = 0;// 智力类型
	private static final int POWERITYPE = 1;// 体力类型
	private static final int EMOTIONALITYPE = 2;// 情商类型

	/**
	 * One shared instance serves every lookup; getScore keeps no state between calls.
	 */
	ExpressionMethod expressionMethod = new ExpressionMethod();

	public double[] getIntelligenceScore(long userLife, int xCounts) {
		// An xCounts of zero yields an empty array; a negative value makes the allocation throw
		// NegativeArraySizeException.
		double[] intelligenceScores = new double[xCounts];
		for (int i = 0; i < xCounts; i++) {
			// The long sum is narrowed to int before the lookup, so the day number must fit in an
			// int.
			intelligenceScores[i] = expressionMethod.getScore((int) (i + userLife),
					INTELLIGENCEITYPE);
		}
		return intelligenceScores;
	}

	/**
	 * 在userLife + count的基础上再偏移SEVENDAYS天
	 * 
	 * @param userLife
	 * @param count
	 * @return
	 */
	public double getIntelligenceScoreByCount(long userLife, int count) {
		// The fixed 7-day shift means count 0 scores the day one week after userLife.
		double intelligenceScores = expressionMethod.getScore((int) (SEVENDAYS
				+ userLife + count), INTELLIGENCEITYPE);
		return intelligenceScores;
	}

	public double getIntelligenceScoreByCountFingerRight(long userLife,
			int count) {
		double intelligenceScores = expressionMethod.getScore(
				(int) (count + userLife), INTELLIGENCEITYPE);
		return intelligenceScores;
	}

	public double[] getPowerScore(long userLife, int xCounts) {
		double[] powerScores = new double[xCounts];
		for (int i = 0; i < xCounts; i++) {
			powerScores[i] = expressionMethod.getScore((int) (i + userLife),
					POWERITYPE);
		}
		return powerScores;
	}

	public double getPowerScoreByCount(long userLife, int count) {
		double powerScrores = expressionMethod.getScore(
				(int) (SEVENDAYS + userLife + count), POWERITYPE);
		return powerScrores;
	}

	public double getPowerScoreByCountFingerRight(long userLife, int count) {
		double powerScrores = expressionMethod.getScore(
				(int) (count + userLife), POWERITYPE);
		return powerScrores;
	}

	public double[] getEmotionalScore(long userLife, int xCounts) {
		double[] emotionalScores = new double[xCounts];
		for (int i = 0; i < xCounts; i++) {
			emotionalScores[i] = expressionMethod.getScore((int) (i + userLife),
					EMOTIONALITYPE);
		}
		return emotionalScores;
	}

	public double getEmotionalScoreByCount(long userLife, int count) {
		double emotionalScore = expressionMethod.getScore(
				(int) (SEVENDAYS + userLife + count), EMOTIONALITYPE);
		return emotionalScore;
	}

	public double getEmotionalScoreByCountFingerRight(long userLife, int count) {
		double emotionalScore = expressionMethod.getScore(
				(int) (count + userLife), EMOTIONALITYPE);
		return emotionalScore;
	}
}
