/*
 * Routes event objects to registered handlers. At dispatch time it matches the class named by each
 * handler method's @Handle against the event, so no event types are registered ahead.
 */
package com.galvolin.event;

import com.galvolin.event.handler.EventHandler;
import com.galvolin.utils.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventManager {
	private final List<EventHandler> handlers = new ArrayList<EventHandler>();

	public void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	/** Calls each @Handle method that takes the event, on this thread. */
	public void dispatchEvent(Object event) {
		for (EventHandler handler : handlers) {
			// getDeclaredMethods sees private methods but not inherited ones, so a @Handle method
			// declared in a handler's superclass is never called. The order of methods within one
			// class is not fixed.
			for (Method method : handler.getClass().getDeclaredMethods()) {
				Handle handle = method.getAnnotation(Handle.class);
				if (handle != null && handle.value().isInstance(event)) {
					try {
						method.setAccessible(true);
						method.invoke(handler, event);
					} catch (Exception e) {
						// If a handler throws, or its parameter cannot take the event, the error
						// is only logged and the remaining methods and handlers still run.
						Debug.w(e);
					}
				}
			}
		}
	}
}
