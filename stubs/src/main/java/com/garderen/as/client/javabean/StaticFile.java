// Stand-in for the CMS host: a static file of the repository: placement path, project, bytes, attributes, channel links.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.common.util.ArrayPagingList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StaticFile extends ContentItem {
	protected String placementPath;
	protected byte[] bytes = new byte[0];

	/** The static files placed at any of the paths. */
	public static IPagingList findByPlacementPath(String[] paths, RequestParameters rp) throws ApplicationException, ValidationException {
		List<Object> found = new ArrayList<Object>();
		for (String path : paths) {
			StaticFile sf = Repository.get().staticFileAt(path);
			if (sf != null) {
				found.add(sf);
			}
		}
		return new ArrayPagingList(found.toArray());
	}

	public static ObjectTypeRef getTypeObjectTypeRef() {
		return Repository.get().typeRef(Repository.get().systemTypeId(Repository.STATIC_FILE_TYPE));
	}

	/** The file's path below the static-file docroot, such as "/images/a.gif". */
	public String getPlacementPath() {
		return placementPath;
	}

	public String getName() {
		return placementPath == null ? null : placementPath.substring(placementPath.lastIndexOf('/') + 1);
	}

	public StaticFile getStaticFileData() {
		return this;
	}

	public InputStream getFileContents() {
		return new ByteArrayInputStream(bytes);
	}

	ManagedObject copy() {
		StaticFile c = (StaticFile) super.copy();
		c.placementPath = placementPath;
		c.bytes = bytes;
		return c;
	}
}
