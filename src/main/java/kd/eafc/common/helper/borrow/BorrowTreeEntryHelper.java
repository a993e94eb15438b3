/*
 * Fills a form's tree entry with the archive records filed under one volume. It looks up the
 * volume's business type, finds the base bills linked to that volume and type, and hands their ids
 * to BusRelationHelper to build voucher and bill DTOs with their invoices and bank slips. Each
 * top-level voucher or bill, with everything nested under it, becomes one batch of rows linked by
 * id and pid. The rows are built with getTableValueSetter and setEntryValue and appended to
 * treeentryentity.
 */
package kd.eafc.common.helper.borrow;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.eafc.common.dto.archive.ArcBankDto;
import kd.eafc.common.dto.archive.ArcBaseDto;
import kd.eafc.common.dto.archive.ArcBillDto;
import kd.eafc.common.dto.archive.ArcCollectionDataDto;
import kd.eafc.common.dto.archive.ArcInvoiceDto;
import kd.eafc.common.dto.archive.ArcVoucherDto;
import kd.eafc.common.helper.BusRelationHelper;
import kd.eafc.common.util.StringUtil;

public class BorrowTreeEntryHelper {
    /**
     * volumeId must parse as a long, or Long.valueOf throws NumberFormatException. The three early
     * returns all happen before the clear, so a missing volume, a blank business type or a volume
     * with no bills leaves the existing tree rows unchanged.
     */
    public static void buildTreeEntry(AbstractFormDataModel model, String volumeId) {
        DynamicObjectCollection volCol = QueryServiceHelper.query("eafc_volume"
                , "eafc_eafc_business.number"
                , new QFilter[]{new QFilter("id", "=", Long.valueOf(volumeId))});
        if ((volCol == null) || volCol.isEmpty()) {
            return;
        }
        String businessType = volCol.get(0).getString("eafc_eafc_business.number");
        if (StringUtil.isBlank(businessType)) {
            return;
        }
        // Bills must match both the volume relation and the volume's own business type, so bills
        // of another type related to the volume are not shown.
        QFilter filter = new QFilter("eafc_volume_relationid", "=", Long.valueOf(volumeId));
        QFilter businessFilter = new QFilter("eafc_business.number", "=", businessType);
        /**
         * 根据卷内 查询档案
         */
        DynamicObjectCollection idCol = QueryServiceHelper.query("eafc_base_bill"
                , "id"
                , new QFilter[]{filter, businessFilter});
        if ((idCol == null) || idCol.isEmpty()) {
            return;
        }
        DynamicObjectCollection dynamicObjectCollection = model.getDataEntity()
                .getDynamicObjectCollection("treeentryentity");
        // The clear runs only after bills are known to exist, so the rows added below replace the
        // previous tree instead of being appended to it.
        dynamicObjectCollection.clear();
        List<Long> billIdList = idCol.stream()
                .map(item -> item.getLong("id"))
                .collect(Collectors.toList());

        // The two boolean arguments are passed through unchanged. The result is later read both as
        // a voucher list and as a standalone bill list, and each list is rendered as its own top
        // level.
        ArcCollectionDataDto arcDataDto = BusRelationHelper.getArcCollectionDataBatchView(billIdList, businessType, false, true);
        List<ArcBaseDto> arcBaseDtos = arcDataDto.loadDto();
        // The list returned by loadDto is passed to loadDtoData, so the two calls must stay in
        // this order.
        arcDataDto.loadDtoData(arcBaseDtos);
        //插入凭证
        for (ArcVoucherDto voucherDto : arcDataDto.getVoucherDtoList()) {
            Long voucherId = voucherDto.getId();
            DynamicObject voucherQueryObj = voucherDto.getQueryObj();
            // A DTO without a query object has no field values to copy, so it is skipped. For a
            // voucher or bill this also drops all of its children.
            if (voucherQueryObj == null) {
                continue;
            }
            // A new setter per voucher keeps each voucher's subtree in its own batch.
            TableValueSetter setter = getTableValueSetter();
            setEntryValue(voucherQueryObj, setter, voucherId, 0L);
            //插入单据
            for (ArcBillDto billDto : voucherDto.getVoucherBills()) {
                DynamicObject billQueryObj = billDto.getQueryObj();
                if (billQueryObj == null) {
                    continue;
                }
                Long billId = billDto.getId();
                setEntryValue(billQueryObj, setter, billId, voucherId);
                //插入发票
                for (ArcInvoiceDto invoiceDto : billDto.getBillInvoices()) {
                    DynamicObject invoiceQueryObj = invoiceDto.getQueryObj();
                    if (invoiceQueryObj == null) {
                        continue;
                    }
                    setEntryValue(invoiceQueryObj, setter, invoiceDto.getId(), billId);
                }
                //插入银行回单
                for (ArcBankDto bankDto : billDto.getBillBanks()) {
                    DynamicObject bankQueryObj = bankDto.getQueryObj();
                    if (bankQueryObj == null) {
                        continue;
                    }
                    setEntryValue(bankQueryObj, setter, bankDto.getId(), billId);
                }
            }
            //插入凭证发票
            for (ArcInvoiceDto invoiceDto : voucherDto.getVoucherInvoices()) {
                DynamicObject invoiceQueryObj = invoiceDto.getQueryObj();
                if (invoiceQueryObj == null) {
                    continue;
                }
                setEntryValue(invoiceQueryObj, setter, invoiceDto.getId(), voucherId);
            }
            //插入凭证银行回单
            for (ArcBankDto bankDto : voucherDto.getVoucherBanks()) {
                DynamicObject bankQueryObj = bankDto.getQueryObj();
                if (bankQueryObj == null) {
                    continue;
                }
                setEntryValue(bankQueryObj, setter, bankDto.getId(), voucherId);
            }
            // The batch is flushed once per voucher, after all descendants have been added, so
            // parents come before their children within it.
            model.batchCreateNewEntryRow("treeentryentity", setter);
        }
        //插入单据

        for (ArcBillDto billDto : arcDataDto.getBillDtoList()) {
            Long billId = billDto.getId();
            DynamicObject billQueryObj = billDto.getQueryObj();
            if (billQueryObj == null) {
                continue;
            }
            TableValueSetter setter = getTableValueSetter();
            setEntryValue(billQueryObj, setter, billId, 0L);
            //插入发票
            for (ArcInvoiceDto invoiceDto : billDto.getBillInvoices()) {
                DynamicObject invoiceQueryObj = invoiceDto.getQueryObj();
                if (invoiceQueryObj == null) {
                    continue;
                }
                setEntryValue(invoiceQueryObj, setter, invoiceDto.getId(), billId);
            }
            //插入银行回单
            for (ArcBankDto bankDto : billDto.getBillBanks()) {
                DynamicObject bankQueryObj = bankDto.getQueryObj();
                if (bankQueryObj == null) {
                    continue;
                }
                setEntryValue(bankQueryObj, setter, bankDto.getId(), billId);
            }
            model.batchCreateNewEntryRow("treeentryentity", setter);
        }
    }

