package com.garderen.vps.manifest.struts.logic;

import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.common.prefs.VgnPreferencesFactory;
import com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObject;
import com.garderen.as.ui.serviceprovider.common.assetselector.AssetSelectorUserObjectAsset;
import com.garderen.util.InQueryOp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

public class MyContentUserObject implements Serializable{

	public static AssetSelectorUserObject getUserObject(int maxNumItems) {

		AssetSelectorUserObject asuo = new AssetSelectorUserObject("Recent Content", "Recent Content", "Recent Content");

		asuo.createAttributeDefinition("name", "Name", true, false, true);
		asuo.createAttributeDefinition("type", "Type", false, false, true);
		asuo.createAttributeDefinition("lastMod", "Modified", false,false, true);
		asuo.createAttributeDefinition("path","Project Path", false, false, true);

		// Obtiene el objeto de preferencias a nivel de usuario para el
		// usuario actual
		VgnPreferencesFactory preferencesFactory = new VgnPreferencesFactory();
		Preferences preferences = preferencesFactory.userRoot();

		// Lista de ids de objetos a consultar: los contenidos recientes del usuario,
		// separados por comas, el mas reciente primero
		List ids = new ArrayList();
		String recent = preferences.get("recentContent", "");
		if (recent.length() > 0) {
			ids.addAll(Arrays.asList(recent.split(",")));
		}

		// Limita el numero de objetos a maxNumItems
		int numObjects = ids.size();

		// A non-positive maxNumItems means no limit, so every id is kept.
		if ((maxNumItems > 0) && (numObjects > maxNumItems)) {
			numObjects = maxNumItems;
		}

		try {
			// Construye los ManagedObjectVCMRefs para los ids a ser regresados
			ManagedObjectVCMRef[] refArray = new ManagedObjectVCMRef[numObjects];
			for (int i = 0; i < numObjects; i++) {
				refArray[i] = new ManagedObjectVCMRef((String) ids.get(i));
				if (refArray[i] == null) {
					break;
				}
			}

			// Crea una llamada (query) para obtener el id, la ruta del proyecto, el tipo y la fecha de modificacion para cada id
			ManagedObjectDBQuery moQuery = new ManagedObjectDBQuery();
			ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
			clause.checkContentManagementIds(InQueryOp.IN, refArray);
			moQuery.addReturnsContentManagementId();
			moQuery.addReturnsProjectPath();
			moQuery.addReturnsObjectTypeDisplayName();
			moQuery.addReturnsLastModTime();
			moQuery.addWhereClause(clause);
			// Results come back ordered by last modification time, and assets are created in that
			// order.
			moQuery.addOrderByLastModTime();
			
			// Ejecuta la llamada (query); la lista viene ordenada por fecha de modificacion
				IPagingList resultList = QueryManager.execute(moQuery);
				List results = resultList.asList();

				// Obtiene un iterator y llena el nombre, el tipo, la ruta
				// y la fecha de modificacion para cada objeto obtenido
				Iterator iter = results.iterator();
				while (iter.hasNext()) {
					ManagedObject mo = (ManagedObject) iter.next();

					String id = mo.getContentManagementId().getId();
					String name = mo.getName();
					String type = mo.getObjectType().getName();
					String path = mo.getProjectPath();
					// The path must contain a slash. The last segment is dropped, so
					// "/Projects/News/item" shows as "/Projects/News".
					String logPath = path.substring(0,path.lastIndexOf("/"));
					// Objects without a name are listed under their type name, so the name column
					// is never null.
					if (name == null) {
						name = type;
					}

					Date date = mo.getLastModTime();
					
					AssetSelectorUserObjectAsset asuoa = asuo.createAsset(id);
					asuoa.setAttributeValue("name", name);
					asuoa.setAttributeValue("type", type);
					asuoa.setAttributeValue("path",logPath);
					// A blank string is stored when there is no date, so every asset still has a
					// lastMod value.
					if(date != null)
						asuoa.setAttributeValue("lastMod",date.toString());
					else
						asuoa.setAttributeValue("lastMod","             ");
					
				}

		} catch (ApplicationException e) {
			// The method declares no checked exceptions, so query failures reach the caller
			// unchecked, with the cause kept.
			throw new RuntimeException(e);
		} catch (ValidationException e) {
			throw new RuntimeException(e);
		}

		return asuo;
	}

}
