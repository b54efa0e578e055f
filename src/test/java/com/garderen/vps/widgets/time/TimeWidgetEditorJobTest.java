/*
 * Drives the time widget through the content editor for two content types that differ in clock
 * type and display-timezone setting; each pairs a TIME widget with the DAY date attribute it
 * writes. A submit posts DAY together with the hour, minute, second, am/pm and zone fields, and
 * the test reads DAY back and compares it with the submitted time moved by its zone. The class
 * keeps the default zone at UTC; one test switches it to Europe/Berlin and restores UTC in
 * finally, because day() formats in the default zone.
 */
package com.garderen.vps.widgets.time;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/** The time widget in the content editor: its selects, and the time it stores in the date attribute on submit. */
public class TimeWidgetEditorJobTest {
	private static final String EVENT = "000000000000000000000000000000000031RCRD";
	private static final String MEETING = "000000000000000000000000000000000032RCRD";
	private static final String TRIP = "000000000000000000000000000000000033RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// Fixed to UTC so that the strings day() returns are UTC times.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		ToolRun.seed("<cms>" + type("Event", "24-Hour", "true") + type("Meeting", "12-Hour", "")
				+ instance(EVENT, "Event") + instance(MEETING, "Meeting") + instance(TRIP, "Event") + "</cms>");
	}

	private static String type(String name, String clockType, String displayTimezone) {
		return "<contentType name=\"" + name + "\"><attribute name=\"DAY\" type=\"date\" widget=\"VCMDateWidget\"/>"
				+ "<attribute name=\"TIME\" widget=\"TimeWidget\"><widgetData>&lt;clockType&gt;" + clockType
				+ "&lt;/clockType&gt;&lt;dateField&gt;DAY&lt;/dateField&gt;&lt;displayTimezone&gt;" + displayTimezone
				+ "&lt;/displayTimezone&gt;</widgetData></attribute></contentType>";
	}

	private static String instance(String id, String type) {
		return "<instance id=\"" + id + "\" type=\"" + type + "\"><attribute name=\"DAY\">2026-12-17 00:00:00</attribute></instance>";
	}

	/**
	 * Every call posts the same date, minute and second, so only the hour, am/pm and zone vary; a
	 * null amPm is passed on as given.
	 */
	private static ContentInstance submit(String id, String type, String hour, String amPm, String zone) throws Exception {
		ContentEditorDriver.render(DriverRequest.of("POST", "type", type, "id", id, "widget_DAY", "12/17/26",
				"widget_TIMEhour", hour, "widget_TIMEminute", "15", "widget_TIMEsecond", "05", "widget_TIMEampm", amPm,
				"widget_TIMEtimeZone", zone));
		return (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id));
	}

	/**
	 * Formats in the JVM default zone, which the class keeps at UTC.
	 */
	private static String day(ContentInstance ci) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ci.getAttributeValue("DAY"));
	}

	@Test
	public void rendersTheTimeSelectsAndStoresTheSubmittedTimeShiftedByItsZone() throws Exception {
		String form = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Event", "id", EVENT));
		for (String select : new String[] {"hour", "minute", "second", "timeZone"}) {
			assertTrue(select, form.contains("<select name=\"widget_TIME" + select + "\""));
		}
		// On a GET, the zone select preselects the GMT +1:00 entry.
		assertTrue(form.contains("selected=\"selected\"><label>Central European Daylight Time (CEDT) GMT +1:00<"));

		ContentInstance ci = submit(EVENT, "Event", "14", null, "India Standard Time (IST) GMT +5:30");
		assertEquals("14:15:05 India Standard Time (IST) GMT +5:30", ci.getAttributeValue("TIME"));
		// 14:15:05 at GMT +5:30 is 08:45:05 UTC on the same day, because 14:15 minus 5:30 gives
		// 8:45.
		assertEquals("2026-12-17 08:45:05", day(ci));
		// The stored date keeps no milliseconds.
		assertEquals(0, ((Date) ci.getAttributeValue("DAY")).getTime() % 1000);
	}

	@Test
	public void twelveHourClockAddsPmAndNegativeZonesShiftTheMinutesToo() throws Exception {
		String form = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Meeting", "id", MEETING));
		assertTrue(form.contains("<select name=\"widget_TIMEampm\""));
		// For this type, the zone field carries the GMT +1:00 entry as its value.
		assertTrue(form.contains("value=\"Central European Daylight Time (CEDT) GMT +1:00\" name=\"widget_TIMEtimeZone\""));

		ContentInstance ci = submit(MEETING, "Meeting", "02", "PM", "Newfoundland Standard Time (NST) GMT -3:30");
		assertEquals("02:15:05 PM Newfoundland Standard Time (NST) GMT -3:30", ci.getAttributeValue("TIME"));
		// 02 PM gives 14:15:05. At GMT -3:30, UTC is 3 hours 30 minutes later, so the stored time
		// is 17:45:05, which shows the zone's minutes are applied along with its hours.
		assertEquals("2026-12-17 17:45:05", day(ci));
	}

	@Test
	public void theServerOffsetIsTheOneOfTheAttributesDateInSummerAndWinter() throws Exception {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Berlin is one hour ahead of UTC in January and two hours ahead in July. A GMT time that
		// comes out right in both months shows the server offset is taken for the posted date.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// Each pair holds the posted date in MM/dd/yy form and the same day as yyyy-MM-dd.
			for (String[] day : new String[][] {{"01/17/26", "2026-01-17"}, {"07/17/26", "2026-07-17"}}) {
				ContentEditorDriver.render(DriverRequest.of("POST", "type", "Event", "id", TRIP, "widget_DAY", day[0],
						"widget_TIMEhour", "14", "widget_TIMEminute", "15", "widget_TIMEsecond", "05",
						"widget_TIMEtimeZone", "Greenwich Mean Time (GMT) GMT +0:00"));
				ContentInstance ci = (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(TRIP));
				// The utc formatter ignores the default zone, so 14:15:05 GMT has to come out as
				// 14:15:05.
				assertEquals(day[1] + " 14:15:05", utc.format(ci.getAttributeValue("DAY")));
			}
		} finally {
			// Restores UTC even on failure, so the other tests' day() output stays in UTC.
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		}
	}

	@Test
	public void aMissingTimeFieldFailsAndCommitsNothing() throws Exception {
		String stored = day((ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(EVENT)));
		// Only the hour is posted. The missing fields must give an error, and DAY must still match
		// its value from before the post.
		String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Event", "id", EVENT, "widget_TIMEhour", "10"));
		assertTrue(page, page.contains("<p class=\"error\">") && !page.contains("Committed"));
		assertEquals(stored, day((ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(EVENT))));
	}
}