    /**
     * Declares the eighteen columns in the order setEntryValue fills each row array. The two must
     * be changed together, since values are matched to fields by position.
     */
    private static TableValueSetter getTableValueSetter() {
        TableValueSetter setter = new TableValueSetter();
        //单据信息
        setter.addField("id");
        setter.addField("pid");
        setter.addField("businesstype");
        /**
         * 卷内信息
         */
        setter.addField("volumeserialno");
        setter.addField("filecode");
        setter.addField("filesign");
        setter.addField("generalorg");
        setter.addField("booktype");

        setter.addField("period");
        setter.addField("storageperiod");
        setter.addField("encrypttype");

        setter.addField("entitystatus");
        setter.addField("filecount");
        setter.addField("pagecount");

        setter.addField("dutyuser");
        setter.addField("openlog");
        setter.addField("sourcesystem");
        setter.addField("fileid");
        return setter;
    }


    /**
     * Appends one row whose id and pid come from the caller, while fileid takes the query object's
     * own id. Properties the object may lack fall back to defaults: serial number 0, an empty
     * period, and file and page counts of 1. The other fields are read directly.
     */
    private static void setEntryValue(DynamicObject dynamicObject, TableValueSetter setter, Long id, Long pid) {

        int serialNo = dynamicObject.containsProperty("eafc_volume_serial_no") ?
                dynamicObject.getInt("eafc_volume_serial_no") : 0;
        String period = dynamicObject.containsProperty("eafc_period_new") ?
                dynamicObject.getString("eafc_period_new") : "";
        int fileCount = dynamicObject.containsProperty("eafc_filecount") ?
                dynamicObject.getInt("eafc_filecount") : 1;
        int pageCount = dynamicObject.containsProperty("eafc_pagecount") ?
                dynamicObject.getInt("eafc_pagecount") : 1;

        //卷内
        setter.addRow(new Object[]{
                id, pid,
                dynamicObject.get("eafc_business.id")
                , serialNo,
                dynamicObject.get("eafc_file_code"), dynamicObject.get("eafc_file_sign")
                ,
                dynamicObject.get("eafc_general_org.id")
                , dynamicObject.get("eafc_book_type.id")
                , period,
                dynamicObject.get("eafc_storage_period")
                , dynamicObject.get("eafc_encrypt_type"), dynamicObject.get("eafc_entity_status")
                , fileCount, pageCount

                , dynamicObject.get("eafc_duty_user"), dynamicObject.get("eafc_open_log")
                , dynamicObject.get("eafc_source_system")
                , dynamicObject.getLong("id")
        });
    }
}
