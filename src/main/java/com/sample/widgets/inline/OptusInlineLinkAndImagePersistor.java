package com.sample.widgets.inline;

import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.widgets.inline.InlineTagMsg;

import org.apache.ecs.xhtml.param;

/**
 * Builds content relation instances for the Flash movie PARAM tags collected by the parser.
 */
public class OptusInlineLinkAndImagePersistor extends CPSInlineLinkAndImagePersistor {

    private static final ContextLogger log = ContextLogger.getLogger(OptusInlineLinkAndImagePersistor.class);
        
    /**
     * Build a CRI for the given param tag for a flash movie
     */
    protected ContentRelationInstance buildContentRelationInstance(param paramTag,
                                           ContentRelationInstance currentCRI) throws ApplicationException,
                                                                                      NonDeploymentTagException,
                                                                                      ValidationException {
        if (paramTag == null) {
          // A null tag returns the passed CRI unchanged, which may itself be null.
          return currentCRI;
        }

        // see if this is passed from out side or are we preprocessing
        ContentRelationInstance cri = null;
        // A new CRI is created only when none is passed in. Otherwise the given one is filled in
        // place.
        if (currentCRI == null) {
          cri = new ContentRelationInstance(new ObjectTypeRef(getContentType()));
        } else {
          cri = currentCRI;
        }

        String swfSrc = paramTag.getAttribute("value");
        // A tag without a value attribute is rejected with message 13.
        if (swfSrc == null) {
          MsgObject mo = InlineTagMsg.getMsgObject("13", "value", paramTag.toString());
          throw WidgetUtils.getApplicationException(this, mo, null);
        }        
        writeMessage("raw param tag [" + paramTag.toString() + "]");

        String wrapperVCMId = paramTag.getAttribute("type");
        // A non-blank type holds the wrapper id found by the parser, so the relation points at
        // that item. Otherwise the value is treated as a static file path.
        if(wrapperVCMId != null && !wrapperVCMId.trim().equalsIgnoreCase("")) {
            // relate via CRI to target item
            internalLinkCRI(cri, wrapperVCMId, null);
            // update the common for link attrs instance attrs
            updateCommonLinkAttrs(cri, "NA", LINK_TAG_TYPE_PARAM_WRAP);
        } else {
            // assume a tag for a static file, check for uploadobject and then objectpath
            staticFileCRI(cri, swfSrc);
            // udpate the common link attrs and the static file specific attributes
            updateCommonLinkAttrs(cri, "NA", LINK_TAG_TYPE_IMG);
        }
        
        log.debug("   param - built CRI = " + WidgetUtils.AOtoString(cri));

        writeMessage("constructed Content Relation Instance [" + WidgetUtils.AOtoString(cri) + "]");
        
        return cri;
    }
}
