package com.garderen.vps.dropdown.translator;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;

import org.junit.Test;

/** The regex demos of both SQLReferenceTranslatorImpl classes: the name of an option found by its value. */
public class SQLReferenceTranslatorImplTest {
	@Test
	public void printsTheNameOfTheOptionWithTheValue() throws Throwable {
		String printed = ToolRun.stdout(() -> {
			SQLReferenceTranslatorImpl.main(new String[0]);
			com.garderen.vps.widgets.base.translator.SQLReferenceTranslatorImpl.main(new String[0]);
		});
		String once = "go\n<value>val2</value><name>([^<]+)</name>\n<value>val2</value><name>text2</name>\ntext2\n";
		assertEquals(once + once, printed);
	}
}
