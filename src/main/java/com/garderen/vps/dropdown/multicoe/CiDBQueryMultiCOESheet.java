package com.garderen.vps.dropdown.multicoe;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.ui.cm.multicoe.handler.DefaultMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEContentType;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * <H3>Description</H3>
 *
 * An abstract class that sets up the required parameters to show up a
 * MultiCOEFamilySheet to edit family members. The family members are found
 * with a ContentInstanceDBQuery on a foreign key attribute of the slave
 * content type.
 * <P>
 *
 */
public abstract class CiDBQueryMultiCOESheet extends MultiCOEFamilySheet {

	/**
	 * Special key value meaning the page object id itself is matched against the slave foreign
	 * key, so no master attribute is read.
	 */
	public static final String MASTER_ATTRIBUTE_CONTENTMANAGEMENTID = "#CONTENT.MANAGEMENT.ID#";

	/**
	 * getMasterCTAttributeKey
	 *
	 * @return The Master Content Type Attribute Key. If this method returns null
	 *         or MASTER_ATTRIBUTE_CONTENTMANAGEMENTID the family member linkage
	 *         is done using the "ContentManagementId"
	 */
	public abstract String getMasterCTAttributeKey();

	/**
	 * getSlaveCTAttributeForeignKey
	 *
	 * @return The foreign key attribute on the slave the master is linked via.
	 */
	public abstract String getSlaveCTAttributeForeignKey();

	/**
	 * getSlaveCTName
	 *
	 * @return the slace content type name.
	 */
	public abstract String getSlaveCTName();

	/**
	 * getTypeSuffix
	 *
	 * @return THe type suffix for the ToolBar Items.
	 */
	public String getTypeSuffix() {
		// Null leaves the user object's toolbar suffix unset.
		return null;
	}

	/**
	 * This method sets up all the parameters required to show up a
	 * MultiCOEFamilySheet that edits Family Members.
	 *
	 * @param page A Property Page.
	 * @param request The servlet request.
	 * @param errors A List of Errors.
	 */
	protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, ValidationException, AuthorizationException {

		MultiCOEUserObject userObject = getUserObject();
		String masterCTAttributeKey = getMasterCTAttributeKey();
		String slaveCTAttributeForeignKey = getSlaveCTAttributeForeignKey();
		String slaveCTName = getSlaveCTName();
		String typeSuffix = getTypeSuffix();

		// Set the DefaultMultiCOEHandler to use and some UI switches
		userObject.setHandlerClassname(DefaultMultiCOEHandler.class.getName());
		userObject.setShowStatus(true);
		userObject.setShowPublishedStatus(true);
		userObject.setShowType(false);

		/*
		 * Set the type extension for the toolbar items if one is defined.
		 */
		if (typeSuffix != null) {
			userObject.setTypeSyffix(typeSuffix);
		}

		// The sheet is limited to the slave content type only when all three keys are non-null;
		// otherwise all content types are shown. The special key value also passes this check.
		if (masterCTAttributeKey != null && slaveCTAttributeForeignKey != null && slaveCTName != null) {
			/*
			 * Open the MultiCOEFamilySheet with a reference to the targeted
			 * content type where the instances are identified via foreign key.
			 */

			userObject.setAllContentTypes(false);

			/*
			 * Extend the content type map already held by the user object.
			 */
			Map contentTypeMap = userObject.getContentTypeMap();

			// A fresh entry is built and stored under its content type id, replacing any entry
			// already in the map for that id.
			MultiCOEContentType mcContentType = new MultiCOEContentType();

			/*
			 * Initialize the MultiCOE content type with the expected content
			 * type by name.
			 */
			mcContentType.setContentType((ContentType) ContentType.findByName(this.getSlaveCTName()));

			/*
			 * Add the two additional attrributee names to be returned by the
			 * query.
			 */
			mcContentType.addInitAttrNames(this.getMasterCTAttributeKey(), this.getSlaveCTAttributeForeignKey());

			/*
			 * Enter the modified Content Type into the Map using the content
			 * type ID as key.
			 */
			contentTypeMap.put(mcContentType.getContentTypeId(), mcContentType);

			/*
			 * Load the Map into the userObject to set the entire configuration.
			 */
			userObject.setContentTypeMap(contentTypeMap);
		} else {

			/*
			 * Default MultiCOEFamilly Sheet configuration.
			 */
			userObject.setAllContentTypes(true);
		}

		// These page attributes are filled only when absent, so values already on the page are
		// kept.
		if (page.getAttribute("vignette.coe.ContentType") == null) {
			page.setAttribute("vignette.coe.ContentType", userObject.getMasterContentType());
		}

		if (page.getAttribute("vignette.coe.ContentInstance") == null) {
			page.setAttribute("vignette.coe.ContentInstance", userObject.getMasterContentInstance());
		}
	}

