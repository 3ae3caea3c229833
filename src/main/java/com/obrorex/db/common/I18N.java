/*
 * Formats localized messages from the MessagesBundle resource bundle: getString fills {0}-style
 * placeholders through MessageFormat using the bundle loaded once with the default locale, while
 * getMessageBundle loads an en_US bundle on each call.
 */
package com.obrorex.db.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18N {
	
	public static final String BUNDLE_NAME = "MessagesBundle";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	public static Locale getLocale() {
		Locale lLocale = new Locale("en", "US");
		return lLocale;
	}
	
	public static ResourceBundle getMessageBundle() {
		ResourceBundle lResouceBundle = ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
		return lResouceBundle;
	}

	public static String getString(String key, Object... params) {
		return MessageFormat.format(RESOURCE_BUNDLE.getString(key), params);
	}
}
