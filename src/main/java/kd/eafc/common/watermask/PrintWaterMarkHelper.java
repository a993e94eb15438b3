/*
 * Reads the watermark set up for a form: eafc_watermark_setting holds one row per form, the
 * watermark as JSON in eafc_setting. A form without a row, or with a blank one, has no setting;
 * JSON that cannot be read throws.
 */
package kd.eafc.common.watermask;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.watermark.WaterMark;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.eafc.common.util.StringUtil;

/**
 * 描述 : 打印水印配置
 */
public class PrintWaterMarkHelper {

    private static final String ENTITY_SETTING = "eafc_watermark_setting";// 水印配置

    private static final String FIELD_FORM = "eafc_formid";

    private static final String FIELD_SETTING = "eafc_setting";

    /**
     * 读取表单的水印配置，未配置时返回null
     *
     * @param formPkId 表单标识
     * @return kd.bos.form.watermark.WaterMark
     */
    public static WaterMark getWaterMarkInfoFromSetting(String formPkId) {
        DynamicObjectCollection rows = QueryServiceHelper.query(ENTITY_SETTING, FIELD_SETTING,
            new QFilter[]{new QFilter(FIELD_FORM, "=", formPkId)});
        String setting = rows.isEmpty() ? null : rows.get(0).getString(FIELD_SETTING);
        if (StringUtil.isBlank(setting)) {
            return null;
        }
        return JSON.parseObject(setting, WaterMark.class);
    }

    /**
     * 默认水印
     *
     * @return kd.bos.form.watermark.WaterMark
     */
    public static WaterMark getDefaultWaterMark() {
        WaterMark waterMark = new WaterMark();
        waterMark.setText("仅供查阅");
        waterMark.setFontSize(16);
        waterMark.setColor("#C0C0C0");
        return waterMark;
    }
}
