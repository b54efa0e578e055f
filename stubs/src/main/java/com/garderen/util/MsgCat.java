// Stand-in for the CMS host: base of the message catalogs; gives MsgObjects named after the catalog class, with the
// text of the catalog's bundle where the project ships one.
package com.garderen.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MsgCat {
	private final String bundle;

	protected MsgCat(int productId, String bundle, int packageId) {
		this.bundle = bundle;
	}

	public MsgObject getMO(ClassLoader loader, String id, Object[] args) {
		MsgObject mo = new MsgObject(getClass().getSimpleName(), id, args);
		if (bundle != null) {
			try {
				mo.text = MessageFormat.format(ResourceBundle.getBundle(bundle, Locale.ROOT, loader).getString(id), args);
			} catch (MissingResourceException e) {
				// no bundle or no such key: the plain text with the id
			}
		}
		return mo;
	}
}
