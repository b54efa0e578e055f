/*
 * Goes through all content types and, for those declaring a file path, content type keys or
 * VCMGUID reference attribute, checks that every such value in every instance still points to an
 * existing object. Values with no target are printed with a *** prefix. Control runs main →
 * processContentType, which pages through instances → processContentInstance, which reloads each
 * with full relations → walkContentInstance, which recurses depth first through nested relations
 * and calls processRelation on each level. Results go only to standard output.
 */
package com.garderen.vps;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.ReferenceType;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.config.client.appserver.AppServerClient;
import com.garderen.util.DateQueryOp;
import com.garderen.util.NumberQueryOp;
import com.garderen.util.StringQueryOp;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * This class is meant to check professional database for existence of so-called
 * zombie references.
 * The following reference types are supported:
 *    - filePath
 *    - contentTypeKeys
 *    - VCMGUID (relations towards content instances are the most likely place
 *    		where this attrubute value type can exist).
 * 
 *
 */
public class ZombieReferenceSeeker {
	/**
	 * Connection settings, used once by main to build the application server client.
	 */
	private static final String HOST = "cms-server.example";
	private static final int PORT = 7021;
	private static final String USER = "vgnadmin";
	private static final String PWD = "<password>";
	
	public static void main(String args[]) throws Exception {
		AppServerClient appServerClient = new AppServerClient(HOST, PORT, USER, PWD);
		
		// asList pulls all content types into memory at once instead of paging.
		IPagingList ipl = ContentType.findAll();
		List results = ipl.asList();
		Iterator iter = results.iterator();
		while (iter.hasNext()) {
			ContentType ct = (ContentType) iter.next();
			System.out.println("Checking content type " + ct.getData().getName());
			// Types without a matching reference attribute are skipped, saving every per-instance
			// load.
			if (hasReferringAttributeDefinitionData(ct)) {
				processContentType(ct);
				
			}
			else {
				System.out.println("  no references found");
			}
		}
	}
	
	/**
	 * Tells whether the content type has an attribute with a filePath,
	 * contentTypeKeys or VCMGUID reference.
	 */
	public static boolean hasReferringAttributeDefinitionData(ContentType ct) throws ApplicationException {
		boolean ret = false;
		try {
			AttributeDefinitionData[] addArray = ct.getAllAttributeDefinitions(false);
			if (addArray != null) {
				for (int i=0; i<addArray.length; i++) {
					AttributeDefinitionData add = addArray[i];
					ReferenceData rd = add.getReference();
					if (rd != null) {
						ReferenceType rt = rd.getReferenceType();
						// Stops at the first match; a definition whose reference type is null does
						// not count.
						if (rt != null && (rt.isFilePath() || rt.isContentTypeKeys() || rt.isVCMGUID())) {
							ret = true;
							break;
						}
					}
				}
			}
		}
		catch (RemoteException e) {
			// Remote failures are wrapped so callers only deal with ApplicationException.
			throw ApplicationException.getOne(ZombieReferenceSeeker.class, e);
		}
		return ret;
	}

