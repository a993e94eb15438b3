/*
 * Runs after the upgrade SQL scripts to extend permission items for a fixed list of archive
 * entities. It first reads the platform version and stops early: with success when the major
 * version is 5 or lower, and with failure when the version cannot be read. Otherwise it turns each
 * configured entry into one row and sends all rows in a single
 * PermissionServiceHelper.appendPermItemAuthUpgrade call. A null or not-ok result, or any
 * exception, becomes a failed UpgradeResult with an error message.
 */
package kd.eafc.base.upgrade.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import kd.bos.dbversion.IndustryVersionInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.constant.PermApiConst;
import kd.bos.permission.model.PermResult;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.dbversion.IndustryVersionServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.ExceptionUtils;

public class ArchiveTransferPermUpgradeService implements IUpgradeService {

    private static final Log log = LogFactory.getLog(ArchiveTransferPermUpgradeService.class);

    /**
     * sql执行结束后执行的升级接口，升级移交归档权限
     */
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        final UpgradeResult upgradeResult = new UpgradeResult();

        try {
            IndustryVersionInfo version = IndustryVersionServiceHelper.getVersion("cosmic_bos", "kingdee");
            // 苍穹主版本号小于等于5时不升级移交归档权限
            int verNum = Integer.parseInt(version.getVersion().split("\\.")[0]);
            if (verNum <= 5) {
                log.info("当前苍穹版本小于等于5.0 不升级移交归档权限。");
                upgradeResult.setSuccess(true);
                return upgradeResult;
            }
        } catch (Exception e) {
            log.error("升级程序获取版本号失败，默认不升级移交归档权限。", e);
            // A version that cannot be read counts as a failed upgrade, not as a skip.
            upgradeResult.setSuccess(false);
            upgradeResult.setErrorInfo(ExceptionUtils.getExceptionStackTraceMessage(e));
            return upgradeResult;
        }

        // Each entry has three colon-separated parts. Every entry shares the same third part, and
        // all but eafc_volume share the same second part. The set drops duplicates, but its
        // iteration order is unspecified, so the order of the submitted rows is not fixed.
        Set<String> permCfgSet = Sets.newHashSetWithExpectedSize(16);
        permCfgSet.add("eafc_bill:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_voucher:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_ledger:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_subledger:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_journal_cash:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_journal_deposit:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_bank_reconciliatio:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_bank_statement:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_bank_receipt:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_tax_declaration:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_assetscard:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_invoice:51Y6UVDXECWM:5PV9I03UXYL6");

        permCfgSet.add("eafc_report_month:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_report_quarter:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_report_half_year:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("eafc_report_year:51Y6UVDXECWM:5PV9I03UXYL6");
        permCfgSet.add("fpy_assetscard_list:51Y6UVDXECWM:5PV9I03UXYL6");

        permCfgSet.add("eafc_volume:47150e89000000ac:5PV9I03UXYL6");

        try {
            log.info("ebase 开始升级移交归档权限 ......");

            // 升级配置的权限数据
            List<Object[]> oldEntPerItem2NewMapList = Lists.newArrayListWithExpectedSize(permCfgSet.size());
            for (String permCfg : permCfgSet) {
                String[] split = permCfg.split(":");
                // Row layout: part one at positions 0 and 2, part two at 1, part three at 3, then
                // a one-element Long array holding THREE_STRATEGY_3_SECURITY_ENTRYID. For example,
                // "eafc_bill:A:B" becomes {"eafc_bill","A","eafc_bill","B",[id]}. An entry with
                // fewer than three parts would throw here, and the outer catch handles it.
                Object[] data = new Object[] {split[0], split[1], split[0], split[2], new Long[]{
                    PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID
                }};
                oldEntPerItem2NewMapList.add(data);
            }

            PermResult permResult = PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, null);

            // A null result and a not-ok result both count as failure; the error message below
            // says which one happened.
            boolean upgradeSuccess = permResult != null && permResult.isOk();
            log.info("ebase 升级移交归档权限结束 ......");
            if (!upgradeSuccess) {
                upgradeResult.setSuccess(false);
                String errorMsg = permResult == null ? "PermissionServiceHelper.appendPermItemAuthUpgrade 返回 null"
                    : ("PermissionServiceHelper.appendPermItemAuthUpgrade 返回失败：" + permResult.getMsg());
                log.error("ebase 移交归档权限升级失败：" + errorMsg);
                upgradeResult.setErrorInfo(errorMsg);
                return upgradeResult;
            }
        } catch (Exception e) {
            upgradeResult.setSuccess(false);
            log.error("ebase 移交归档权限升级失败", e);
            // The full stack trace text goes into the error info, not only the message.
            upgradeResult.setErrorInfo(ExceptionUtils.getExceptionStackTraceMessage(e));
            return upgradeResult;
        }
        // Reached only when the major version is above 5 and the permission call returned ok.
        upgradeResult.setSuccess(true);
        return upgradeResult;
    }
}
