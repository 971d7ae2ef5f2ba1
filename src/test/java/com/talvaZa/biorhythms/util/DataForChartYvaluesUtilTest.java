/*
 * Checks the three curves at given day counts against fixed values, the by-count lookups against
 * each other, and the values on day 0 and before birth.
 */
package com.talvaZa.biorhythms.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataForChartYvaluesUtilTest {

	private final DataForChartYvaluesUtil util = new DataForChartYvaluesUtil();

	@Test
	public void curvesFollowEachCycleFromTheDaysLived() {
		// days 28, 29, 30: power cycle 23, emotional 28, intelligence 33
		assertArrayEquals(new double[] { 87, 96, 78 }, util.getPowerScore(28, 3), 0);
		assertArrayEquals(new double[] { 0, 14, 29 }, util.getEmotionalScore(28, 3), 0);
		assertArrayEquals(new double[] { 24, 12, 0 }, util.getIntelligenceScore(31, 3), 0);
	}

	@Test
	public void byCountReadsSevenDaysFurtherThanFingerRight() {
		// The two lookups are read seven days apart: FingerRight at day 30 with 7 must equal the
		// plain by-count value at day 30 with 0.
		assertEquals(util.getPowerScoreByCountFingerRight(30, 7), util.getPowerScoreByCount(30, 0), 0);
		assertEquals(78, util.getPowerScoreByCountFingerRight(23, 7), 0);
	}

	@Test
	public void dayZeroAndBeforeBirthAreNeutral() {
		// The series starts at day -1, so days -1 and 0 both give 50, and day 1 already gives 14.
		assertArrayEquals(new double[] { 50, 50, 14 }, util.getEmotionalScore(-1, 3), 0);
	}
}
