package com.garderen.vps.dropdown.option;

import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;

/**
 * <H3>Description</H3>
 *
 * Interface that allows to load objects based on a properties object.
 * <P>
 *
 */
public interface IOptionRetrieval {

	/**
	 * Returns a List of Objects of type Option.
	 *
	 * @param params This object will hold the parameterize data required to
	 *        retrieve the data.
	 * @return The list of Option objects.
	 * @throws ServletException When the retrieval fails.
	 */
	public List getOptions(Properties params) throws ServletException;
}
