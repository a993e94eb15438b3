/*
 * Stand-in for the platform's data model of a form.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {

    Object getValue(String name);

    DynamicObject getDataEntity();

    DynamicObject getDataEntity(boolean includeEntry);
}
