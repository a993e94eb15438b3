/*
 * Tests the watermark helper against the in-memory query store and request context, using a
 * setting saved for form eafc_water_call_record and a borrow record whose entry lists a borrower,
 * a phone and a user. putCustomWaterMark writes the watermark JSON, remark, user and a link-login
 * flag into the show parameter; getPrintServiceByLink builds a FilePrintServiceImpl from the
 * record when the model has one and otherwise from those parameters; getPrintService builds one
 * for the current request user. When the login user equals an entry's phone, the remark is the
 * borrower's name, the last four characters of the phone (the whole phone if it is shorter), a
 * space and the reason. Without a match, the creator's id becomes the watermark user.
 */
package kd.eafc.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.eafc.common.service.impl.FilePrintServiceImpl;

class EafcWaterMarkHelperTest {

    /**
     * Tests compare the JSON parameter and getWaterMarkJson with this exact string.
     */
    private static final String SETTING_JSON = "{\"color\":\"#FF0000\",\"fontSize\":18,\"text\":\"secret\"}";

    /**
     * Matches the text, size and colour that PrintWaterMarkHelper.getDefaultWaterMark sets.
     */
    private static final String DEFAULT_JSON = "{\"color\":\"#C0C0C0\",\"fontSize\":16,\"text\":\"仅供查阅\"}";

    /**
     * Shared within a test: view() writes loginUser into it, and putCustomWaterMark writes its
     * results back into it.
     */
    private final FormShowParameter parameter = new FormShowParameter();

    @BeforeEach
    void openRequest() {
        // The store is static, so it is cleared here to keep settings from leaking between tests;
        // the context gives org 10 and user 20.
        QueryServiceHelper.clear();
        RequestContext.set("t1", "100", 10L, 20L);
    }

    private static void saveSetting(String setting) {
        QueryServiceHelper.save("eafc_watermark_setting",
            new DynamicObject().set("eafc_formid", "eafc_water_call_record").set("eafc_setting", setting));
    }

    /**
     * A borrow record with one entry of borrower userA, phone 13800001234 and user 30, opened by
     * the given login user.
     */
    private IFormView view(String loginUser, String reason, String phone) {
        DynamicObject record = new DynamicObject().set("eafc_borrow_reason", reason)
            .set("creator", new DynamicObject().set("id", 40L));
        record.getDynamicObjectCollection("eafc_entry_borrow").add(new DynamicObject().set("eafc_borrowuser", "userA")
            .set("eafc_borrowphone", phone).set("eafc_borrowuser_select", new DynamicObject().set("id", 30L)));
        parameter.setCustomParam("loginUser", loginUser);
        return IFormView.of(new AbstractFormDataModel(record), parameter);
    }

    @Test
    void putCustomWaterMarkSetsTheMatchedBorrower() {
        saveSetting(SETTING_JSON);
        parameter.setCustomParam("isLinkLogin", "true");
        // The string "true" for isLinkLogin is enough to set isLoginByLink to true.
        EafcWaterMarkHelper.putCustomWaterMark(parameter, view("13800001234", "audit", "13800001234"));

        assertEquals(SETTING_JSON, parameter.getCustomParam("PARAM_WATERMASK_JSON"));
        // Traced: name userA, then the phone's last four characters 1234, then a space and the
        // reason audit.
        assertEquals("userA1234 audit", parameter.getCustomParam("PARAM_WATERMASK_REMARK"));
        assertEquals(30L, parameter.getCustomParam("PARAM_WATERMASK_USER"));
        assertEquals(true, parameter.getCustomParam("isLoginByLink"));
    }

    @Test
    void putCustomWaterMarkWithoutMatchFallsBackToCreator() {
        // Context user 0; with no phone match the expected user is the creator, 40.
        RequestContext.set("t1", "100", 10L, 0L);
        EafcWaterMarkHelper.putCustomWaterMark(parameter, view("13900000000", "audit", "13800001234"));

        assertNull(parameter.getCustomParam("PARAM_WATERMASK_JSON"));
        // With no match the name part is empty, so the remark starts with the space before the
        // reason.
        assertEquals(" audit", parameter.getCustomParam("PARAM_WATERMASK_REMARK"));
        assertEquals(40L, parameter.getCustomParam("PARAM_WATERMASK_USER"));
        assertEquals(false, parameter.getCustomParam("isLoginByLink"));
    }

