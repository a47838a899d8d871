// Stand-in for the host's analytics parameters: key -> value, each in its 1-based slot.
package com.calbedor.mainlib.business.analysis;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class UmsParams extends LinkedHashMap<String, String> {
    private final Map<Integer, String> slots = new TreeMap<>();

    public UmsParams() {
    }

    public void put(String key, String value, int index) {
        put(key, value);
        slots.put(index, key);
    }

    /** The parameters in slot order, e.g. "{1:userid=0, 2:typeid=17}". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<Integer, String> s : slots.entrySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(s.getKey()).append(':').append(s.getValue()).append('=').append(get(s.getValue()));
        }
        return sb.append('}').toString();
    }
}
