/*
 * Reads how archive records belong together. Every record is a row of eafc_base_bill; its kind,
 * in eafc_archive_type, is the entity it was archived from (voucher, bill, invoice or bank slip),
 * and eafc_parentid holds the id of the voucher or bill that it belongs to (0 for none). A voucher
 * holds bills, invoices and bank slips, and its bills hold invoices and bank slips of their own.
 */
package kd.eafc.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.eafc.common.dto.archive.ArcCollectionDataDto;

/**
 * 描述 : 档案关联关系
 */
public class BusRelationHelper {

    public static final String ENTITY_BASE_BILL = "eafc_base_bill";// 档案

    public static final String FIELD_ARCHIVE_TYPE = "eafc_archive_type";// 档案类型

    public static final String FIELD_PARENT_ID = "eafc_parentid";// 所属凭证或单据

    public static final String ARCHIVE_VOUCHER = "eafc_voucher";

    public static final String ARCHIVE_BILL = "eafc_bill";

    public static final String ARCHIVE_INVOICE = "eafc_invoice";

    public static final String ARCHIVE_BANK = "eafc_bank_receipt";

    /**
     * 批量读取档案及其关联的单据、发票和银行回单
     *
     * @param billIds 档案id
     * @param businessType 业务类型，调用方已按其筛选档案
     * @param includeOriginal kept for the callers; this relation model reads the same records either way
     * @param includeRelation kept for the callers; this relation model reads the same records either way
     * @return kd.eafc.common.dto.archive.ArcCollectionDataDto
     */
    public static ArcCollectionDataDto getArcCollectionDataBatchView(List<Long> billIds, String businessType,
        boolean includeOriginal, boolean includeRelation) {
        DynamicObjectCollection records = queryRecords(new QFilter("id", "in", billIds));
        // Two levels reach the invoices and bank slips of a voucher's bills.
        List<DynamicObject> relatedRecords = new ArrayList<>();
        List<DynamicObject> level = records;
        for (int depth = 0; depth < 2; depth++) {
            List<Long> parentIds = level.stream().map(record -> record.getLong("id")).collect(Collectors.toList());
            level = queryRecords(new QFilter(FIELD_PARENT_ID, "in", parentIds));
            relatedRecords.addAll(level);
        }
        return new ArcCollectionDataDto(records, relatedRecords);
    }

    private static DynamicObjectCollection queryRecords(QFilter filter) {
        return QueryServiceHelper.query(ENTITY_BASE_BILL, "id," + FIELD_ARCHIVE_TYPE + "," + FIELD_PARENT_ID,
            new QFilter[]{filter});
    }
}