	/**
	 * Checks every content instance of the given content type.
	 */
	public static void processContentType(ContentType ct)
			throws ApplicationException, ValidationException, AuthorizationException {
		ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ct));
		// The listing needs only each instance's id, so top-relation-only parameters keep it
		// light; relations are loaded per instance later.
		AsObjectRequestParameters reqParams = RequestParameters.getImmutableInstanceTopRelationOnly();
		IPagingList ipl = QueryManager.execute(query, reqParams);
		Iterator pageIterator = ipl.pageIterator(1000);
		while (pageIterator.hasNext()) {
			List pageResults = (List) pageIterator.next();
			Iterator iter = pageResults.iterator();
			while (iter.hasNext()) {
				ContentInstance ci = (ContentInstance) iter.next();
				processContentInstance(ci.getContentManagementId());
			}
		}
	}
	
	/**
	 * Loads the content instance with all its relations and checks it.
	 */
	public static void processContentInstance(ManagedObjectVCMRef vcmRef)
			throws ApplicationException, ValidationException, AuthorizationException {
		ContentInstance ci = null;
		try {
			// Reloaded with full relations so the walk can reach nested levels; the root is
			// labelled topRelation in the output.
			ci = (ContentInstance) vcmRef.retrieveManagedObject(RequestParameters.getImmutableInstanceFullRelation());
			walkContentInstance(vcmRef.getId(), "topRelation", ci);
		}
		catch (RemoteException re) {
			throw ApplicationException.getOne(ZombieReferenceSeeker.class, re);
		}
	}
	
	public static void walkContentInstance(String id, String currRelationName, IRelatedAttribute ira) 
			throws ApplicationException, ValidationException, RemoteException {
		// check current "level" (current IAttributedObject contained in ira)
		processRelation(id, currRelationName, (IAttributedObject) ira);
		String[] relationNames = ira.getRelationNames();
		for (String relationName : relationNames) {
			// get all attributed object of the given relation
			AttributedObject[] aoArray = ira.getRelations(relationName);
			// navigate into further level
			for (AttributedObject ao : aoArray) {
				// The id stays that of the top-level instance, so every output line names the
				// owning instance while the relation name changes per level.
				walkContentInstance(id, relationName, ao);
			}
		}
	}
	
	/**
	 * Reports the reference attribute values of the given relation that
	 * point to no existing object.
	 *
	 * @exception ApplicationException
	 * 				If unknown failure occurs
	 */
	public static void processRelation(String id, String currRelationName, IAttributedObject iao)
			throws ApplicationException, ValidationException, RemoteException {
		// Prints one line for each relation level visited, before any findings for that level.
		System.out.println("   checking relation " + currRelationName + " for content instance " + id);
		AttributeData[] adArray = iao.getAttributes();
		for (AttributeData ad : adArray) {
			AttributeDefinitionData add = ad.getAttributeDefinition();
			ReferenceData rd = add.getReference();
			if (rd != null) {
				ReferenceType rt = rd.getReferenceType();
				if (rt != null) {
					if (rt.isVCMGUID()) {
						String refId = (String) ad.getValue();
						if (refId != null && refId.length() > 0) {
							// Null or empty values are skipped; only 40-character values are
							// looked up, so for example a 39-character value prints as illegal
							// without any lookup.
							if (refId.length() == 40) {
								ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(refId),
										RequestParameters.getImmutableInstanceTopRelationOnly());
								// No object found for a well-formed id means the reference is a
								// zombie.
								if (mo == null) {
									System.out.println("***   found zombie value " + refId + " for attribute " + ad.getName());
								}
							}
							else {
								System.out.println("***   found illegal value " + refId + " for attribute " + ad.getName());
							}
						}
					}
					else if (rt.isFilePath()) {
						String pathValue = (String) ad.getValue();
						if (pathValue != null && pathValue.length() > 0) {
							// The path is looked up as a static file placement path; an empty
							// result marks it a zombie.
							IPagingList ipl = StaticFile.
								findByPlacementPath(new String[] {pathValue}, RequestParameters.getImmutableInstanceTopRelationOnly());
							List results = ipl.asList();
							if (results.size() == 0) {
								System.out.println("***   found zombie value " + pathValue + " for attribute " + ad.getName());
							}
						}
					}
					else if (rt.isContentTypeKeys()) {
						ContentTypeRef ctRef = rd.getReferencedContentType();
						ContentType ct = ctRef.getContentType();
						AttributeDefinitionData[] keyArray = ct.getData().getKeyAttributeDefinitions();
						// Only referenced types with exactly one key attribute and a non-null
						// value are checked; keyless or multi-key types are passed over silently.
						if (keyArray != null && keyArray.length == 1 && ad.getValue() != null) { // other cases not supported for now
							ContentInstanceDBQuery query = new ContentInstanceDBQuery(ctRef);
							ContentInstanceWhereClause where = new ContentInstanceWhereClause();
							// The query operator is chosen by the key's data type; a key of any
							// other type adds no condition to the clause.
							if (keyArray[0].getDataType().isString()) {
								where.checkAttribute(keyArray[0].getName(), StringQueryOp.EQUAL, ad.getValue());
							}
							else if (keyArray[0].getDataType().isNumerical()) {
								where.checkAttribute(keyArray[0].getName(), NumberQueryOp.EQUAL, ad.getValue());
							}
							else if (keyArray[0].getDataType().isDate()) {
								where.checkAttribute(keyArray[0].getName(), DateQueryOp.EQUAL, ad.getValue());
							}
							query.addWhereClause(where);
							AsObjectRequestParameters reqParams = 
								RequestParameters.getImmutableInstanceTopRelationOnly();
							IPagingList ipl = QueryManager.execute(query, reqParams);
							// No instance of the referenced type with that key value marks a
							// zombie.
							if (ipl.size() == 0) {
								System.out.println("***   found zombie value " + ad.getValue() + " for attribute " + ad.getName());
							}
						}
					}
					else {
						// Reached when a reference type is present but is none of the three
						// handled kinds; a null reference type prints nothing.
						System.out.println("***   found invalid content type reference for attribute " + ad.getName());
					}
				}
			}
			
		}
	}
}
