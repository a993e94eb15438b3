/*
 * Stand-in for the platform's query service: keeps the rows of each entity in memory and answers
 * queries on them. A result row is keyed by the select strings exactly as written.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private static final Map<String, List<DynamicObject>> tables = new ConcurrentHashMap<>();

    /**
     * Stand-in only: plays the platform's database, saving a row of an entity.
     */
    public static void save(String entityName, DynamicObject row) {
        tables.computeIfAbsent(entityName, name -> new ArrayList<>()).add(row);
    }

    /**
     * Stand-in only: empties every entity, so that a test starts from no data.
     */
    public static void clear() {
        tables.clear();
    }

    /**
     * Rows of the entity that pass every filter, in the order saved. A select field whose first
     * part is no property of the stored row is left out of the result row.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : tables.getOrDefault(entityName, new ArrayList<>())) {
            boolean passes = true;
            for (QFilter filter : filters) {
                passes = passes && filter.test(row);
            }
            if (!passes) {
                continue;
            }
            DynamicObject selected = new DynamicObject();
            for (String field : selectFields.split(",")) {
                field = field.trim();
                if (row.containsProperty(field.split("\\.")[0])) {
                    selected.set(field, resolve(row, field));
                }
            }
            result.add(selected);
        }
        return result;
    }

    /**
     * The value at a dotted path: each part but the last names a referenced entity.
     */
    public static Object resolve(DynamicObject row, String path) {
        Object value = row;
        for (String part : path.split("\\.")) {
            if (!(value instanceof DynamicObject)) {
                return null;
            }
            value = ((DynamicObject) value).get(part);
        }
        return value;
    }
}
