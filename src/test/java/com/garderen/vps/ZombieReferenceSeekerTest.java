/*
 * Seeds a Category with key CODE and an Article type whose attributes refer to other things by
 * GUID, by file path and by Category key, plus one more GUID reference inside the links relation.
 * Article 2 points only at things that exist: item 1, /images/a.txt, key sport. Article 3 points
 * at an unknown id, a missing file and an unknown key, and holds the text short in LINK. The test
 * runs ZombieReferenceSeeker.main and compares only its *** report lines, in order.
 */
package com.garderen.vps;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that prints the GUID, file-path and content-type-key values that point at nothing. */
public class ZombieReferenceSeekerTest {
	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Category\"><attribute name=\"CODE\" key=\"true\"/></contentType>"
				+ "<contentType name=\"Article\"><attribute name=\"RELATED\" reference=\"VCMGUID\"/>"
				+ "<attribute name=\"IMAGE\" reference=\"FILEPATH\"/><attribute name=\"CAT\" reference=\"CONTENTTYPEKEYS\" referencedType=\"Category\"/>"
				+ "<relation name=\"links\"><attribute name=\"LINK\" reference=\"VCMGUID\"/></relation></contentType>"
				+ "<instance id=\"000000000000000000000000000000000001RCRD\" type=\"Category\"><attribute name=\"CODE\">sport</attribute></instance>"
				+ article(2, "000000000000000000000000000000000001RCRD", "/images/a.txt", "sport", "000000000000000000000000000000000001RCRD")
				+ article(3, "000000000000000000000000000000000009RCRD", "/images/gone.txt", "music", "short")
				+ "<staticFile path=\"/images/a.txt\" encoding=\"text\">a</staticFile></cms>");
	}

	/**
	 * Builds one Article with a single row in links, so LINK sits one relation level below the
	 * item's own attributes.
	 */
	private static String article(int n, String related, String image, String category, String link) {
		return "<instance id=\"00000000000000000000000000000000000" + n + "RCRD\" type=\"Article\"><attribute name=\"RELATED\">" + related
				+ "</attribute><attribute name=\"IMAGE\">" + image + "</attribute><attribute name=\"CAT\">" + category + "</attribute>"
				+ "<relation name=\"links\"><row><attribute name=\"LINK\">" + link + "</attribute></row></relation></instance>";
	}

	@Test
	public void reportsEachDanglingReferenceAtAnyRelationDepth() throws Throwable {
		String printed = ToolRun.stdout(() -> ZombieReferenceSeeker.main(new String[0]));
		// Splits on \n and keeps only lines starting with ***, so other output is ignored while
		// the order of report lines still matters.
		String found = Arrays.stream(printed.split("\n")).filter(l -> l.startsWith("***")).collect(Collectors.joining("\n"));
		// Only article 3 is reported, one line per attribute; LINK's value short is expected as
		// illegal, while the other three are reported as zombie.
		assertEquals("***   found zombie value 000000000000000000000000000000000009RCRD for attribute RELATED\n"
				+ "***   found zombie value /images/gone.txt for attribute IMAGE\n"
				+ "***   found zombie value music for attribute CAT\n"
				+ "***   found illegal value short for attribute LINK", found);
	}
}
