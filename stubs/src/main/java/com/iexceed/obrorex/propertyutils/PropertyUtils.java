// Stand-in for the framework's property reader (the framework is not to be had): reads <file>.properties from the classpath.
package com.iexceed.obrorex.propertyutils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtils {

	public static String getPropValue(String pFile, String pKey) {
		Properties lProps = new Properties();
		try (InputStream lIn = PropertyUtils.class.getClassLoader().getResourceAsStream(pFile + ".properties")) {
			if (lIn != null) {
				lProps.load(lIn);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return lProps.getProperty(pKey);
	}
}
