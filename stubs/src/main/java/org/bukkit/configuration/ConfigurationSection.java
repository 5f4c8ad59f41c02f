// Stand-in for the Bukkit API: a YAML map read through dotted paths, e.g. "config.include-subworlds".
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<Object, Object> map;

    public ConfigurationSection(Map<Object, Object> map) {
        this.map = map;
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map))
                return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : String.valueOf(value);
    }

    /** A new list, empty when nothing stands at the path. */
    public List<String> getStringList(String path) {
        List<String> ret = new ArrayList<>();
        // Every element is kept through String.valueOf, so a null becomes "null"; Bukkit's
        // getStringList keeps only strings and primitive wrappers.
        if (get(path) instanceof List<?> list)
            for (Object o : list)
                ret.add(String.valueOf(o));
        return ret;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public List<?> getList(String path, List<?> def) {
        return get(path) instanceof List<?> list ? list : def;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<Object, Object>) m) : null;
    }

    /** The keys of this section's own level; deep is not followed here. */
    public Set<String> getKeys(boolean deep) {
        // Bukkit with deep true would also list the nested keys as dotted paths.
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : map.keySet())
            keys.add(String.valueOf(key));
        return keys;
    }

    /** Creates the sections on the way; a null value removes the entry. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<Object, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null)
                    return;
                section.put(keys[i], new LinkedHashMap<>());
            }
            section = (Map<Object, Object>) section.get(keys[i]);
        }
        if (value == null)
            section.remove(keys[keys.length - 1]);
        else
            section.put(keys[keys.length - 1], value);
    }
}
