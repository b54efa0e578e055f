package com.sample.widgets.inline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garderen.ToolRun;

import org.junit.Test;

/** The tool that prints the DNS name the link settings ("VgnExtLinks") map to a site id. */
public class VAPWTemplInlineLinkAndImageConfigTest {
	@Test
	public void printsTheDnsNameMappedForTheSiteId() throws Throwable {
		String printed = ToolRun.stdout(() -> VAPWTemplInlineLinkAndImageConfig.main(new String[0]));
		assertEquals("localhost", printed.trim());
		assertNull(new VAPWTemplInlineLinkAndImageConfig().getVAPSiteDns("00000000000000000000000000000000000a____"));
	}
}
