package de.renbetor.sfb.lichtenstein.exceptions;

import java.util.ResourceBundle;

/**
 * Reads the texts of the exception messages from the bundle "messages" of this package.
 */
public class Messages {
	private static final String BUNDLE_NAME = "de.renbetor.sfb.lichtenstein.exceptions.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
