/*
 * Builds watermark settings for record views and file printing. putCustomWaterMark writes JSON,
 * user and remark custom params onto a FormShowParameter. It takes them from the borrow entry
 * whose phone matches the login user, falls back to the creator, and adds the platform watermark
 * config. getPrintServiceByLink reads those params back from a view and, when the view has a data
 * entity, recomputes them the same way before building a FilePrintServiceImpl. getPrintService
 * builds one for the current user with no borrow data. Every config read goes through
 * getWaterMarkInfoFromSettingSafe, where null means printing continues without that config.
 */
package kd.eafc.business;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.watermark.WaterMark;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.eafc.common.service.impl.FilePrintServiceImpl;
import kd.eafc.common.util.ObjectUtil;
import kd.eafc.common.util.StringUtil;
import kd.eafc.common.watermask.PrintWaterMarkHelper;

/**
 * EAFC水印助手
 */
public class EafcWaterMarkHelper {

    private static final Log logger = LogFactory.getLog(EafcWaterMarkHelper.class);

    /**
     * 读取平台水印配置，读取失败时返回null，不阻断打印/导出流程。
     */
    private static WaterMark getWaterMarkInfoFromSettingSafe(String formPkId) {
        try {
            return PrintWaterMarkHelper.getWaterMarkInfoFromSetting(formPkId);
        } catch (Exception e) {
            logger.warn("获取平台水印配置失败，降级为无水印继续执行: " + formPkId, e);
            return null;
        }
    }

    /**
     * 使用自定义水印
     * */
    public static void putCustomWaterMark(FormShowParameter parameter, IFormView view){
        //水印采用标准水印配置数据
        long waterMarkUserId = RequestContext.get().getCurrUserId();
        // The model value is cast straight to String.
        String borrowRemark = (String)view.getModel().getValue("eafc_borrow_reason");
        String loginUser = (String)view.getFormShowParameter().getCustomParam("loginUser");
        String borrowUser = "";
        String borrowPhone = "";
        // Starts as the current user id and is replaced only by a matched entry's selected user
        // that has a positive id.
        long borrowUserId = waterMarkUserId;
        DynamicObjectCollection entries = view.getModel().getDataEntity(true).getDynamicObjectCollection("eafc_entry_borrow");
        // With a blank loginUser no entry can match, so borrowUser and borrowPhone stay empty and
        // the remark holds at most the reason.
        if (entries != null && StringUtil.isNotBlank(loginUser)) {
            for (DynamicObject entry : entries) {
                if (loginUser.equals(entry.getString("eafc_borrowphone"))) {
                    // 只取第一条手机号与当前登录用户匹配的借调记录
                    borrowUser = entry.getString("eafc_borrowuser");
                    borrowPhone = entry.getString("eafc_borrowphone");
                    DynamicObject borrowUserObj = (DynamicObject) entry.get("eafc_borrowuser_select");
                    if (borrowUserObj != null && borrowUserObj.getLong("id") > 0) {
                        borrowUserId = borrowUserObj.getLong("id");
                    }
                    break;
                }
            }
        }
        // The creator fallback runs only when no positive id exists yet, meaning the current user
        // id was not positive and no entry supplied one.
        if (borrowUserId <= 0) {
            DynamicObject creator = (DynamicObject) view.getModel().getValue("creator");
            if (creator != null && creator.getLong("id") > 0) {
                borrowUserId = creator.getLong("id");
            }
        }
        // Example: user "userA", phone "13800001234", reason "audit" gives "userA1234 audit". A
        // phone shorter than 4 characters is appended whole. With only a reason, the result starts
        // with a space: " audit".
        String remark = borrowUser;
        if (StringUtil.isNotBlank(borrowPhone)){
            if (borrowPhone.length() >= 4){
                remark = remark + borrowPhone.substring(borrowPhone.length() - 4);
            }else{
                remark = remark + borrowPhone;
            }
        }
        if (StringUtil.isNotBlank(borrowRemark)){
            remark = remark + " " + borrowRemark;
        }

        WaterMark waterMark = getWaterMarkInfoFromSettingSafe("eafc_water_call_record");
        // The JSON param is set only when the config was read. The user, remark and link flag are
        // always set.
        if (waterMark != null) {
            parameter.setCustomParam("PARAM_WATERMASK_JSON", JSON.toJSONString(waterMark));
        }
        // The long is stored boxed as a Long, which getPrintServiceByLink casts back to Long.
        parameter.setCustomParam("PARAM_WATERMASK_USER", borrowUserId);
        parameter.setCustomParam("PARAM_WATERMASK_REMARK", remark);
        //加一个是否外链用户标志
        parameter.setCustomParam("isLoginByLink", isLoginByLink(view));
    }

