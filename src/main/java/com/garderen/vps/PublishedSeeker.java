/*
 * For each VgnExtArticle content instance, follows the chain of objects that refer to it until it
 * reaches objects that site1 reports as published. It collects those objects and prints them at
 * the end. processReferrers recurses: a reference already visited is skipped, a published object
 * is recorded and not followed further, and an unpublished one has its referrers processed. The
 * two static lists are shared across all articles, so an asset reached from a second article is
 * not checked again.
 */
package com.garderen.vps;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.DeploymentClient;
import com.garderen.as.client.common.PublishedStatus;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Site;
import com.garderen.config.client.appserver.AppServerClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class collects the published VCM assets found by following the
 * referrers of each VgnExtArticle content instance, stopping at the
 * first published asset on each path.
 * 
 *
 */
public class PublishedSeeker {
	/**
	 * Filled in discovery order and printed once by main after all articles are processed.
	 */
	static List publishedAssets = new ArrayList();
	/**
	 * Holds every reference entered, found or not; the contains check uses ManagedObjectVCMRef
	 * equality and keeps reference cycles from recursing forever.
	 */
	static List visitedAssets = new ArrayList();

	public static void main(String args[]) throws Exception {
		AppServerClient appServerClient = new AppServerClient("localhost",
				7021, "vgnadmin", "<password>");
		ObjectType ctArticle = ObjectType.findByName("VgnExtArticle");
		Site site1 = Site.findByName("site1");
		SiteRef siteRef = new SiteRef(site1);
		
		ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ctArticle));
		AsObjectRequestParameters reqParams = new RequestParameters(true);
		IPagingList ipl = QueryManager.execute(query, reqParams);
		// Articles are fetched 50 per page.
		Iterator pageIter = ipl.pageIterator(50);
		while (pageIter.hasNext()) {
			List page = (List) pageIter.next();
			Iterator elementIterator = page.iterator();
			while (elementIterator.hasNext()) {
				ContentInstance ci = (ContentInstance) elementIterator.next();
				processContentInstance(siteRef, ci.getContentManagementId());
			}
		}
		System.out.println(publishedAssets);
	}

	private static void processContentInstance(SiteRef siteRef,
			ManagedObjectVCMRef moVCMRef) throws Exception {
		// A new deployment client per article, always bound to the site resolved in main.
		DeploymentClient dc = new DeploymentClient(siteRef);
		// The article itself is checked first, so a published article is collected on its own and
		// its referrers are never visited.
		processReferrers(dc, new ManagedObjectVCMRef[] {moVCMRef});
	}

	private static void processReferrers(DeploymentClient dc, ManagedObjectVCMRef[] moVCMRefArray) throws Exception {
		// A null referrer array is treated as having no referrers.
		if (moVCMRefArray != null) {
			for (int i=0; i<moVCMRefArray.length; i++) {
				ManagedObjectVCMRef moVCMRef = moVCMRefArray[i];
				if (!visitedAssets.contains(moVCMRef)) {
					// Marked before the lookup, so a reference whose object is not found is also
					// never retried.
					visitedAssets.add(moVCMRef);
					ManagedObject mo = ManagedObject.findByContentManagementId(moVCMRef);
					if (mo != null) {
						// Publication status is asked by object id for the client's site only.
						PublishedStatus ps = dc.getPublishedStatus(moVCMRef.getObjectId());
						if (ps.isPublished()) {
							publishedAssets.add(moVCMRef);
						}
						else {
							// not published: continue with the objects referring to it
							ManagedObjectVCMRef[] referrers = ContentManagementOps.getReferringManagedObjects(moVCMRef);
							// Recursion depth grows with the length of the unpublished referrer
							// chain.
							processReferrers(dc, referrers);
						}
					}
				}
			}
		}
	}
}
