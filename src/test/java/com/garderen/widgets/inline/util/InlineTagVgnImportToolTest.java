/*
 * Seeds an Article type with a BODY that uses the inline-tag widget, a TEXT field in its sections
 * relation that uses the text inline-tag widget, and a plain TITLE. Runs the tool with "-f" to
 * write the stylesheet to a temporary file, then applies that stylesheet with xalan to an import
 * package whose three fields hold the same image tag with an absolute management prefix. BODY and
 * TEXT are expected to come out with the host removed from both the static_file marker and the
 * src, while TITLE is expected unchanged.
 */
package com.garderen.widgets.inline.util;

import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.processor.TransformerFactoryImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that writes the import stylesheet, and the stylesheet run under xalan on an import file. */
public class InlineTagVgnImportToolTest {
	/**
	 * The import file names this type id, which links its fields to the seeded type's widgets.
	 */
	private static final String TYPE = "0000000000000000000000000000000000a1CTYP";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType id=\"" + TYPE + "\" name=\"Article\"><attribute name=\"TITLE\"/>"
				+ "<attribute name=\"BODY\" widget=\"InlineTagWidget\"/><relation name=\"sections\">"
				+ "<attribute name=\"TEXT\" widget=\"TextInlineTagWidget\"/></relation></contentType></cms>");
	}

	private static String value(String name, String tag) {
		// Only '<' is escaped, which is enough for the tag to be carried as the text of valueCLOB.
		return "<attribute name=\"" + name + "\"><valueCLOB>" + tag.replace("<", "&lt;") + "</valueCLOB></attribute>";
	}

	@Test
	public void localisesTheStaticFilePrefixOfTheInlineTagAttributesOfTheImportFile() throws Exception {
		File xsl = File.createTempFile("import", ".xsl");
		xsl.deleteOnExit();
		InlineTagVgnImportTool.main(new String[] { "-f", xsl.getPath() });
		String tag = "<img id=\"static_file~http://mgmt.example/static~\" src=\"http://mgmt.example/static/b.gif\">";
		String in = "<packageBody xmlns=\"http://www.garderen.com/xmlschemas/importexport\"><importContentInstance><contentInstance>"
				+ "<contentTypeId>" + TYPE + "</contentTypeId>" + value("TITLE", tag) + value("BODY", tag)
				+ "<relation name=\"sections\">" + value("TEXT", tag) + "</relation></contentInstance></importContentInstance></packageBody>";
		// The stylesheet is compiled from the file the tool wrote, so the tool must have run
		// first.
		Transformer t = new TransformerFactoryImpl().newTransformer(new StreamSource(xsl));
		StringWriter out = new StringWriter();
		t.transform(new StreamSource(new StringReader(in)), new StreamResult(out));
		// The localised value keeps the "/static" path and drops the management host.
		String localised = "<valueCLOB>&lt;img id=\"static_file~/static~\" src=\"/static/b.gif\"&gt;</valueCLOB>";
		// TITLE has no inline-tag widget, so its value keeps the absolute host.
		assertTrue(out.toString(), out.toString().contains("<attribute name=\"TITLE\"><valueCLOB>&lt;img id=\"static_file~http://mgmt.example/static~\""));
		assertTrue(out.toString(), out.toString().contains("<attribute name=\"BODY\">" + localised));
		// TEXT sits inside the sections relation, so the rewrite is expected to reach relation
		// fields too.
		assertTrue(out.toString(), out.toString().contains("<attribute name=\"TEXT\">" + localised));
	}
}
