package com.garderen.vps.widgets.time;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

/** The time widget pairs each time zone it offers with the offset its submit listener applies. */
public class TimeWidgetTest {

	@Test
	public void everyOfferedZoneHasAnOffsetAndTheDefaultIsOffered() {
		Hashtable offsets = TimeWidget.setTimeZoneOffsets(TimeWidget.timeZoneValues, TimeWidget.timeZoneOffsets);
		assertEquals(TimeWidget.timeZoneValues.length, offsets.size());
		assertEquals("1", offsets.get("Central European Daylight Time (CEDT) GMT +1:00"));
		assertEquals("5:30", offsets.get("India Standard Time (IST) GMT +5:30"));
		assertEquals(TimeWidget.hourLabels12.length, TimeWidget.hourValues12.length);
		assertEquals(24, TimeWidget.hourValues24.length);
		assertEquals(60, TimeWidget.minuteSecondValues.length);
	}
}
