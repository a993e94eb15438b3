/*
 * Reads the project's saved parameters: one row of eafc_config per key, its text in eafc_value.
 */
package kd.eafc.common.helper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.eafc.common.util.StringUtil;

/**
 * 描述 : 参数配置
 */
public class ConfigHelper {

    private static final String ENTITY_CONFIG = "eafc_config";// 参数配置

    private static final String FIELD_KEY = "eafc_key";

    private static final String FIELD_VALUE = "eafc_value";

    /**
     * 读取参数值，未保存或为空时返回默认值
     *
     * @param key 参数项
     * @param defaultValue 默认值
     * @return java.lang.String
     */
    public static String getValueIfEmpty(String key, String defaultValue) {
        DynamicObjectCollection rows = QueryServiceHelper.query(ENTITY_CONFIG, FIELD_VALUE,
            new QFilter[]{new QFilter(FIELD_KEY, "=", key)});
        String value = rows.isEmpty() ? null : rows.get(0).getString(FIELD_VALUE);
        return StringUtil.isBlank(value) ? defaultValue : value;
    }
}
