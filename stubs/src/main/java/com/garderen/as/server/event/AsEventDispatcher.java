// Stand-in for the CMS host: the event bus; calls the listeners registered in cms-event-listeners.properties, lower priority first (then by class name), each for the event types its line names (all when it names none).
package com.garderen.as.server.event;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.util.CustomerMsg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AsEventDispatcher {
	private static final String SETTINGS = "cms-event-listeners.properties";
	private static List<IAsEventListener> listeners;
	/** The event types each listener takes; a listener that is not here takes every event. */
	private static final Map<IAsEventListener, List<String>> eventTypes = new HashMap<>();

	/** The registered listeners, created on first use, in the order they are called. */
	static synchronized List<IAsEventListener> getListeners() throws ApplicationException {
		if (listeners == null) {
			Properties props = new Properties();
			List<Object[]> entries = new ArrayList<>();
			try (InputStream in = AsEventDispatcher.class.getClassLoader().getResourceAsStream(SETTINGS)) {
				if (in != null) {
					props.load(in);
				}
				for (String name : props.stringPropertyNames()) {
					Object listener = Class.forName(name).getDeclaredConstructor().newInstance();
					String[] priorityAndTypes = props.getProperty(name).trim().split("\\s*,\\s*");
					entries.add(new Object[] {Integer.valueOf(priorityAndTypes[0]), listener});
					if (priorityAndTypes.length > 1) {
						eventTypes.put((IAsEventListener) listener, Arrays.asList(priorityAndTypes).subList(1, priorityAndTypes.length));
					}
				}
			} catch (Exception e) {
				throw ApplicationException.getOne(AsEventDispatcher.class, CustomerMsg.getMsgObject(SETTINGS + ": " + e), e);
			}
			entries.sort(Comparator.comparing((Object[] entry) -> (Integer) entry[0])
					.thenComparing(entry -> entry[1].getClass().getName()));
			List<IAsEventListener> list = new ArrayList<>();
			for (Object[] entry : entries) {
				list.add((IAsEventListener) entry[1]);
			}
			listeners = list;
		}
		return listeners;
	}

	public static void fire(AsEvent event) throws ApplicationException, AuthorizationException, ValidationException {
		for (IAsEventListener listener : getListeners()) {
			List<String> types = eventTypes.get(listener);
			if (types == null || types.contains(event.getType())) {
				listener.consume(event);
			}
		}
	}
}
