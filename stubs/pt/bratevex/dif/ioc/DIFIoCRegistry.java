/*
 * Stand-in for the maker's IoC registry, which can't be had: a small working replacement that
 * binds each interface that this library asks for to one implementation.
 */
package pt.bratevex.dif.ioc;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.utils.config.FileConfigurations;
import pt.bratevex.utils.config.IConfigurations;

public class DIFIoCRegistry {

	private static DIFIoCRegistry registry = new DIFIoCRegistry();
	private Map<Class<?>, Object> implementations = new HashMap<Class<?>, Object>();

	private DIFIoCRegistry() {
		implementations.put(IConfigurations.class, new FileConfigurations());
	}

	public static DIFIoCRegistry getRegistry() {
		return registry;
	}

	/**
	 * The implementation bound to the interface, or null where none is.
	 */
	public Object getImplementation(Class<?> type) {
		return implementations.get(type);
	}
}
