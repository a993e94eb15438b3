/*
 * Stand-in for the platform's batch of entry rows: field names, then rows of values in that order.
 */
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;

public class TableValueSetter {

    final List<String> fields = new ArrayList<>();

    final List<Object[]> rows = new ArrayList<>();

    public void addField(String field) {
        fields.add(field);
    }

    public void addRow(Object... values) {
        rows.add(values);
    }
}
