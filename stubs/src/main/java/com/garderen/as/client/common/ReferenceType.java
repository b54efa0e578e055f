// Stand-in for the CMS host: how a relation's reference points at another object (by id, by file path or by a type's keys).
package com.garderen.as.client.common;

public enum ReferenceType {
	VCMGUID, FILEPATH, CONTENTTYPEKEYS;

	public boolean isVCMGUID() {
		return this == VCMGUID;
	}

	public boolean isFilePath() {
		return this == FILEPATH;
	}

	public boolean isContentTypeKeys() {
		return this == CONTENTTYPEKEYS;
	}
}
