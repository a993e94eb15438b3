/*
 * Stand-in for the platform's distributed cache, kept in this process: per key a plain value, a
 * map of fields, a set, a list or a counter, each with an optional timeout in seconds. A write with
 * a positive timeout sets the key to expire then; other writes keep the key's expiry, but for a
 * plain put, which replaces the key. Counters are kept as their decimal text.
 */
package kd.bos.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class DistributeSessionlessCache {

    private final Map<String, Object> values = new HashMap<>();

    private final Map<String, Long> expiries = new HashMap<>();

    public void put(String key, String value) {
        put(key, value, 0);
    }

    public synchronized void put(String key, String value, int timeout) {
        store(key, value, timeout);
    }

    public synchronized void put(String key, Map<String, String> value, int timeout) {
        store(key, new HashMap<>(value), timeout);
    }

    public synchronized Object get(String key) {
        return read(key);
    }

    public synchronized Object get(String key, String mapKey) {
        Map<String, String> map = read(key);
        return map == null ? null : map.get(mapKey);
    }

    public synchronized void remove(String key) {
        values.remove(key);
        expiries.remove(key);
    }

    /**
     * @return how many of the values were not in the set before
     */
    public int addToSet(String key, String[] members) {
        return addToSet(key, members, 0);
    }

    public synchronized int addToSet(String key, String[] members, int timeout) {
        Set<String> set = readOrCreate(key, LinkedHashSet::new, timeout);
        int added = 0;
        for (String member : members) {
            added += set.add(member) ? 1 : 0;
        }
        return added;
    }

    /**
     * @return the set's values, or null when the key holds no set
     */
    public synchronized String[] getSetValues(String key) {
        Set<String> set = read(key);
        return set == null ? null : set.toArray(new String[0]);
    }

    public synchronized void removeSetValues(String key, String[] members) {
        Set<String> set = read(key);
        if (set != null) {
            set.removeAll(Arrays.asList(members));
        }
    }

    public long incrBy(String key, long delta) {
        return add(key, delta, 0);
    }

    public long inc(String key) {
        return add(key, 1, 0);
    }

    public long inc(String key, int timeout) {
        return add(key, 1, timeout);
    }

    public long decr(String key, int timeout) {
        return add(key, -1, timeout);
    }

    /**
     * @return the list's length after the values were appended
     */
    public int addList(String key, String[] items) {
        return addList(key, items, 0);
    }

    public synchronized int addList(String key, String[] items, int timeout) {
        List<String> list = readOrCreate(key, ArrayList::new, timeout);
        list.addAll(Arrays.asList(items));
        return list.size();
    }

    public synchronized int getListLength(String key) {
        List<String> list = read(key);
        return list == null ? 0 : list.size();
    }

    public synchronized String[] getList(String key) {
        List<String> list = read(key);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    /**
     * @return the item at the index, or null when the list has none there
     */
    public synchronized String getListObject(String key, int index) {
        List<String> list = read(key);
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public synchronized void removeListObject(String key, int index) {
        List<String> list = read(key);
        if (list != null && index >= 0 && index < list.size()) {
            list.remove(index);
        }
    }

    /**
     * Removes the items from index from, inclusive, to index to, exclusive.
     */
    public synchronized void removeListObjects(String key, int from, int to) {
        List<String> list = read(key);
        int start = Math.max(from, 0);
        if (list != null && start < Math.min(to, list.size())) {
            list.subList(start, Math.min(to, list.size())).clear();
        }
    }

    private synchronized long add(String key, long delta, int timeout) {
        String current = read(key);
        long value = (current == null ? 0L : Long.parseLong(current)) + delta;
        values.put(key, String.valueOf(value));
        expire(key, timeout);
        return value;
    }

    private void store(String key, Object value, int timeout) {
        values.put(key, value);
        expiries.remove(key);
        expire(key, timeout);
    }

    private <T> T readOrCreate(String key, Supplier<T> creator, int timeout) {
        T value = read(key);
        if (value == null) {
            value = creator.get();
            values.put(key, value);
        }
        expire(key, timeout);
        return value;
    }

    private void expire(String key, int timeout) {
        if (timeout > 0) {
            expiries.put(key, System.currentTimeMillis() + timeout * 1000L);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String key) {
        Long expiry = expiries.get(key);
        if (expiry != null && expiry <= System.currentTimeMillis()) {
            remove(key);
        }
        return (T) values.get(key);
    }
}
