/*
 * Stand-in for the platform's form data model: one data entity, whose entries take new rows.
 */
package kd.bos.entity.datamodel;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class AbstractFormDataModel implements IDataModel {

    private final DynamicObject dataEntity;

    /**
     * Stand-in only: the platform builds the model of a form it opens.
     */
    public AbstractFormDataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public Object getValue(String name) {
        return dataEntity.get(name);
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    /**
     * Appends one row to the entry for each row of the setter, its fields set by position.
     */
    public void batchCreateNewEntryRow(String entryKey, TableValueSetter setter) {
        DynamicObjectCollection entry = dataEntity.getDynamicObjectCollection(entryKey);
        List<String> fields = setter.fields;
        for (Object[] values : setter.rows) {
            DynamicObject row = new DynamicObject();
            for (int i = 0; i < fields.size(); i++) {
                row.set(fields.get(i), values[i]);
            }
            entry.add(row);
        }
    }
}
