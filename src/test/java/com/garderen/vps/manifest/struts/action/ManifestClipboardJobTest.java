/*
 * Drives the manifest clipboard's struts actions through an OTMConsole session, against a web app
 * whose servlet context holds the clipboard, then checks the clipboard's contents and the console
 * list rendered for it. Each test starts with a new, empty attribute map behind the context, while
 * the seeded repository is shared by the whole class. Actions that forward back to a console page
 * are followed by parsing the forward's query into a new request, which is then rendered as the
 * page would show it.
 */
package com.garderen.vps.manifest.struts.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.otm.OTMConsole;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestClipboardContainer;
import com.garderen.vps.manifest.ManifestClipboardServiceProvider;
import com.garderen.vps.manifest.ManifestItem;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The manifest clipboard: its list on its page and after its actions, delete, append, the item's folder, and adding types and recent content. */
public class ManifestClipboardJobTest {
	private static final String ALPHA = "000000000000000000000000000000000001RCRD";
	private static final String BETA = "000000000000000000000000000000000002RCRD";
	private static final String GAMMA = "000000000000000000000000000000000003RCRD";
	private static final String DELTA = "000000000000000000000000000000000004RCRD";
	private static final String MANIFEST = "0000000000000000000000000000000000f1STFL";
	/**
	 * SP is the provider id the requests carry in spfSPId; LP is the list path carried in spfLP,
	 * which is a slash followed by the container's class name.
	 */
	private static final String SP = ManifestClipboardServiceProvider.class.getName();
	private static final String LP = "/" + ManifestClipboardContainer.class.getName();
	private OTMConsole console;
	private ActionServlet servlet;
	private ManifestClipboard clipboard;

	@BeforeClass
	public static void seed() throws Exception {
		// Each path gets its own project entry, parents before children, so /news, /news/sport and
		// /System/Manifests exist for the instances and the manifest file placed in them.
		StringBuilder seed = new StringBuilder("<cms><contentType name=\"Article\"><attribute name=\"TITLE\"/></contentType>");
		for (String path : new String[] {"/System", "/System/AppSvcs", "/System/AppSvcs/ObjectTypes", "/System/AppSvcs/ObjectTypes/ContentType",
				"/System/vgnworkflow", "/System/vgnworkflow/definitions", "/System/Manifests", "/news", "/news/sport"}) {
			seed.append("<project path=\"").append(path).append("\"/>");
		}
		// The static file's text is escaped XML for a manifest that imports GAMMA and then ALPHA,
		// the latter in group g1, with an empty deletes list; the append test expects that order
		// to follow whatever the clipboard already holds.
		ToolRun.seed(seed.append("<instance id=\"" + ALPHA + "\" type=\"Article\" name=\"Alpha\" logicalPath=\"/news\"/>")
				.append("<instance id=\"" + BETA + "\" type=\"Article\" name=\"Beta\" logicalPath=\"/news\"/>")
				.append("<instance id=\"" + GAMMA + "\" type=\"Article\" name=\"Gamma\" logicalPath=\"/news/sport\"/>")
				.append("<instance id=\"" + DELTA + "\" type=\"Article\" name=\"Delta\" logicalPath=\"/news\"/>")
				.append("<staticFile id=\"" + MANIFEST + "\" path=\"/System/Manifests/m.xml\" logicalPath=\"/System/Manifests\" encoding=\"text\">")
				.append("&lt;packageManifest&gt;&lt;imports&gt;&lt;object id=\"" + GAMMA + "\"/&gt;&lt;object id=\"" + ALPHA + "\" group=\"g1\"/&gt;")
				.append("&lt;/imports&gt;&lt;deletes/&gt;&lt;/packageManifest&gt;</staticFile></cms>").toString());
	}

