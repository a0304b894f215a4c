/*
 * Process-wide singleton that broadcasts a parameterless event to each registered listener in
 * registration order, creating itself on the first getInstance call.
 */
package com.fenrelia.lib.commonbaseclasses.dispatch;

import java.util.ArrayList;

public class EventDispatcher {
    public interface DispatchListener {
        void onEvent();
    }

    private static EventDispatcher instance = null;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Stays null until the first addListener call; duplicates and null entries are kept, and null
     * entries are skipped when notifying.
     */
    protected ArrayList<DispatchListener> listeners;

    public void notifyListeners() {
        if (listeners != null && listeners.size() > 0) {
            for (DispatchListener listener : listeners) {
                if (listener != null) {
                    listener.onEvent();
                }
            }
        }
    }

    public void addListener(DispatchListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<DispatchListener>();
        }

        listeners.add(listener);
    }
}
