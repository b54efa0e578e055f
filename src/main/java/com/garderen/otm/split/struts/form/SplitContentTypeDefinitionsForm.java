/*
 * Struts form bean that holds the master content type's id, XML name and display name, a command
 * string, a count of child types, and nine fixed pairs of child XML and display names. Setting the
 * master XML name or display name overwrites all nine matching child fields with the master value
 * plus a digit from 1 to 9. An explicit child setter therefore only keeps its value if it is
 * called after the master setter. initFromRequest fills every field straight from request
 * parameters and skips that derivation.
 */
package com.garderen.otm.split.struts.form;

import com.garderen.as.client.exception.ApplicationException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class SplitContentTypeDefinitionsForm extends ActionForm {
	/**
	 * String fields start as empty strings, so a getter returns "" rather than null until a setter
	 * or initFromRequest replaces the value.
	 */
	private String masterCtId = "";
	private String masterCtXmlName = "";
	private String masterCtName = "";
	
	private String vgnexportCommand = "";
	
	/**
	 * The count starts at 1, which means one child name pair before any request data is applied.
	 */
	private Integer numCT = new Integer(1);
	
	/**
	 * Slot n pairs ctXmlNameN with ctNameN. There are exactly nine slots, so no more than nine
	 * children can be held.
	 */
	private String ctXmlName1 = "";
	private String ctName1 = "";
	
	private String ctXmlName2 = "";
	private String ctName2 = "";
	
	private String ctXmlName3 = "";
	private String ctName3 = "";

	private String ctXmlName4 = "";
	private String ctName4 = "";

	private String ctXmlName5 = "";
	private String ctName5 = "";

	private String ctXmlName6 = "";
	private String ctName6 = "";

	private String ctXmlName7 = "";
	private String ctName7 = "";

	private String ctXmlName8 = "";
	private String ctName8 = "";

	private String ctXmlName9 = "";
	private String ctName9 = "";
	
	/**
	 * The signature declares ApplicationException even though the body only returns the field, so
	 * callers must still catch or declare it.
	 */
	public String getVgnexportCommand()
	throws ApplicationException {
		return vgnexportCommand;
	}

	public void setVgnexportCommand(String cmd) {
		this.vgnexportCommand = cmd;
	}

	public Integer getNumCT() {
		return numCT;
	}

	public void setNumCT(Integer numCT) {
		this.numCT = numCT;
	}
	
	// Master Content Type Name Getters and Setters

	public String getMasterCtId() {
		return masterCtId;
	}

	public void setMasterCtId(String masterCtId) {
		this.masterCtId = masterCtId;
	}

	public String getMasterCtXmlName() {
		return masterCtXmlName;
	}

	public void setMasterCtXmlName(String masterCtXmlName) {
		// The master XML name is stored first and then used as the prefix for the nine child XML
		// names.
		this.masterCtXmlName = masterCtXmlName;
		
		// Auto-generate the name for the new Content Types
		setCtXmlName1(masterCtXmlName + "1");
		// For example, a master XML name of "Article" gives ctXmlName1 "Article1" through
		// ctXmlName9 "Article9". A null master gives "null1" and so on, because Java string
		// concatenation turns null into "null".
		setCtXmlName2(masterCtXmlName + "2");
		setCtXmlName3(masterCtXmlName + "3");
		setCtXmlName4(masterCtXmlName + "4");
		setCtXmlName5(masterCtXmlName + "5");
		setCtXmlName6(masterCtXmlName + "6");
		setCtXmlName7(masterCtXmlName + "7");
		setCtXmlName8(masterCtXmlName + "8");
		setCtXmlName9(masterCtXmlName + "9");

	}

	public String getMasterCtName() {
		return masterCtName;
	}

	public void setMasterCtName(String masterCtName) {
		// The display names work the same way: a master display name of "News" gives ctName1
		// "News1" through ctName9 "News9". Any child display name set before this call is lost.
		this.masterCtName = masterCtName;
		
		// Auto-generate the name for the new Content Types
		setCtName1(masterCtName + "1");
		setCtName2(masterCtName + "2");
		setCtName3(masterCtName + "3");
		setCtName4(masterCtName + "4");
		setCtName5(masterCtName + "5");
		setCtName6(masterCtName + "6");
		setCtName7(masterCtName + "7");
		setCtName8(masterCtName + "8");
		setCtName9(masterCtName + "9");
	}
	
	// Name Getters and Setters 1 - 9

	public String getCtXmlName1() {
		return ctXmlName1;
	}

	public void setCtXmlName1(String ctXmlName1) {
		this.ctXmlName1 = ctXmlName1;
	}

	public String getCtName1() {
		return ctName1;
	}

	public void setCtName1(String ctName1) {
		this.ctName1 = ctName1;
	}

	public String getCtXmlName2() {
		return ctXmlName2;
	}

	public void setCtXmlName2(String ctXmlName2) {
		this.ctXmlName2 = ctXmlName2;
	}

	public String getCtName2() {
		return ctName2;
	}

	public void setCtName2(String ctName2) {
		this.ctName2 = ctName2;
	}

	public String getCtXmlName3() {
		return ctXmlName3;
	}

	public void setCtXmlName3(String ctXmlName3) {
		this.ctXmlName3 = ctXmlName3;
	}

	public String getCtName3() {
		return ctName3;
	}

	public void setCtName3(String ctName3) {
		this.ctName3 = ctName3;
	}

	public String getCtXmlName4() {
		return ctXmlName4;
	}

	public void setCtXmlName4(String ctXmlName4) {
		this.ctXmlName4 = ctXmlName4;
	}

	public String getCtName4() {
		return ctName4;
	}

	public void setCtName4(String ctName4) {
		this.ctName4 = ctName4;
	}

	public String getCtXmlName5() {
		return ctXmlName5;
	}

	public void setCtXmlName5(String ctXmlName5) {
		this.ctXmlName5 = ctXmlName5;
	}

	public String getCtName5() {
		return ctName5;
	}

	public void setCtName5(String ctName5) {
		this.ctName5 = ctName5;
	}

	public String getCtXmlName6() {
		return ctXmlName6;
	}

	public void setCtXmlName6(String ctXmlName6) {
		this.ctXmlName6 = ctXmlName6;
	}

	public String getCtName6() {
		return ctName6;
	}

	public void setCtName6(String ctName6) {
		this.ctName6 = ctName6;
	}

	public String getCtXmlName7() {
		return ctXmlName7;
	}

	public void setCtXmlName7(String ctXmlName7) {
		this.ctXmlName7 = ctXmlName7;
	}

	public String getCtName7() {
		return ctName7;
	}

	public void setCtName7(String ctName7) {
		this.ctName7 = ctName7;
	}

	public String getCtXmlName8() {
		return ctXmlName8;
	}

	public void setCtXmlName8(String ctXmlName8) {
		this.ctXmlName8 = ctXmlName8;
	}

	public String getCtName8() {
		return ctName8;
	}

	public void setCtName8(String ctName8) {
		this.ctName8 = ctName8;
	}

	public String getCtXmlName9() {
		return ctXmlName9;
	}

	public void setCtXmlName9(String ctXmlName9) {
		this.ctXmlName9 = ctXmlName9;
	}

	public String getCtName9() {
		return ctName9;
	}

	public void setCtName9(String ctName9) {
		this.ctName9 = ctName9;
	}	

    /** Initialize the output form from the request parameters.
     */
	public void initFromRequest(HttpServletRequest req) {
		// The fields are assigned directly rather than through the setters, so the master values
		// here do not regenerate the child names. A parameter absent from the request stores null
		// in its field.
		masterCtId = req.getParameter("masterCtId");
		masterCtXmlName = req.getParameter("masterCtXmlName");
		masterCtName = req.getParameter("masterCtName");
		vgnexportCommand= req.getParameter("vgnexportCommand");
		// new Integer(String) parses a decimal integer, so "3" gives 3. A missing or non-numeric
		// numCT parameter throws NumberFormatException and leaves the fields after this line
		// unchanged.
		numCT = new Integer(req.getParameter("numCT"));

		// All nine pairs are read whatever the value of numCT, so slots beyond the count still
		// take whatever the request holds, or null.
		ctXmlName1= req.getParameter("ctXmlName1");
		ctName1= req.getParameter("ctName1");

		ctXmlName2= req.getParameter("ctXmlName2");
		ctName2= req.getParameter("ctName2");

		ctXmlName3= req.getParameter("ctXmlName3");
		ctName3= req.getParameter("ctName3");

		ctXmlName4= req.getParameter("ctXmlName4");
		ctName4= req.getParameter("ctName4");

		ctXmlName5= req.getParameter("ctXmlName5");
		ctName5= req.getParameter("ctName5");

		ctXmlName6= req.getParameter("ctXmlName6");
		ctName6= req.getParameter("ctName6");

		ctXmlName7= req.getParameter("ctXmlName7");
		ctName7= req.getParameter("ctName7");

		ctXmlName8= req.getParameter("ctXmlName8");
		ctName8= req.getParameter("ctName8");

		ctXmlName9= req.getParameter("ctXmlName9");
		ctName9= req.getParameter("ctName9");
	}
}
