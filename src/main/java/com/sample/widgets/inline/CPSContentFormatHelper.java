package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.ContentFormatOption;
import com.garderen.widgets.inline.IContentFormatHelper;
import com.garderen.widgets.inline.InlineTagMsg;

import java.util.ArrayList;

/**
 *
 * Content format helper that offers the formats registered with the link builder.
 *
 */
public class CPSContentFormatHelper implements IContentFormatHelper {
	
	//CPS logging
	private static final ContextLogger log = ContextLogger.getLogger(CPSInlineLinkAndImageBuilder.class);
	
    /*
     *  (non-Javadoc)
     * @see com.garderen.widgets.inline.IContentFormatHelper#getOptions()
     */
    @Override
    public ContentFormatOption[] getOptions() {

		ArrayList al = new ArrayList();
    
	    try {
	    	ContentFormatOption cfo = new ContentFormatOption();
	    	cfo.setProperty("name","default");
	    	cfo.setProperty("value","default");
	    	al.add(cfo);
	    
		    // get all the formats registered with the Publishing Link Builder
		    //
		    String[] result = LinkBuilder.getRegisteredFormats();
		
		    // add each format as a ContentFormatOption, name==value
		    //
		    if (result != null) {
		    	for (int x = 0; x < result.length; x++) {
		    		cfo = new ContentFormatOption();
		    		cfo.setProperty("name",result[x]);
		    		cfo.setProperty("value",result[x]);
		    		al.add(cfo);
		    	}
		    }
	    } catch (ApplicationException e) {
	    	MsgObject mo = InlineTagMsg.getMsgObject("38");
	    	log.error(mo,e);    	
	    }
			    
		ContentFormatOption dummy[] = new ContentFormatOption[0];
		return (ContentFormatOption[])al.toArray(dummy);
    }

	/* (non-Javadoc)
	 * @see com.garderen.widgets.inline.IContentFormatHelper#initialise()
	 */
	@Override
	public void initialise() {
	}

	/* (non-Javadoc)
	 * @see com.garderen.widgets.inline.IContentFormatHelper#reload()
	 */
	@Override
	public void reload() {
	}

}