	/**
	 * getFamilyIds
	 *
	 * @return The family member ids to support nested families.
	 * @throws ApplicationException When an application error occurs.
	 * @throws ValidationException When validation fails.
	 * @throws AuthorizationException When auth fails.
	 */
	public String[] getFamilyIds() throws ApplicationException, ValidationException, AuthorizationException {

		// Never null: an empty array is returned when there are no family members.
		String[] ret = new String[0];

		ContentInstance[] cis = getFamilyMembers();
		if (cis != null && cis.length > 0) {
			ret = new String[cis.length];

			for (int i = 0; i < cis.length; i++) {
				ret[i] = cis[i].getContentManagementId().getId();
			}
		}

		return ret;
	}

	/**
	 * CI DB Query version of the base class query
	 *
	 * @param masterContentInstance The current ContentInstance.
	 * @return The associated family member ids.
	 * @throws ApplicationException When an application error occurs.
	 * @throws ValidationException When validation fails.
	 * @throws AuthorizationException When auth fails.
	 */
	public String[] queryForIds(ContentInstance masterContentInstance)
			throws ApplicationException, ValidationException, AuthorizationException {
		// Gives the same ids as getFamilyIds. The family is taken from the page object id through
		// getFamilyMembers.
		String[] ret = new String[0];

		ContentInstance[] cis = getFamilyMembers();
		if (cis != null && cis.length > 0) {
			ret = new String[cis.length];

			for (int i = 0; i < cis.length; i++) {
				ret[i] = cis[i].getContentManagementId().getId();
			}
		}

		return ret;
	}

	/**
	 * This set of content instances are used by the persistor.
	 *
	 * @return The array of Family Members identified via a content type
	 *         attribute.
	 * @throws ApplicationException When an application error occurs.
	 * @throws ValidationException When validation fails.
	 * @throws AuthorizationException When auth fails.
	 */
	@Override
	public ContentInstance[] getFamilyMembers() throws ApplicationException, ValidationException, AuthorizationException {
		// An empty array, never null, is returned when there is no page or the page has no object
		// id.
		ContentInstance[] ret = new ContentInstance[0];

		// Get the management ID of the master ContentInstance
		PropertyPage page = getPropertyPage();
		if (page != null) {

			String familyId = page.getObjectId();

			if (!WidgetUtils.isEmpty(familyId)) {
				String slaveCTAttributeForeignKey = getSlaveCTAttributeForeignKey();
				String slaveCTName = getSlaveCTName();
				String masterCTAttributeKey = getMasterCTAttributeKey();

				// With a null key or the special key value, the page object id is the foreign key
				// value. Otherwise the master is loaded and the named attribute is used. For
				// example, with key ADMIN-APPLICATION-ID holding "42", the query returns slaves
				// whose foreign key equals "42".
				if ((masterCTAttributeKey != null) && !masterCTAttributeKey.equals(MASTER_ATTRIBUTE_CONTENTMANAGEMENTID)) {

					try {
						ManagedObjectVCMRef mo = new ManagedObjectVCMRef(familyId);
						// Only the master's top relation is fetched, because just one attribute
						// value is read.
						ContentInstance masterCI = (ContentInstance) mo.retrieveManagedObject(RequestParameters.getImmutableInstanceTopRelationOnly());
						/*
						 * Use the value of the attribute to find the related
						 * family content instances.
						 */
						familyId = (String) masterCI.getAttributeValue(masterCTAttributeKey);
					} catch (RemoteException e) {
						e.printStackTrace();
						// Remote failures are rethrown as ApplicationException, so callers handle
						// only the declared exceptions.
						throw ApplicationException.getOne(null, null, e);
					}
				}

				ContentType slaveContentType = (ContentType) ContentType.findByName(slaveCTName);
				ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(slaveContentType));
				ContentInstanceWhereClause where = new ContentInstanceWhereClause();
				where.checkAttribute(slaveCTAttributeForeignKey, StringQueryOp.EQUAL, familyId);
				query.addWhereClause(where);
				// Ordering by name gives the sheet a stable member order between loads.
				query.addOrderByName();
				// The management id is requested because getFamilyIds and queryForIds read it from
				// every result.
				query.addReturnsContentManagementId();

				IPagingList ipl = QueryManager.execute(query);

				List results = ipl.asList();

				// Passing a zero-length array makes toArray allocate an array of the right size.
				// Every result must be a ContentInstance for this to work.
				ret = (ContentInstance[]) results.toArray(new ContentInstance[0]);
			}
		}
		return ret;
	}
}
