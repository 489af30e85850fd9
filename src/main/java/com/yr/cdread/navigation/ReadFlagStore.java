/*
 * A singleton holding an Integer-to-Integer flag map; hasFlagOne reports whether key 1 maps to a
 * non-null value.
 */
package com.yr.cdread.navigation;

import java.util.HashMap;
import java.util.Map;

public class ReadFlagStore {
    private static ReadFlagStore INSTANCE = new ReadFlagStore();
    private Map<Integer, Integer> flags = new HashMap<>();

    private ReadFlagStore() {
    }

    public static ReadFlagStore getInstance() {
        return INSTANCE;
    }

    public boolean hasFlagOne() {
        return flags.get(1) != null;
    }
}
