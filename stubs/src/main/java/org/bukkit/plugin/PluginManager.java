// Stand-in for the Bukkit API: hands each event to the @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The plugin is ignored here, where Bukkit ties each handler to the plug-in that registered
     * it.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public <T extends Event> T callEvent(T event) {
        for (Listener listener : listeners)
            for (Method m : listener.getClass().getMethods())
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
                    try {
                        m.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // A handler's exception reaches the caller here, where Bukkit logs it and
                        // goes on.
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
        return event;
    }
}
