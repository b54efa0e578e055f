/*
 * Lists the asset nodes under the single container, one per id in the user object's asset id list,
 * keeping that list's order. Each id is looked up in the user object's asset map and wrapped in a
 * friendly-URL asset node whose parent is this container.
 */
package com.garderen.as.ui.cm.multicoe.furl.serviceprovider;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.cm.multicoe.serviceprovider.MultiCOEServiceProviderContainer;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiCOEFurlServiceProviderContainer extends MultiCOEServiceProviderContainer{
    
   
	public MultiCOEFurlServiceProviderContainer(IHierarchicalObject parent, MultiCOEUserObject uo){
		super(parent,uo);
	}

	public IPagingList getNonContainerChildren( RequestParameters p_requestParameters ) throws SPFException
    {
		// This empty list is returned as is when the id list is null or empty, so the caller gets
		// an empty list rather than null.
		ArrayPagingList ret = new ArrayPagingList( new MultiCOEFurlServiceProviderAsset[0]);
		List idArray =  getUserObject().getAssetIdList();
		if( idArray!=null && idArray.size()>0)
		{
			Iterator iter = idArray.iterator();
			ArrayList ciList = new ArrayList();
			Map assetMap = getUserObject().getAssetMap();
			while(iter.hasNext())
			{
				String assetKey = (String)iter.next();			
				// An id with no entry in the map yields a null asset, which is passed on to the
				// node unchanged.
				MultiCOEAsset asset = (MultiCOEAsset)assetMap.get(assetKey);
				MultiCOEFurlServiceProviderAsset spAsset = 
							new MultiCOEFurlServiceProviderAsset( this,asset);
				ciList.add(spAsset);				
			}
			
			ret = new ArrayPagingList(ciList.toArray( new MultiCOEFurlServiceProviderAsset[0] ));
		}
        return ret;        
    }
   
	


}
