/*
 * Seeds three testCTD items and one item of type other, runs CreateSampleInstances.main with no
 * arguments, then reads extensible-0 back from each item. Item 2 holds pippo5, a prefix of the old
 * value, and item 4 holds the old value under another type; both must stay as seeded, so only an
 * exact match in testCTD changes.
 */
package com.garderen.vps;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that changes extensible-0 of testCTD items from pippo51 to pluto51. */
public class CreateSampleInstancesTest {
	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"testCTD\"><attribute name=\"extensible-0\"/></contentType>"
				+ "<contentType name=\"other\"><attribute name=\"extensible-0\"/></contentType>"
				+ instance(1, "testCTD", "pippo51") + instance(2, "testCTD", "pippo5") + instance(3, "testCTD", "pippo51")
				+ instance(4, "other", "pippo51") + "</cms>");
	}

	/**
	 * The id is the prefix, then n, then RCRD, so only a single-digit n gives an id as long as the
	 * other ids in these tests.
	 */
	private static String instance(int n, String type, String value) {
		return "<instance id=\"00000000000000000000000000000000000" + n + "RCRD\" type=\"" + type + "\">"
				+ "<attribute name=\"extensible-0\">" + value + "</attribute></instance>";
	}

	/**
	 * Builds the same id as instance does for n and reads extensible-0 fresh from the repository.
	 */
	private static Object value(int n) throws Exception {
		return ContentInstance.findByContentManagementId(new ManagedObjectVCMRef("00000000000000000000000000000000000" + n + "RCRD"))
				.getAttributeValue("extensible-0");
	}

	@Test
	public void changesOnlyTheExactOldValueOfItsContentType() throws Exception {
		CreateSampleInstances.main(new String[0]);
		assertEquals("pluto51", value(1));
		assertEquals("pippo5", value(2));
		assertEquals("pluto51", value(3));
		assertEquals("pippo51", value(4));
	}
}
