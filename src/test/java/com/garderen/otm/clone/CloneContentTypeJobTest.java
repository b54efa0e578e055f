/*
 * Seeds a Recipe content type with a key attribute NAME and a steps relation holding TEXT and a
 * nested tips relation. Each test then runs the clone dispatcher and the clone action on one
 * OTMConsole, dispatcher first. Success is judged by the forward path and by what the new type
 * contains; failure by the forward back to the clone form and by the first error key that the
 * console records.
 */
package com.garderen.otm.clone;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;
import com.garderen.otm.clone.struts.action.CloneContentTypeAction;
import com.garderen.otm.clone.struts.action.CloneContentTypeDispatcherAction;
import com.garderen.otm.clone.struts.form.CloneContentTypeForm;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cloning a content type from the chosen relation on: the clone form, then the clone action. */
public class CloneContentTypeJobTest {
	/**
	 * Given in the seed and posted as both spfAId and sourceContentTypeId.
	 */
	private static final String RECIPE = "00000000000000000000000000000000000dCTYP";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType id=\"" + RECIPE + "\" name=\"Recipe\" logicalPath=\"/types\">"
				+ "<attribute name=\"NAME\" key=\"true\"/><relation name=\"steps\"><attribute name=\"TEXT\"/>"
				+ "<relation name=\"tips\"><attribute name=\"TIP\"/></relation></relation></contentType></cms>");
	}

	@Test
	public void clonesTheTypeFromTheChosenRelationWithItsIcons() throws Exception {
		ContentType recipe = ContentType.findByName("Recipe");
		((ContentTypeData) recipe.getData()).setSmallIconPath("/icons/recipe16.gif");
		recipe.commit();
		OTMConsole console = new OTMConsole();
		console.run(new CloneContentTypeDispatcherAction(), new CloneContentTypeForm(), console.request("spfAId", RECIPE));
		HttpServletRequest clone = console.request("sourceContentTypeId", RECIPE, "sourceName", "Recipe",
				"sourceXMLName", "Recipe", "targetName", "Step", "targetXMLName", "Step", "targetDescription", "steps",
				"targetLogicalPath", "/types", "relationName", "steps");
		// Cloning from steps: per the asserts, TEXT becomes Step's only top attribute, tips stays
		// a relation, and Recipe's NAME is not copied.
		String path = console.run(new CloneContentTypeAction(), new CloneContentTypeForm(), clone).getPath();
		assertEquals("", console.errors);

		ContentType step = ContentType.findByName("Step");
		// The forward opens the new type's viewer by its id and asks for the properties window to
		// close.
		assertEquals("/secure/cmaViewer.do?spfAId=" + step.getContentManagementId().getId() + "&propertiesClose=true", path);
		RelationData top = step.getData().getTopRelation();
		assertNotNull(top.getAttributeDefinition("TEXT"));
		assertEquals(1, top.getAttributeDefinitionCount());
		assertNotNull(step.getData().getRelation("tips").getAttributeDefinition("TIP"));
		assertEquals("/icons/recipe16.gif", ((ContentTypeData) step.getData()).getSmallIconPath());
	}

	@Test
	public void anEmptyNameReturnsToTheCloneFormWithItsMessage() throws Exception {
		OTMConsole console = new OTMConsole();
		console.run(new CloneContentTypeDispatcherAction(), new CloneContentTypeForm(), console.request("spfAId", RECIPE));
		HttpServletRequest clone = console.request("sourceContentTypeId", RECIPE, "sourceName", "Recipe",
				"sourceXMLName", "Recipe", "targetName", "", "targetXMLName", "", "targetLogicalPath", "/types", "relationName", "steps");
		// An empty target name returns to the clone form's JSP rather than to the mapping's input
		// path.
		assertEquals("/secure/clone/cloneContentType.jsp", console.run(new CloneContentTypeAction(), new CloneContentTypeForm(), clone).getPath());
		assertEquals("ObjectType name.required", console.errors);
	}
}
