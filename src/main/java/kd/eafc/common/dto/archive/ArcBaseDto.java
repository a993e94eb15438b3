/*
 * What every archive DTO has: the record's id, and its row of fields once loaded (null before, or
 * when the record has no row).
 */
package kd.eafc.common.dto.archive;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 描述 : 档案基础信息
 */
public abstract class ArcBaseDto {

    private final Long id;

    private DynamicObject queryObj;

    protected ArcBaseDto(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public DynamicObject getQueryObj() {
        return queryObj;
    }

    public void setQueryObj(DynamicObject queryObj) {
        this.queryObj = queryObj;
    }
}
