/*
 * Runs TagPrefixHelper.main with an empty argument array and checks that the text it prints
 * includes the match header and, as groups 1 and 2, the asset host prefix and the full asset URL.
 */
package com.sample.widgets.inline;

import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;

import org.junit.Test;

/** The regex demo: the groups of the embed-tag pattern on its sample body. */
public class TagPrefixHelperTest {
	@Test
	public void printsThePrefixValueAndUrlGroupsOfTheEmbedTag() throws Throwable {
		String printed = ToolRun.stdout(() -> TagPrefixHelper.main(new String[0]));
		// Each expected line ends in a bare \n, so output with other line endings fails; passing
		// the printed text as the message shows it when an assertion fails.
		assertTrue(printed, printed.contains("1. matches found for ImageFileURLPrefix\n"));
		assertTrue(printed, printed.contains("group [1] is [http://assets.example]\n"));
		assertTrue(printed, printed.contains("group [2] is [http://assets.example/Shared/StaticFiles/ultra-mirage-ffm/ultra-mirage-ffm-assembly.swf]\n"));
	}
}
