/*
 * Stand-in for the platform's query filter: a property, "=" or "in", and a value (for "in", a
 * collection). A property may name a field of a referenced entity, as in eafc_business.number.
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Whether a stored row passes the filter. Numbers compare by value, whatever their type.
     */
    public boolean test(DynamicObject row) {
        Object actual = QueryServiceHelper.resolve(row, property);
        Collection<?> accepted = "in".equals(cp) ? (Collection<?>) value : Collections.singleton(value);
        for (Object candidate : accepted) {
            if (actual instanceof Number && candidate instanceof Number
                    ? ((Number) actual).longValue() == ((Number) candidate).longValue()
                    : actual != null && actual.equals(candidate)) {
                return true;
            }
        }
        return false;
    }
}
