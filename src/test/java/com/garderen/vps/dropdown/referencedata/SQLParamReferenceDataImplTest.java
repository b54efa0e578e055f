/*
 * Runs the main demos of both SQLParamReferenceDataImpl classes under one capture and expects each
 * to print the same three lines: two placeholder names, then the select with XXXX in place of
 * every placeholder.
 */
package com.garderen.vps.dropdown.referencedata;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;

import org.junit.Test;

/** The regex demos of both SQLParamReferenceDataImpl classes: the #name# placeholders of a select. */
public class SQLParamReferenceDataImplTest {
	@Test
	public void printsEachPlaceholderNameAndTheSelectWithThemReplaced() throws Throwable {
		String printed = ToolRun.stdout(() -> {
			SQLParamReferenceDataImpl.main(new String[0]);
			com.garderen.vps.widgets.base.referencedata.SQLParamReferenceDataImpl.main(new String[0]);
		});
		String once = "runtimevalue1\nruntimevalue2\nSelect pippo from XXXX where pluto=XXXX order by pippo\n";
		assertEquals(once + once, printed);
	}
}
