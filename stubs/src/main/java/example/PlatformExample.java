/*
 * Plays the platform's part: opens a request, saves a little data in the stand-ins, then runs each
 * job of this plug-in from its start and prints what it returns.
 */
package example;

import java.util.LinkedHashMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.dbversion.IndustryVersionServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.eafc.business.EafcWaterMarkHelper;
import kd.eafc.common.enumz.CacheDbEnum;
import kd.eafc.common.helper.borrow.BorrowTreeEntryHelper;
import kd.eafc.common.helper.print.PrintSettingHelper;
import kd.eafc.common.service.impl.FilePrintServiceImpl;
import kd.eafc.common.util.CacheHelper;
import kd.eafc.ebase.servicehelper.ServiceFactory;

public class PlatformExample {

    public static void main(String[] args) {
        RequestContext.set("t1", "100", 10L, 20L);

        IndustryVersionServiceHelper.setVersion("cosmic_bos", "kingdee", "6.0.12");
        PermissionServiceHelper.grant("role1", "eafc_bill", "51Y6UVDXECWM");
        IUpgradeService upgrade = (IUpgradeService) ServiceFactory.getService("ArchiveTransferPermUpgradeService");
        UpgradeResult result = upgrade.afterExecuteSqlWithResult("1.0", "1", "eafc", "upgrade.sql");
        System.out.println("upgrade: success=" + result.isSuccess() + ", role1 holds 5PV9I03UXYL6 on eafc_bill: "
            + PermissionServiceHelper.hasPerm("role1", "eafc_bill", "5PV9I03UXYL6"));
        try {
            ServiceFactory.getService("NoSuchService");
        } catch (RuntimeException e) {
            System.out.println("lookup: " + e.getMessage());
        }

        // Keyed as PrintWaterMarkHelper reads it: the form id in eafc_formid, the watermark JSON
        // in eafc_setting.
        QueryServiceHelper.save("eafc_watermark_setting", new DynamicObject().set("eafc_formid", "eafc_water_call_record")
            .set("eafc_setting", "{\"text\":\"confidential\",\"fontSize\":18,\"color\":\"#FF0000\"}"));
        DynamicObject record = new DynamicObject().set("eafc_borrow_reason", "audit");
        record.getDynamicObjectCollection("eafc_entry_borrow").add(new DynamicObject().set("eafc_borrowuser", "userA")
            .set("eafc_borrowphone", "13800001234").set("eafc_borrowuser_select", new DynamicObject().set("id", 30L)));
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCustomParam("loginUser", "13800001234");
        parameter.setCustomParam("isLinkLogin", true);
        IFormView view = IFormView.of(new AbstractFormDataModel(record), parameter);
        EafcWaterMarkHelper.putCustomWaterMark(parameter, view);
        for (String key : new String[]{"PARAM_WATERMASK_JSON", "PARAM_WATERMASK_USER", "PARAM_WATERMASK_REMARK", "isLoginByLink"}) {
            System.out.println("watermark param " + key + ": " + parameter.getCustomParam(key));
        }
        print("print service by link", EafcWaterMarkHelper.getPrintServiceByLink(view));
        print("print service", EafcWaterMarkHelper.getPrintService());

        DynamicObject business = new DynamicObject().set("id", 7L).set("number", "AP");
        QueryServiceHelper.save("eafc_volume", new DynamicObject().set("id", 1L).set("eafc_eafc_business", business));
        // By eafc_parentid, as BusRelationHelper follows it, voucher 101 holds bill 102, which
        // holds invoice 103; bill 104 belongs to nothing, and only 101 and 104 carry volume 1.
        saveArchive(101L, "eafc_voucher", 0L, 1L, business);
        saveArchive(102L, "eafc_bill", 101L, 0L, business);
        saveArchive(103L, "eafc_invoice", 102L, 0L, business);
        saveArchive(104L, "eafc_bill", 0L, 1L, business);
        DynamicObject volume = new DynamicObject();
        BorrowTreeEntryHelper.buildTreeEntry(new AbstractFormDataModel(volume), "1");
        for (DynamicObject row : volume.getDynamicObjectCollection("treeentryentity")) {
            System.out.println("tree row: id=" + row.get("id") + ", pid=" + row.get("pid") + ", filecode="
                + row.get("filecode") + ", pagecount=" + row.get("pagecount"));
        }

        System.out.println("async print, nothing saved: " + PrintSettingHelper.isPrintAsyncEnabled());
        // Saved as ConfigHelper reads a parameter: the key in eafc_key, its text in eafc_value.
        QueryServiceHelper.save("eafc_config", new DynamicObject().set("eafc_key", "eafc_print_isasync").set("eafc_value", "false"));
        System.out.println("async print, \"false\" saved: " + PrintSettingHelper.isPrintAsyncEnabled());

        CacheHelper.put(CacheDbEnum.EAFC, "greeting", "hello", 60);
        CacheHelper.addToSet(CacheDbEnum.COLLECT, "tags", new String[]{"a", "b"});
        CacheHelper.addList(CacheDbEnum.EAFC, "queue", new String[]{"x", "y", "z"});
        CacheHelper.removeListObject(CacheDbEnum.EAFC, "queue", "y");
        LinkedHashMap<String, String> filters = new LinkedHashMap<>();
        filters.put("org", "A");
        CacheHelper.getCustomSerial(CacheDbEnum.EAFC, "bill", filters, 4);
        CacheHelper.setLocalVal("local", "here");
        System.out.println("cache: " + CacheHelper.get(CacheDbEnum.EAFC, "greeting") + ", set "
            + String.join(",", CacheHelper.getSetValues(CacheDbEnum.COLLECT, "tags")) + ", list "
            + String.join(",", CacheHelper.getList(CacheDbEnum.EAFC, "queue")) + ", serial "
            + CacheHelper.getCustomSerial(CacheDbEnum.EAFC, "bill", filters, 4) + ", local " + CacheHelper.getLocalVal("local"));
    }

    private static void saveArchive(long id, String archiveType, long parentId, long volumeId, DynamicObject business) {
        // Page counts come from the id's last digit, so 101 to 104 get 1 to 4; file codes read
        // F-101 and so on.
        QueryServiceHelper.save("eafc_base_bill", new DynamicObject().set("id", id).set("eafc_archive_type", archiveType)
            .set("eafc_parentid", parentId).set("eafc_volume_relationid", volumeId).set("eafc_business", business)
            .set("eafc_file_code", "F-" + id).set("eafc_pagecount", (int) (id % 10)));
    }

    private static void print(String job, FilePrintServiceImpl service) {
        System.out.println(job + ": org=" + service.getOrgId() + ", user=" + service.getUserId() + ", json="
            + service.getWaterMarkJson() + ", remark=" + service.getWaterMarkRemark() + ", watermark user="
            + service.getWaterMarkUserId());
    }
}
