package com.garderen.vps.dropdown.utility;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectTransformingWidget;
import com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectWidget;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the values a multiselect widget has associated for the current request, in stored or
 * manual order.
 */
public class MultiSelectHelper {

    /**
     * Get a constructed option list based on selected options
     * @param transforming multiselect widget
     * @param request POST request
     * @return constructed HTML string with selected options
     * @throws ApplicationException
     */
    public String printSelectedOptions(WCMDataMultiSelectTransformingWidget transforming, HttpServletRequest request) throws ApplicationException {
        
        // Stays empty when nothing is selected, so callers get "" rather than null.
        String toReturn = "";

        // builds the <option /> text for the selected values,
        // in manual order when the widget uses manual sorting
        WCMDataMultiSelectWidget widget =  (WCMDataMultiSelectWidget) (Object) transforming.getRelatorWidget();
        boolean isManual = false;
        // Only the exact, case-sensitive sort type "manual" passes the ordering column. Anything
        // else passes null.
        if("manual".equals(widget.getSortType())){
            isManual = true;
        }

        String subTableCol = widget.getSubTableValueColumn();
        String orderCol = widget.getOrderingColumn();
        
        ArrayList selectedvalues = new ArrayList();

        if(isManual){
            selectedvalues = transforming.getAssociations(request,subTableCol,orderCol);
        }else{
            selectedvalues = transforming.getAssociations(request, subTableCol,null);
        }
                    
        if(selectedvalues!=null && selectedvalues.size()>0){
            Iterator iterator = selectedvalues.iterator();
            while(iterator.hasNext()){
                // The same escaped value fills both the attribute and the text, so quotes must be
                // escaped too. For example, a"b becomes a&quot;b.
                String value = escapeHtml((String)iterator.next());
                // Each option is preceded by a newline, so a non-empty result starts with one.
                toReturn += "\n<option value=\""+value+"\">"+value+"</option>";
            }
        }
        return toReturn;
    }

    
    /**
     * Return an array of string based on selected values
     * @param transforming multiselect widget
     * @param request POST request
     * @return A String array with selected values
     * @throws ApplicationException
     */
    public String[] getSelectedOptionValues(WCMDataMultiSelectTransformingWidget transforming,HttpServletRequest request) throws ApplicationException{

        // Remains null, not an empty array, when there are no selections. Callers must check for
        // null.
        String[] toReturn  = null;
        
        WCMDataMultiSelectWidget widget =  (WCMDataMultiSelectWidget) (Object) transforming.getRelatorWidget();
        boolean isManual = false;
        if("manual".equals(widget.getSortType())){
            isManual = true;
        }

        String subTableCol = widget.getSubTableValueColumn();
        String orderCol = widget.getOrderingColumn();
                
        
        ArrayList selectedvalues = new ArrayList();

        if(isManual){
            selectedvalues = transforming.getAssociations(request,subTableCol,orderCol);
        }else{
            selectedvalues = transforming.getAssociations(request, subTableCol,null);
        }
        
        if(selectedvalues!=null && selectedvalues.size()>0){
            toReturn = new String[selectedvalues.size()];
            for(int i=0;i<selectedvalues.size();i++){
                // Each association must be a String, or this cast throws ClassCastException.
                String value = (String) selectedvalues.get(i);
                toReturn[i] = value;      
            }
        }
        return toReturn;
    }

    /**
     * Escapes HTML special characters so a value can be written into markup safely.
     */
    private static String escapeHtml(String value) {
        // Null passes through unchanged.
        if(value == null){
            return null;
        }
        // "&" must be replaced first. Otherwise the entities added by the later replacements would
        // be escaped again, for example "<" to "&lt;" to "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
