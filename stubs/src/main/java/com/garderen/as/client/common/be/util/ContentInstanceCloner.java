// Stand-in for the CMS host: fills a new instance from a source instance through a named ContentInstanceInitializer.
package com.garderen.as.client.common.be.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.util.CustomerMsg;

import java.util.Locale;
import java.util.Map;

public class ContentInstanceCloner {
	private final String initializerClassName;
	private final ContentType contentType;
	private final ContentInstance target;
	private Map translationRegistry;
	private boolean useSourceChannelAssociations;
	private boolean useSourceClassification;

	public ContentInstanceCloner(String initializerClassName, ContentType contentType, ContentInstance target) {
		this.initializerClassName = initializerClassName;
		this.contentType = contentType;
		this.target = target;
	}

	/** Source texts and their translations: an attribute value found as a key is replaced by its value. */
	public void setTranslationRegistry(Map translationRegistry) {
		this.translationRegistry = translationRegistry;
	}

	public void setUseSourceChannelAssociations(boolean useSourceChannelAssociations) {
		this.useSourceChannelAssociations = useSourceChannelAssociations;
	}

	public void setUseSourceClassification(boolean useSourceClassification) {
		this.useSourceClassification = useSourceClassification;
	}

	/**
	 * Sets each attribute of the source instance on the target through the initializer, after translation,
	 * and copies the relation rows and, where asked, the channel associations and categories. The target
	 * is committed when commit is true. The stand-in does not use the locale, the name and the two options.
	 */
	public void initTargetContentInstance(Locale locale, String sourceId, String name,
			String option1, String option2, boolean commit) throws ApplicationException {
		ManagedObject mo;
		try {
			mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(sourceId));
		} catch (ASException e) {
			throw ApplicationException.getOne(this, e);
		}
		if (!(mo instanceof ContentInstance)) {
			throw ApplicationException.getOne(this, CustomerMsg.getMsgObject("Not a content instance: " + sourceId), null);
		}
		ContentInstance source = (ContentInstance) mo;
		ContentInstanceInitializer initializer;
		try {
			initializer = (ContentInstanceInitializer) Class.forName(initializerClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(initializerClassName + ": " + e), e);
		}
		for (AttributeData ad : source.getAttributes()) {
			Object value = ad.getValue();
			if (translationRegistry != null && value != null && translationRegistry.containsKey(value)) {
				ad.setValue(translationRegistry.get(value));
			}
			initializer.initAttribute(contentType, source, target, ad);
		}
		for (String relation : source.getRelationNames()) {
			target.setRelations(relation, source.getRelations(relation));
		}
		if (useSourceChannelAssociations) {
			target.setChannelAssociations(source.getChannelAssociations());
		}
		if (useSourceClassification) {
			for (String category : source.getTaxonomyClassifications()) {
				target.addTaxonomyClassification(category);
			}
		}
		if (commit) {
			try {
				target.commit();
			} catch (ASException e) {
				throw ApplicationException.getOne(this, e);
			}
		}
	}
}
