/*
 * Stand-in for the maker's configuration interface, which can't be had.
 */
package pt.bratevex.utils.config;

import java.util.Properties;

public interface IConfigurations {

	/**
	 * The settings of one section of an application's configuration.
	 */
	public Properties readConfiguration(String application, String section) throws ConfigurationException;
}
