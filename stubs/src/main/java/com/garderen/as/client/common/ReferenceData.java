// Stand-in for the CMS host: a reference of a relation to another object, with its type, target type and keys.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ContentTypeRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReferenceData implements Serializable {
	private final ReferenceType referenceType;
	private ContentTypeRef referencedContentType;
	private final List<KeyData> keys = new ArrayList<>();

	public ReferenceData(ReferenceType referenceType) {
		this.referenceType = referenceType;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public boolean isVCMGUID() {
		return referenceType != null && referenceType.isVCMGUID();
	}

	public boolean isFilePath() {
		return referenceType != null && referenceType.isFilePath();
	}

	public boolean isContentTypeKeys() {
		return referenceType != null && referenceType.isContentTypeKeys();
	}

	public ContentTypeRef getReferencedContentType() {
		return referencedContentType;
	}

	public void setReferencedContentType(ContentTypeRef referencedContentType) {
		this.referencedContentType = referencedContentType;
	}

	public KeyData[] getKey() {
		return keys.toArray(new KeyData[0]);
	}

	public void addKey(KeyData key) {
		keys.add(key);
	}
}
