package com.garderen.otm.struts.form;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.logging.context.ContextLogger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This class is for Extension Attributes and constraints
 */
public class SimpleObjectEditorSheet extends BasePropertySheet
{
	/**
	 * Ten fixed slots, one per getDataN/setDataN pair. doPreInit indexes slots by attribute
	 * position and fills only as many slots as the array holds.
	 */
	public String DataArray[] = { null, null, null, null, null, null, null,
			null, null, null }; // Max 10 external form fields

	/**
	 * Each slot is exposed as its own bean property, data0 through data9, so form fields can bind
	 * to it by name.
	 */
	public String getData0() {
		return DataArray[0];
	}

	public String getData1() {
		return DataArray[1];
	}

	public String getData2() {
		return DataArray[2];
	}

	public String getData3() {
		return DataArray[3];
	}

	public String getData4() {
		return DataArray[4];
	}

	public String getData5() {
		return DataArray[5];
	}

	public String getData6() {
		return DataArray[6];
	}

	public String getData7() {
		return DataArray[7];
	}

	public String getData8() {
		return DataArray[8];
	}

	public String getData9() {
		return DataArray[9];
	}

	public void setData0(String string) {
		DataArray[0] = string;
	}

	public void setData1(String string) {
		DataArray[1] = string;
	}

	public void setData2(String string) {
		DataArray[2] = string;
	}

	public void setData3(String string) {
		DataArray[3] = string;
	}

	public void setData4(String string) {
		DataArray[4] = string;
	}

	public void setData5(String string) {
		DataArray[5] = string;
	}

	public void setData6(String string) {
		DataArray[6] = string;
	}

	public void setData7(String string) {
		DataArray[7] = string;
	}

	public void setData8(String string) {
		DataArray[8] = string;
	}

	public void setData9(String string) {
		DataArray[9] = string;
	}

	// attribute counter, used to track the number of attributes
	// on the sheet...
	private int numAttr;

	// attribute array, an array of AttributeDefinitionData objects...
	// this will contain the
	// attribute definitions for the ObjectType being edited on this sheet.
	private AttributeDefinitionData add[];

	public int getNumAttr()
	{
		return numAttr;
	}

	public void setNumAttr(int i)
	{
		this.numAttr = i;
	}

	public AttributeDefinitionData[] getAdd()
	{
		return add;
	}

	public void setAdd(AttributeDefinitionData[] datas)
	{
		this.add = datas;
	}

	private static ContextLogger _logger = ContextLogger
			.getLogger(SimpleObjectEditorSheet.class);

	protected ManagedObject _mo = null;

	/*
	 * * (non-Javadoc)
	 *
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doPreInit(org
	 * .apache.struts.action.ActionMapping,
	 * com.garderen.as.ui.common.property.PropertyPage,
	 * javax.servlet.http.HttpServletRequest,
	 * org.apache.struts.action.ActionErrors)
	 */
	@Override
	public void doPreInit(ActionMapping mapping, PropertyPage page,
			HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException,
			ValidationException
	{
		if (!page.isNewObject())
		{
			// Only the side effect of filling _mo is used. The returned value is ignored.
			getManagedObject(page);
			// retrieve the ObjectType associated with the object being edited...
			ObjectType ot = _mo.getObjectType();
			ObjectTypeData otd = ot.getData();

			// set the attribute definitions...
			this.setAdd(otd.getExtensibleAttributeDefinitions());
			// Slot i holds the value of extensible attribute definition i, and numAttr records how
			// many slots are in use.
			this.setNumAttr(this.getAdd().length);

			// copy attribute values set for this ManagedObject to the String
			// array used to display
			// the class attributes.
			for (int i = 0; i < getNumAttr() && i < DataArray.length; i++)
			{
				// if the string array doesn't have a pre-existing value set,
				// then use the one
				// retrieved from the ManagedObject...
				if (this.DataArray[i] == null)
				{
					String name = this.getAdd()[i].getName();
					// The stored attribute value must be a String or null, or the cast throws
					// ClassCastException.
					String value = (String) this._mo.getAttributeValue(name);
					this.DataArray[i] = value;
				}
			}
		}

	}

	/*
	 * * (non-Javadoc)
	 *
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doInit(org.apache
	 * .struts.action.ActionMapping,
	 * com.garderen.as.ui.common.property.PropertyPage,
	 * javax.servlet.http.HttpServletRequest,
	 * org.apache.struts.action.ActionErrors)
	 */
	@Override
	public void doInit(ActionMapping mapping, PropertyPage page,
			HttpServletRequest request, ActionErrors actionError)
			throws ApplicationException, AuthorizationException,
			ValidationException
	{
		_logger.debug("ExtPropertySheet starting doInit");

		super.doInit(mapping, page, request, actionError);

		_logger.debug("ExtPropertySheet exiting doInit");
	}

	/**
	 * The object is cached per sheet instance. Once set, later calls return it without rechecking
	 * the page's object id.
	 */
	public ManagedObject getManagedObject(PropertyPage page)
			throws ValidationException, ApplicationException
	{
		if (null != _mo)
		{
			return _mo;
		}

		_logger.debug(" ObjectID=" + page.getObjectId());

		ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(page
				.getObjectId());
		_mo = ManagedObject.findByContentManagementId(vcmRef);
		return _mo;
	}
}
