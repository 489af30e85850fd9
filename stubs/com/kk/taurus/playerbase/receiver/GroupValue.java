// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.receiver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Values shared by the receivers of a group. Listeners hear about updates of their filter keys.
 */
public final class GroupValue {
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        listeners.remove(listener);
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    /**
     * A null value removes the key; listeners are told either way.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        for (IReceiverGroup.OnGroupValueUpdateListener listener : listeners) {
            String[] keys = listener.filterKeys();
            if (keys != null && Arrays.asList(keys).contains(key)) {
                listener.onValueUpdate(key, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }
}
