// Stand-in for the CMS host: hands out one shared instance per transformer class name.
package com.garderen.ext.link.transformer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransformerFactory {
	private static final Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

	public static Object getTransformerInstance(String className) {
		return instances.computeIfAbsent(className, name -> {
			try {
				return Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("no transformer " + name, e);
			}
		});
	}
}
