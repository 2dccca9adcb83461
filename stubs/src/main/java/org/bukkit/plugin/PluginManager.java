// Stand-in for the Bukkit server API (org.bukkit.plugin.PluginManager): the loaded plugins, and the listeners whose
// @EventHandler methods get each event by priority, honouring ignoreCancelled.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Registered> handlers = new ArrayList<Registered>();

	private static class Registered {
		final Listener listener;
		final Method method;
		final EventHandler annotation;
		final Plugin plugin;

		Registered(Listener listener, Method method, EventHandler annotation, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
			this.plugin = plugin;
		}
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// This throws IllegalStateException, while Bukkit throws IllegalPluginAccessException for
		// the same case.
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		for (Method method : allMethods(listener.getClass())) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation == null || method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
			method.setAccessible(true);
			handlers.add(new Registered(listener, method, annotation, plugin));
		}
	}

	private static List<Method> allMethods(Class<?> type) {
		List<Method> methods = new ArrayList<Method>();
		// Private methods of superclasses are scanned too, while Bukkit takes only public methods
		// from superclasses, plus every method the class itself declares.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			Collections.addAll(methods, c.getDeclaredMethods());
		}
		return methods;
	}

	public void unregisterEvents(Listener listener) {
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (handlers.get(i).listener == listener) handlers.remove(i);
		}
	}

	public void unregisterEvents(Plugin plugin) {
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (handlers.get(i).plugin == plugin) handlers.remove(i);
		}
	}

	/** Runs every handler that takes this event's type, LOWEST first; an exception is logged, as the server does. */
	public void callEvent(Event event) {
		List<Registered> matching = new ArrayList<Registered>();
		for (Registered r : handlers) {
			// Matching here is by parameter type alone, while Bukkit ties each handler to one
			// HandlerList when it registers.
			if (r.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) matching.add(r);
		}
		Collections.sort(matching, new Comparator<Registered>() {
			public int compare(Registered a, Registered b) {
				return a.annotation.priority().compareTo(b.annotation.priority());
			}
		});
		for (Registered r : matching) {
			if (r.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				r.method.invoke(r.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
