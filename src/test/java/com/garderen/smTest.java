/*
 * Seeds project /testfiles holding only 2000.txt with the text old, runs sm.main with no
 * arguments, and reads static files back by placement path to check which numbered files exist and
 * what they hold.
 */
package com.garderen;

import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.javabean.StaticFile;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that creates the static files /testfiles/1000.txt .. 4500.txt. */
public class smTest {
	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><project path=\"/testfiles\"/>"
				+ "<staticFile path=\"/testfiles/2000.txt\" logicalPath=\"/testfiles\" encoding=\"text\">old</staticFile></cms>");
	}

	private static String contents(String path) throws Exception {
		// findByPlacementPath takes an array of paths; get(0) on an empty result throws instead of
		// returning null, so a missing file fails the test.
		StaticFile sf = (StaticFile) StaticFile.findByPlacementPath(new String[] { path }, new RequestParameters(true)).asList().get(0);
		return new String(sf.getFileContents().readAllBytes(), "UTF-8");
	}

	@Test
	public void createsEachNumberedFileHoldingItsNumberAndSkipsOnesThatExist() throws Throwable {
		sm.main(new String[0]);
		assertEquals("1000", contents("/testfiles/1000.txt"));
		assertEquals("4500", contents("/testfiles/4500.txt"));
		// The pre-seeded file must still read old, while its neighbour 2001 must hold its own
		// number.
		assertEquals("old", contents("/testfiles/2000.txt"));
		assertEquals("2001", contents("/testfiles/2001.txt"));
		// No file may exist at 4501, so 4500 is the inclusive upper end of the range.
		assertEquals(0, StaticFile.findByPlacementPath(new String[] { "/testfiles/4501.txt" }, new RequestParameters(true)).size());
	}
}
