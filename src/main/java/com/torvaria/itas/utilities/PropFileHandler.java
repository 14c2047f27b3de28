package com.torvaria.itas.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a key from a properties file on the classpath: "setup" reads setup.properties.
 */
public class PropFileHandler {

	public String readProperty(String fileName, String key) {
		Properties props = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(fileName + ".properties")) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props.getProperty(key);
	}
}