    /**
     * 获取打印服务，水印用户为当前用户。
     */
    public static FilePrintServiceImpl getPrintService() {
        RequestContext ctx = RequestContext.get();
        long orgId = ctx.getOrgId();
        long userId = ctx.getCurrUserId();
        String waterMarkJson = "";
        String waterMarkRemark = "";
        // With no config, the JSON stays empty and the watermark user stays 0. The remark is
        // always empty here.
        Long waterMarkUserId = 0L;

        WaterMark waterMark = getWaterMarkInfoFromSettingSafe("eafc_water_call_record");
        if (waterMark != null) {
            waterMarkJson = JSON.toJSONString(waterMark);
            waterMarkUserId = userId;
        }
        return new FilePrintServiceImpl(orgId, userId, waterMarkJson, waterMarkRemark, waterMarkUserId);
    }

    /**
     * 获取外链打印服务，水印备注由借调人、手机号后四位和借调理由拼成。
     */
    public static FilePrintServiceImpl getPrintServiceByLink(IFormView view) {
        RequestContext ctx = RequestContext.get();
        long orgId = ctx.getOrgId();
        long userId = ctx.getCurrUserId();
        // These are the params putCustomWaterMark set. They reach the print service unchanged only
        // when the view has no data entity.
        String waterMarkJson = (String) view.getFormShowParameter().getCustomParam("PARAM_WATERMASK_JSON");
        String waterMarkRemark = (String) view.getFormShowParameter().getCustomParam("PARAM_WATERMASK_REMARK");
        Long waterMarkUserId = (Long) view.getFormShowParameter().getCustomParam("PARAM_WATERMASK_USER");

        DynamicObject dataEntity = view.getModel().getDataEntity();
        if (dataEntity != null) {
            String borrowRemark = dataEntity.getString("eafc_borrow_reason");
            Object loginUserObj = view.getFormShowParameter().getCustomParam("loginUser");
            // String.valueOf accepts a non-String param. null is kept as null, so isNotBlank
            // rejects it and no entry is matched.
            String loginUser = loginUserObj == null ? null : String.valueOf(loginUserObj);
            String borrowUser = "";
            String borrowPhone = "";
            long borrowUserId = userId;
            DynamicObjectCollection entries = dataEntity.getDynamicObjectCollection("eafc_entry_borrow");
            if (entries != null && StringUtils.isNotBlank(loginUser)) {
                for (DynamicObject entry : entries) {
                    if (StringUtils.equals(loginUser, entry.getString("eafc_borrowphone"))) {
                        borrowUser = entry.getString("eafc_borrowuser");
                        borrowPhone = entry.getString("eafc_borrowphone");
                        DynamicObject borrowUserObj = entry.getDynamicObject("eafc_borrowuser_select");
                        if (borrowUserObj != null && borrowUserObj.getLong("id") > 0) {
                            borrowUserId = borrowUserObj.getLong("id");
                        }
                        break;
                    }
                }
            }
            if (borrowUserId <= 0) {
                DynamicObject creator = dataEntity.getDynamicObject("creator");
                if (creator != null && creator.getLong("id") > 0) {
                    borrowUserId = creator.getLong("id");
                }
            }

            // Unlike putCustomWaterMark, a space goes before the reason only when something
            // precedes it, so a reason alone gives "audit".
            StringBuilder remark = new StringBuilder();
            if (StringUtils.isNotBlank(borrowUser)) {
                remark.append(borrowUser);
            }
            if (StringUtils.isNotBlank(borrowPhone)) {
                if (borrowPhone.length() >= 4) {
                    remark.append(borrowPhone.substring(borrowPhone.length() - 4));
                } else {
                    remark.append(borrowPhone);
                }
            }
            if (StringUtils.isNotBlank(borrowRemark)) {
                if (remark.length() > 0) {
                    remark.append(" ");
                }
                remark.append(borrowRemark);
            }
            waterMarkRemark = remark.toString();
            // 重新读取平台水印配置，读取不到时使用默认水印
            WaterMark waterMark = getWaterMarkInfoFromSettingSafe("eafc_water_call_record");
            // If both the config and the default are null, the JSON keeps the value read from the
            // show parameter.
            if (waterMark == null) {
                waterMark = PrintWaterMarkHelper.getDefaultWaterMark();
            }
            if (waterMark != null) {
                waterMarkJson = JSON.toJSONString(waterMark);
            }
            // Inside this branch the remark and user always replace the show-parameter values,
            // even when the results are empty.
            waterMarkUserId = borrowUserId;
        }

        return new FilePrintServiceImpl(orgId, userId, waterMarkJson, waterMarkRemark, waterMarkUserId);
    }

    /**
     * 是否外链登录
     * */
    public static boolean isLoginByLink(IFormView view){
        FormShowParameter showParameter = view.getFormShowParameter();
        Object isLinkLogin = showParameter.getCustomParam("isLinkLogin");
        // Only a Boolean true or the exact string "true" counts; "TRUE", "1" or a missing param
        // return false.
        if (ObjectUtil.isNotNull(isLinkLogin) && "true".equals(String.valueOf(isLinkLogin))){
            return true;
        }
        return false;
    }
}
