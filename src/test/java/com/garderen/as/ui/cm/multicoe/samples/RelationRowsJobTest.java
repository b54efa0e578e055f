/*
 * Seeds one content type with two relations, TRANSLATIONS and RELATED, plus four items, then
 * drives the multi-item editor page on an item and reads the saved relation rows back through
 * ManagedObject lookups. On the page, items are appended to numbered sheets and the work is saved
 * with doOK. The assertions show that sheet 1 feeds TRANSLATIONS and sheet 2 feeds RELATED. The
 * seed runs once for the class, so both tests share one repository. Each test edits a different
 * item, MASTER or OTHER.
 */
package com.garderen.as.ui.cm.multicoe.samples;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Relation rows: items appended on the translations and explicit relation sheets become rows of the master's relations. */
public class RelationRowsJobTest {
	/**
	 * The item whose relations the first test fills. The seed gives it no relation rows, so every
	 * row found after saving comes from the appends.
	 */
	private static final String MASTER = "000000000000000000000000000000000001RCRD";
	/**
	 * Seeded with one RELATED row whose RELATEDID names an id that the seed never creates as an
	 * instance. That row is the gone item of the second test.
	 */
	private static final String OTHER = "000000000000000000000000000000000004RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// RELATEDID is declared with a reference attribute, while TRANSLATIONS-PARENTID is plain
		// text. Items 0002 and 0003 exist only to be appended.
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"NAME\" widget=\"VCMTextWidget\"/>"
				+ "<relation name=\"TRANSLATIONS\"><attribute name=\"TRANSLATIONS-PARENTID\" widget=\"VCMTextWidget\"/></relation>"
				+ "<relation name=\"RELATED\"><attribute name=\"NOTE\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"RELATEDID\" reference=\"VCMGUID\" widget=\"VCMTextWidget\"/></relation></contentType>"
				+ "<project path=\"/test\"/><instance id=\"" + MASTER + "\" type=\"Article\" logicalPath=\"/test\"/>"
				+ "<instance id=\"000000000000000000000000000000000002RCRD\" type=\"Article\" logicalPath=\"/test\"/>"
				+ "<instance id=\"000000000000000000000000000000000003RCRD\" type=\"Article\" logicalPath=\"/test\"/>"
				+ "<instance id=\"" + OTHER + "\" type=\"Article\" logicalPath=\"/test\"><relation name=\"RELATED\"><row>"
				+ "<attribute name=\"RELATEDID\">000000000000000000000000000000000009RCRD</attribute></row></relation></instance></cms>");
	}

	@Test
	public void appendedItemsBecomeRelationRowsOfTheMaster() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", MASTER, "page", "translations");
		// Each submit returns an object that takes the next submit, so a sheet switch and an
		// append chain on one line. The append lands on the sheet selected just before it, here
		// the translations sheet.
		page.submit("sheet", "1").submit("multicoeAction", "append", "assetId", "000000000000000000000000000000000002RCRD");
		page.submit("sheet", "2").submit("multicoeAction", "append", "assetId", "000000000000000000000000000000000003RCRD");
		// Nothing reaches the repository before doOK. The lookups below read the saved item, not
		// the page's state.
		page.submit("cmd", "doOK");
		// An empty error string means the save reported nothing.
		assertEquals("", page.errors);
		ContentInstance master = (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(MASTER));
		AttributedObject[] translations = master.getRelations("TRANSLATIONS");
		// Exactly one translation row shows that the sheet 2 append did not also land in
		// TRANSLATIONS.
		assertEquals(1, translations.length);
		assertEquals("000000000000000000000000000000000002RCRD", translations[0].getAttributeValue("TRANSLATIONS-PARENTID"));
		assertEquals("000000000000000000000000000000000003RCRD", master.getRelations("RELATED")[0].getAttributeValue("RELATEDID"));
	}

	@Test
	public void aRowWhoseItemIsGoneKeepsItsLinkWhenAnotherRowIsAppended() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", OTHER, "page", "translations");
		page.submit("sheet", "2").submit("multicoeAction", "append", "assetId", "000000000000000000000000000000000003RCRD");
		page.submit("cmd", "doOK");
		assertEquals("", page.errors);
		AttributedObject[] related = ((ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(OTHER))).getRelations("RELATED");
		// Two rows, old before new: the 0009 row survives although no item with that id exists,
		// and the appended 0003 follows it.
		assertEquals(2, related.length);
		assertEquals("000000000000000000000000000000000009RCRD", related[0].getAttributeValue("RELATEDID"));
		assertEquals("000000000000000000000000000000000003RCRD", related[1].getAttributeValue("RELATEDID"));
	}
}