    @Test
    void shortPhoneIsAppendedWhole() {
        EafcWaterMarkHelper.putCustomWaterMark(parameter, view("123", null, "123"));
        // A three-character phone is appended whole, and a null reason adds neither a space nor
        // any text.
        assertEquals("userA123", parameter.getCustomParam("PARAM_WATERMASK_REMARK"));
        assertEquals("userA123", EafcWaterMarkHelper.getPrintServiceByLink(view("123", null, "123")).getWaterMarkRemark());
    }

    @Test
    void unreadableSettingMeansNoWatermark() {
        saveSetting("{not json");
        EafcWaterMarkHelper.putCustomWaterMark(parameter, view("13800001234", "audit", "13800001234"));
        // JSON that cannot be parsed leaves the JSON parameter unset rather than failing, while
        // the link print service falls back to the default watermark.
        assertNull(parameter.getCustomParam("PARAM_WATERMASK_JSON"));
        assertEquals(DEFAULT_JSON, EafcWaterMarkHelper.getPrintServiceByLink(view("1", null, "2")).getWaterMarkJson());
    }

    @Test
    void printServiceByLinkRecomputesFromTheDataEntity() {
        saveSetting(SETTING_JSON);
        // A stale remark in the parameter must be ignored when the model holds a record.
        parameter.setCustomParam("PARAM_WATERMASK_REMARK", "stale");
        FilePrintServiceImpl service = EafcWaterMarkHelper.getPrintServiceByLink(view("13800001234", "audit", "13800001234"));

        assertEquals(10L, service.getOrgId());
        assertEquals(20L, service.getUserId());
        assertEquals(SETTING_JSON, service.getWaterMarkJson());
        assertEquals("userA1234 audit", service.getWaterMarkRemark());
        assertEquals(30L, service.getWaterMarkUserId());
    }

    @Test
    void printServiceByLinkWithoutMatchOrSettingUsesReasonCreatorAndDefault() {
        RequestContext.set("t1", "100", 10L, 0L);
        FilePrintServiceImpl service = EafcWaterMarkHelper.getPrintServiceByLink(view(null, "audit", "13800001234"));

        assertEquals(DEFAULT_JSON, service.getWaterMarkJson());
        // Unlike the no-match remark of putCustomWaterMark, this one is the reason alone, without
        // a leading space.
        assertEquals("audit", service.getWaterMarkRemark());
        assertEquals(40L, service.getWaterMarkUserId());
    }

    @Test
    void printServiceByLinkWithoutDataEntityKeepsTheShowParameter() {
        parameter.setCustomParam("PARAM_WATERMASK_JSON", "{}");
        parameter.setCustomParam("PARAM_WATERMASK_REMARK", "kept");
        parameter.setCustomParam("PARAM_WATERMASK_USER", 50L);
        FilePrintServiceImpl service = EafcWaterMarkHelper.getPrintServiceByLink(
            IFormView.of(new AbstractFormDataModel(null), parameter));

        assertEquals("{}", service.getWaterMarkJson());
        assertEquals("kept", service.getWaterMarkRemark());
        assertEquals(50L, service.getWaterMarkUserId());
    }

    @Test
    void printServiceForCurrentUserCarriesWatermarkOnlyWithSetting() {
        FilePrintServiceImpl without = EafcWaterMarkHelper.getPrintService();
        // Without a setting the JSON is empty and the user is 0; with one, the user is the context
        // user 20 and the remark is empty.
        assertEquals("", without.getWaterMarkJson());
        assertEquals(0L, without.getWaterMarkUserId());

        saveSetting(SETTING_JSON);
        FilePrintServiceImpl with = EafcWaterMarkHelper.getPrintService();
        assertEquals(SETTING_JSON, with.getWaterMarkJson());
        assertEquals("", with.getWaterMarkRemark());
        assertEquals(20L, with.getWaterMarkUserId());
        assertEquals(10L, with.getOrgId());
    }

    @Test
    void loginByLinkOnlyForTrue() {
        IFormView view = IFormView.of(null, parameter);
        parameter.setCustomParam("isLinkLogin", Boolean.TRUE);
        assertTrue(EafcWaterMarkHelper.isLoginByLink(view));
        parameter.setCustomParam("isLinkLogin", "TRUE");
        // Only Boolean.TRUE or the exact lower-case string count; upper-case TRUE and null do not.
        assertFalse(EafcWaterMarkHelper.isLoginByLink(view));
        parameter.setCustomParam("isLinkLogin", null);
        assertFalse(EafcWaterMarkHelper.isLoginByLink(view));
    }
}
