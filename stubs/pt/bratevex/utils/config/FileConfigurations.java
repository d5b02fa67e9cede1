/*
 * Stand-in for the maker's configuration store, which can't be had: reads
 * <application>/<section>.properties under the folder that the system property
 * "configurations.dir" names (default: the working directory).
 */
package pt.bratevex.utils.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileConfigurations implements IConfigurations {

	public Properties readConfiguration(String application, String section) throws ConfigurationException {
		Properties props = new Properties();
		File file = new File(new File(System.getProperty("configurations.dir", "."), application), section + ".properties");
		// A section with no file has no settings.
		if (!file.exists()) {
			return props;
		}
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			throw new ConfigurationException("Can't read " + file, e);
		}
		return props;
	}
}