	/** A console session and a web app whose context holds a new clipboard. */
	@Before
	public void open() {
		console = new OTMConsole();
		Map<String, Object> attributes = new HashMap<String, Object>();
		// The proxy is backed by the map: getAttribute reads it, setAttribute writes it, and every
		// other method returns null.
		ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ServletContext.class},
				(proxy, m, args) -> m.getName().equals("getAttribute") ? attributes.get(args[0])
						: m.getName().equals("setAttribute") ? attributes.put((String) args[0], args[1]) : null);
		// Overriding getServletContext hands the proxy to any action set to this servlet, so those
		// actions can reach the same context, and through it the clipboard, that the test holds.
		servlet = new ActionServlet() {
			public ServletContext getServletContext() {
				return context;
			}
		};
		clipboard = ManifestClipboard.getManifestClipboard(context);
	}

	/**
	 * Sets the servlet on each run because a new action instance has none; it returns only the
	 * forward's path, which callers either compare or follow.
	 */
	private String run(Action action, String... namesAndValues) throws Exception {
		action.setServlet(servlet);
		return console.run(action, null, console.request(namesAndValues)).getPath();
	}

	/** The request that a forward's path makes: its query's parameters. */
	private HttpServletRequest follow(String path) {
		List<String> parameters = new ArrayList<String>();
		// Takes the text after the first '?', splits it on '&' and splits each pair at its first
		// '=', decoding only the value. For example, "x?spfSPId=a&spfLP=%2Fb" gives spfSPId, a,
		// spfLP, /b. With no '?', indexOf gives -1 and the whole path is parsed as the query.
		for (String pair : path.substring(path.indexOf('?') + 1).split("&")) {
			parameters.add(pair.substring(0, pair.indexOf('=')));
			parameters.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		}
		return console.request(parameters.toArray(new String[0]));
	}

	/**
	 * Returns the object ids in the clipboard's array order, which the append and add tests
	 * compare against an expected order.
	 */
	private String[] ids() throws Exception {
		List<String> ids = new ArrayList<String>();
		for (ManifestItem mi : clipboard.asArray()) {
			ids.add(mi.getObjectId());
		}
		return ids.toArray(new String[0]);
	}

	@Test
	public void listsTheClipboardOnItsPageAndAfterADeleteThatRemovesOnlyWhatIsAsked() throws Exception {
		for (String id : new String[] {ALPHA, BETA, GAMMA}) {
			clipboard.addManagedObjectItem(id, null, "import");
		}
		OpenManifestClipboardAction open = new OpenManifestClipboardAction();
		open.setServlet(servlet);
		// The page action stores reqParams on this request. The list view is a separate request
		// that gets those reqParams copied in, as the page would pass them.
		HttpServletRequest page = console.request();
		assertEquals("/secure/openManifestClipboard.jsp", console.run(open, null, page).getPath());
		HttpServletRequest view = console.request("spfSPId", SP, "spfLP", LP);
		view.setAttribute("reqParams", page.getAttribute("reqParams"));
		String html = ConsoleListDriver.render(view);
		// Rows are counted as the pieces split off at each <tr>, so three items give three. The
		// html is passed as the message so that a failure shows the page.
		assertEquals(html, 3, html.split("<tr>").length - 1);

		// Selects an id that no item holds, plus BETA. Only BETA's row goes; the unknown id
		// neither stops the action nor removes anything else.
		String back = run(new DeleteAssetFromClipboardAction(), "spfSPId", SP, "spfLP", LP, "spfSOs", "000000000000000000000000000000000009RCRD", "spfSOs", BETA);
		html = ConsoleListDriver.render(follow(back));
		assertEquals(html, 2, html.split("<tr>").length - 1);
		assertTrue(html, html.contains(">Alpha</a>") && html.contains(">Gamma</a>"));
	}

	@Test
	public void listsAnItemWhoseObjectWasRemovedUnderItsStoredName() throws Exception {
		clipboard.addManagedObjectItem(DELTA, null, "import");
		// The object is removed from the repository after it was added, so the list can only show
		// the name the clipboard item kept.
		ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(DELTA)).remove();
		OpenManifestClipboardAction open = new OpenManifestClipboardAction();
		open.setServlet(servlet);
		HttpServletRequest page = console.request();
		console.run(open, null, page);
		HttpServletRequest view = console.request("spfSPId", SP, "spfLP", LP);
		view.setAttribute("reqParams", page.getAttribute("reqParams"));
		String html = ConsoleListDriver.render(view);
		assertTrue(html, html.contains(">Delta</a>"));
	}

	@Test
	public void aSavedManifestGivesBackAGroupWithMarkupCharacters() throws Exception {
		// The group holds & and quotes, so toXml(true) has to escape them and the append action
		// has to read them back unchanged.
		clipboard.addManagedObjectItem(BETA, "R&D \"web\"", "import");
		String file = ContentManagementOps.createStaticFile("/System/Manifests", "/System/Manifests", "saved.xml",
				new ByteArrayInputStream(clipboard.toXml(true).getBytes(StandardCharsets.UTF_8))).getId();
		// Emptying the clipboard means BETA's group after the append can come only from the saved
		// file.
		clipboard.reset();
		run(new AppendManifestClipboardAction(), "hbId", "hb", "spfSOs", file);
		assertEquals("R&D \"web\"", clipboard.getByKey(BETA).getGroup());
	}

	@Test
	public void appendsTheManifestsItemsToThoseHeld() throws Exception {
		clipboard.addManagedObjectItem(BETA, null, "import");
		// Without spfSOs, the action closes the window and reports an invalid selection through
		// console.errors; the later ids() check shows nothing was added.
		assertEquals("/secure/common/windowClose.jsp", run(new AppendManifestClipboardAction(), "hbId", "hb"));
		assertEquals("CustomerMsg Invalid Selection", console.errors);
		run(new AppendManifestClipboardAction(), "hbId", "hb", "spfSOs", MANIFEST);
		// BETA stays first and the manifest's items follow in file order, GAMMA before ALPHA. The
		// regex also checks that ALPHA keeps group g1 in the XML.
		assertArrayEquals(new String[] {BETA, GAMMA, ALPHA}, ids());
		assertTrue(clipboard.toXml(), clipboard.toXml().matches(".*" + BETA + ".*" + GAMMA + ".*" + ALPHA + "\" group=\"g1\".*"));
	}

	@Test
	public void opensTheFolderOfTheItemInTheConsole() throws Exception {
		clipboard.addManagedObjectItem(GAMMA, null, "import");
		// GAMMA sits in /news/sport, so following the forward should render a list headed by that
		// folder's name, sport.
		String folder = run(new OpenRelatedFolderAction(), "spfSPId", SP, "spfSOs", GAMMA);
		assertTrue(folder, ConsoleListDriver.render(follow(folder)).contains("<h2>sport</h2>"));
	}

	@Test
	public void addsTheContentTypesAndTheRecentContentSelectedInTheBrowser() throws Exception {
		// This is the content type's own id, which the browser page lists as a selectable spfSOs
		// value.
		String article = ContentType.findByName("Article").getContentManagementId().getId();
		// The first run, with only type=contentType, forwards to a browser page. Its query
		// supplies the hbId that the second run sends back together with the choice.
		HttpServletRequest browser = follow(run(new AddAssetToClipboardAction(), "type", "contentType"));
		assertTrue(ConsoleListDriver.render(browser).contains("name=\"spfSOs\" value=\"" + article + "\""));
		run(new AddAssetToClipboardAction(), "hbId", browser.getParameter("hbId"), "spfSOs", article);
		assertEquals(ManifestItem.TYPE_CONTENT_TYPE, clipboard.getByKey(article).getObjectType());

		// Recent content uses the same two steps. ALPHA and BETA are added after the content type,
		// and ids() shows them in selection order.
		browser = follow(run(new AddMyContentToClipboardAction()));
		assertTrue(ConsoleListDriver.render(browser).contains("<h2>Recent Content</h2>"));
		run(new AddMyContentToClipboardAction(), "hbId", browser.getParameter("hbId"), "spfSOs", ALPHA, "spfSOs", BETA);
		assertArrayEquals(new String[] {article, ALPHA, BETA}, ids());
	}
}
