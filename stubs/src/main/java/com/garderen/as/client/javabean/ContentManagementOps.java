// Stand-in for the CMS host: static-file contents and the references between objects (an attribute value that holds another object's id).
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContentManagementOps {

	/** The objects that refer to the object. */
	public static ManagedObjectVCMRef[] getReferringManagedObjects(ManagedObjectVCMRef ref) throws ApplicationException {
		return refs(Repository.get().referring(ref.getId()));
	}

	/** The objects the object refers to. */
	public static ManagedObjectVCMRef[] getReferredManagedObjects(ManagedObjectVCMRef ref) throws ApplicationException {
		return refs(Repository.get().referred(ref.getId()));
	}

	private static ManagedObjectVCMRef[] refs(List<String> ids) {
		ManagedObjectVCMRef[] refs = new ManagedObjectVCMRef[ids.size()];
		for (int i = 0; i < refs.length; i++) {
			refs[i] = new ManagedObjectVCMRef(ids.get(i));
		}
		return refs;
	}

	/** Stores a new static file placementPath/fileName in the existing project projectPath. */
	public static StaticFileRef createStaticFile(String placementPath, String projectPath, String fileName, InputStream in)
			throws ApplicationException, ValidationException, AuthorizationException {
		StaticFile sf = Repository.get().createStaticFile(placementPath, projectPath, fileName, read(in));
		return new StaticFileRef(sf);
	}

	public static void updateStaticFileContentsFromStream(StaticFileRef ref, InputStream in)
			throws ApplicationException, ValidationException, AuthorizationException {
		StaticFile sf = file(ref);
		sf.bytes = read(in);
		sf.commit();
	}

	public static InputStream getStaticFileContentsToInputStream(StaticFileRef ref) throws ApplicationException, ValidationException {
		return file(ref).getFileContents();
	}

	private static StaticFile file(StaticFileRef ref) throws ApplicationException {
		ManagedObject mo = Repository.get().find(ref.getId());
		if (!(mo instanceof StaticFile)) {
			throw ApplicationException.getOne(ContentManagementOps.class, Repository.msg("notFound", ref.getId()), null);
		}
		return (StaticFile) mo;
	}

	private static byte[] read(InputStream in) throws ApplicationException {
		try {
			return Repository.readAll(in);
		} catch (IOException e) {
			throw ApplicationException.getOne(ContentManagementOps.class, e);
		}
	}
}
