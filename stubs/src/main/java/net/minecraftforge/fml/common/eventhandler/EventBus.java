// Stand-in for Forge's EventBus: calls the @SubscribeEvent methods of registered objects (or of a class's statics) by event type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

public class EventBus {
	private static class Listener {
		final Object target;
		final Method method;
		final ModContainer owner;

		Listener(Object target, Method method, ModContainer owner) {
			this.target = target;
			this.method = method;
			this.owner = owner;
		}
	}

	private final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * Registering the same object twice adds its handlers twice, whereas Forge ignores a repeated
	 * registration.
	 */
	public void register(Object target) {
		boolean statics = target instanceof Class;
		Class<?> type = statics ? (Class<?>) target : target.getClass();
		for (Method method : type.getMethods()) {
			if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) continue;
			if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				throw new IllegalArgumentException("Bad event handler " + method);
			}
			listeners.add(new Listener(statics ? null : target, method, Loader.instance().activeModContainer()));
		}
	}

	public void unregister(Object target) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			Listener l = listeners.get(i);
			if (l.target == target || (l.target == null && l.method.getDeclaringClass() == target)) listeners.remove(i);
		}
	}

	public void clear() {
		listeners.clear();
	}

	/** Calls every handler whose parameter takes the event; returns whether it was cancelled. */
	public boolean post(Event event) {
		// Handlers run in registration order and still run after one cancels the event, unlike
		// Forge, which orders them by priority and skips a cancelled event for handlers without
		// receiveCanceled.
		for (Listener l : new ArrayList<Listener>(listeners)) {
			if (!l.method.getParameterTypes()[0].isInstance(event) || !genericMatches(l.method, event)) continue;
			ModContainer old = Loader.instance().setActiveModContainer(l.owner);
			try {
				l.method.invoke(l.target, event);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} finally {
				Loader.instance().setActiveModContainer(old);
			}
		}
		return event.isCanceled();
	}

	private static boolean genericMatches(Method method, Event event) {
		Type param = method.getGenericParameterTypes()[0];
		if (event.getGenericType() == null || !(param instanceof ParameterizedType)) return true;
		Type arg = ((ParameterizedType) param).getActualTypeArguments()[0];
		return !(arg instanceof Class) || arg == event.getGenericType();
	}
}
