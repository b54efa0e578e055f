// Stand-in for the CMS host: finds the static file behind a file wrapper: a static file, or a content instance holding one's id.
package com.garderen.as.client.common.wrapper;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;

public class FileWrapperManager {
	private static final FileWrapperManager INSTANCE = new FileWrapperManager();

	public static FileWrapperManager getInstance() {
		return INSTANCE;
	}

	/** The file of this id, or the first static file whose id is an attribute value of the instance of this id; null if none. */
	public WrappedFile getWrappedFile(WrappedFileType type, String fileId) throws ApplicationException {
		ManagedObject mo = find(fileId);
		if (mo instanceof StaticFile) {
			return new WrappedFile(((StaticFile) mo).getPlacementPath());
		}
		if (mo != null) {
			for (AttributeData ad : mo.getAttributes()) {
				if (ad.getValue() instanceof String && find((String) ad.getValue()) instanceof StaticFile) {
					return getWrappedFile(type, (String) ad.getValue());
				}
			}
		}
		return null;
	}

	/** The file of the format's id when it is a static file, else the wrapper's file. */
	public WrappedFile getWrappedFileForFormat(WrappedFileType type, String fileId, String formatId) throws ApplicationException {
		return find(formatId) instanceof StaticFile ? getWrappedFile(type, formatId) : getWrappedFile(type, fileId);
	}

	private static ManagedObject find(String id) {
		if (id == null || id.length() != 40) {
			return null;
		}
		try {
			return ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		} catch (ASException e) {
			return null;
		}
	}
}
