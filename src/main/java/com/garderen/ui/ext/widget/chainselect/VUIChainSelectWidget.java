/*
 * A list-select widget whose misc value carries an escaped XML block of option retrieval settings.
 * setMiscValue unescapes that block and lets OptionRetrievalParamHelper parse it. It then copies
 * the class override and the named parameters into fields, which ChainSelectRenderer reads through
 * the getters. Unset string fields stay empty, except optionRetrievalClassname, which starts as
 * null.
 */
package com.garderen.ui.ext.widget.chainselect;

import com.garderen.ui.util.StringUtil;
import com.garderen.ui.vcm.widget.VUIListSelectWidget;
import com.garderen.vps.dropdown.option.OptionRetrievalParam;
import com.garderen.vps.dropdown.option.OptionRetrievalParamHelper;

import java.util.ArrayList;
import java.util.List;

public class VUIChainSelectWidget extends VUIListSelectWidget {
	private String optionRetrievalClassname;
	private String parentValue = "";
	private String parentAttribute = "";
	/**
	 * Collects the attribute names of parameters that carry one; setMiscValue only appends, so
	 * calling it twice keeps the earlier entries.
	 */
	private List<String> ancestorList = new ArrayList<String>();
	private String applicationValue = "";
	private String applicationAttribute = "";
	private String dropdown = "";
	private String datasource = "";
	private String select = "";

	@Override
	@SuppressWarnings("unchecked")
	public void setMiscValue(String miscValue) {
		// The superclass receives the escaped text exactly as given, before any conversion.
		super.setMiscValue(miscValue);
		// Only &lt; and &gt; are converted, and a declaration is prepended. For example,
		// "&lt;a/&gt;" becomes "<?xml version=\"1.0\"?><a/>". miscValue must not be null.
		miscValue = "<?xml version=\"1.0\"?>"
				+ miscValue.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		try {
			OptionRetrievalParamHelper orph = new OptionRetrievalParamHelper(
					miscValue);
			setOptionRetrievalClassname(orph.getClassOverride());
			List<OptionRetrievalParam> params = orph.getParamsAsList();
			if (params != null) {
				// Parameters are handled in order, so a repeated name overwrites the value set
				// earlier.
				for (Object obj : params) {
					OptionRetrievalParam orp = (OptionRetrievalParam) obj;
					String paramName = orp.getName();
					String paramValue = orp.getValueString();
					String paramAttribute = orp.getValueAttribute();
					// For parent, an empty attribute leaves any earlier parentAttribute in place,
					// and parent attributes are never added to ancestorList.
					if ("parent".equals(paramName)) {
						setParentValue(paramValue);
						if (!StringUtil.isEmpty(paramAttribute))
							setParentAttribute(paramAttribute);
					} else if ("dropdown".equals(paramName)) {
						setDropdown(paramValue);
					} else if ("datasource".equals(paramName)) {
						setDatasource(paramValue);
					} else if ("select".equals(paramName)) {
						setSelect(paramValue);
					} else if ("application".equals(paramName)) {
						setApplicationValue(paramValue);
						if (!StringUtil.isEmpty(paramAttribute)) {
							setApplicationAttribute(paramAttribute);
							// The application attribute is also recorded as an ancestor.
							getAncestorList().add(paramAttribute);
						}
					} else {
						// Any other parameter counts only through its attribute, which goes to
						// ancestorList; its value is ignored.
						if (!StringUtil.isEmpty(paramAttribute))
							getAncestorList().add(paramAttribute);
					}
				}
			}
		} catch (Exception ex) {
			// Parser failures are rethrown unchecked after super.setMiscValue has already run, and
			// fields set from earlier parameters keep their values.
			throw new IllegalStateException(ex);
		}
	}

	public String getOptionRetrievalClassname() {
		return optionRetrievalClassname;
	}

	public void setOptionRetrievalClassname(String optionRetrievalClassname) {
		this.optionRetrievalClassname = optionRetrievalClassname;
	}

	public String getParentValue() {
		return parentValue;
	}

	public void setParentValue(String parent) {
		this.parentValue = parent;
	}

	public String getParentAttribute() {
		return parentAttribute;
	}

	public void setParentAttribute(String parentAttribute) {
		this.parentAttribute = parentAttribute;
	}

	public List<String> getAncestorList() {
		return ancestorList;
	}

	public void setAncestorList(List<String> ancestorList) {
		// Replaces the list that setMiscValue appends to.
		this.ancestorList = ancestorList;
	}

	public String getApplicationValue() {
		return applicationValue;
	}

	public void setApplicationValue(String applicationValue) {
		this.applicationValue = applicationValue;
	}

	public String getApplicationAttribute() {
		return applicationAttribute;
	}

	public void setApplicationAttribute(String applicationAttribute) {
		this.applicationAttribute = applicationAttribute;
	}

	public String getDropdown() {
		return dropdown;
	}

	public void setDropdown(String dropdown) {
		this.dropdown = dropdown;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}
}
