/*
 * Checks the upgrade step looked up as ArchiveTransferPermUpgradeService: for each entity, a role
 * holding 51Y6UVDXECWM, or 47150e89000000ac on eafc_volume, is expected to hold 5PV9I03UXYL6 after
 * the run. The upgrade helper sets the cosmic_bos industry version and then calls
 * afterExecuteSqlWithResult, whose result carries success and errorInfo. The tests cover the rows
 * sent in a single batch call, a version below 6 that succeeds without granting, unreadable
 * versions that fail, and how a failed, null or throwing permission call shows up in errorInfo.
 */
package kd.eafc.base.upgrade.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import kd.bos.permission.constant.PermApiConst;
import kd.bos.permission.model.PermResult;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.dbversion.IndustryVersionServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.eafc.ebase.servicehelper.ServiceFactory;

class ArchiveTransferPermUpgradeServiceTest {

    /**
     * The version is set before each run because the tests expect the outcome to depend on it; the
     * four arguments to afterExecuteSqlWithResult stay the same in every test.
     */
    private static UpgradeResult upgrade(String version) {
        IndustryVersionServiceHelper.setVersion("cosmic_bos", "kingdee", version);
        IUpgradeService service = (IUpgradeService) ServiceFactory.getService("ArchiveTransferPermUpgradeService");
        return service.afterExecuteSqlWithResult("1.0", "1", "eafc", "upgrade.sql");
    }

    @Test
    void rolesHoldingTheOldItemGetTheQuickArchiveItem() {
        PermissionServiceHelper.grant("archivist", "eafc_bill", "51Y6UVDXECWM");
        PermissionServiceHelper.grant("archivist", "eafc_volume", "47150e89000000ac");
        // The clerk holds 47150e89000000ac on eafc_invoice, and that item counts only on
        // eafc_volume, so the clerk is expected to gain nothing.
        PermissionServiceHelper.grant("clerk", "eafc_invoice", "47150e89000000ac");

        assertTrue(upgrade("6.0.1").isSuccess());
        assertTrue(PermissionServiceHelper.hasPerm("archivist", "eafc_bill", "5PV9I03UXYL6"));
        assertTrue(PermissionServiceHelper.hasPerm("archivist", "eafc_volume", "5PV9I03UXYL6"));
        // The archivist held nothing on eafc_voucher, so no new item appears there: only a role
        // already holding the source item gains the new one.
        assertFalse(PermissionServiceHelper.hasPerm("archivist", "eafc_voucher", "5PV9I03UXYL6"));
        assertFalse(PermissionServiceHelper.hasPerm("clerk", "eafc_invoice", "5PV9I03UXYL6"));
    }

    @Test
    void submitsEighteenRowsInOneCall() {
        List<Object[]> rows = new ArrayList<>();
        try (MockedStatic<PermissionServiceHelper> perm = Mockito.mockStatic(PermissionServiceHelper.class)) {
            // The mock keeps every row it is given and reports success, so the rows can still be
            // checked after the static mock is closed.
            perm.when(() -> PermissionServiceHelper.appendPermItemAuthUpgrade(anyList(), any())).thenAnswer(call -> {
                rows.addAll(call.getArgument(0));
                return new PermResult(true, null);
            });
            assertTrue(upgrade("7.1").isSuccess());
            perm.verify(() -> PermissionServiceHelper.appendPermItemAuthUpgrade(anyList(), any()), Mockito.times(1));
        }
        // Eighteen rows in total, and times(1) above shows they all came in one batch.
        assertEquals(18, rows.size());
        for (Object[] row : rows) {
            String item = "eafc_volume".equals(row[0]) ? "47150e89000000ac" : "51Y6UVDXECWM";
            // Each row is the entity, its source item, the entity again, the target item and a
            // one-element Long array; assertArrayEquals compares the nested array by content.
            assertArrayEquals(new Object[]{row[0], item, row[0], "5PV9I03UXYL6",
                new Long[]{PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID}}, row);
        }
    }

    @Test
    void versionFiveOrLowerSucceedsWithoutSubmitting() {
        PermissionServiceHelper.grant("old", "eafc_bill", "51Y6UVDXECWM");
        // A version below 6 still counts as success but must grant nothing.
        assertTrue(upgrade("5.9").isSuccess());
        assertFalse(PermissionServiceHelper.hasPerm("old", "eafc_bill", "5PV9I03UXYL6"));
    }

    @Test
    void unreadableVersionFails() {
        // Both null and a version with a leading v count as unreadable and fail rather than being
        // skipped.
        assertFalse(upgrade(null).isSuccess());
        assertFalse(upgrade("v6.0").isSuccess());
    }

    @Test
    void failedPermissionCallGivesErrorInfo() {
        try (MockedStatic<PermissionServiceHelper> perm = Mockito.mockStatic(PermissionServiceHelper.class)) {
            // Three stubbed answers, used in order by the three upgrade calls below: a failed
            // result, then null, then an exception.
            perm.when(() -> PermissionServiceHelper.appendPermItemAuthUpgrade(anyList(), any()))
                .thenReturn(new PermResult(false, "denied"), (PermResult) null)
                .thenThrow(new IllegalStateException("lost"));
            UpgradeResult notOk = upgrade("6.0");
            assertFalse(notOk.isSuccess());
            assertTrue(notOk.getErrorInfo().endsWith("返回失败：denied"));
            UpgradeResult nullResult = upgrade("6.0");
            assertFalse(nullResult.isSuccess());
            assertTrue(nullResult.getErrorInfo().endsWith("返回 null"));
            UpgradeResult thrown = upgrade("6.0");
            assertFalse(thrown.isSuccess());
            // A thrown exception gives its toString first, followed by stack trace lines, each of
            // which holds a tab before "at".
            assertTrue(thrown.getErrorInfo().startsWith("java.lang.IllegalStateException: lost"));
            assertTrue(thrown.getErrorInfo().contains("\tat "));
        }
    }
}
