/*
 * The archive records that BusRelationHelper read, with the records that belong to them. loadDto
 * turns them into vouchers and bills with their children; loadDtoData then reads, in one query,
 * the fields of every DTO built.
 */
package kd.eafc.common.dto.archive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.eafc.common.helper.BusRelationHelper;

/**
 * 描述 : 档案归集数据
 */
public class ArcCollectionDataDto {

    /**
     * The fields that the tree entry shows of each record.
     */
    private static final String DATA_FIELDS = "id,eafc_business.id,eafc_volume_serial_no,eafc_file_code,"
        + "eafc_file_sign,eafc_general_org.id,eafc_book_type.id,eafc_period_new,eafc_storage_period,"
        + "eafc_encrypt_type,eafc_entity_status,eafc_filecount,eafc_pagecount,eafc_duty_user,eafc_open_log,"
        + "eafc_source_system";

    /**
     * The records read by id, in query order; loadDto walks only these as top entries, so a child
     * record reaches a DTO only through its parent's entry in childrenByParent.
     */
    private final List<DynamicObject> records;

    /**
     * Built once in the constructor so that loadChildren finds the children of an id without
     * another query; groupingBy keeps each list in the order of relatedRecords.
     */
    private final Map<Long, List<DynamicObject>> childrenByParent;

    /**
     * Top-level vouchers only, filled by loadDto; each call to loadDto appends, so a second call
     * lists every voucher once more.
     */
    private final List<ArcVoucherDto> voucherDtoList = new ArrayList<>();

    /**
     * Top-level bills only; a bill under a voucher goes into that voucher's voucherBills and not
     * here.
     */
    private final List<ArcBillDto> billDtoList = new ArrayList<>();

    public ArcCollectionDataDto(List<DynamicObject> records, List<DynamicObject> relatedRecords) {
        this.records = records;
        this.childrenByParent = relatedRecords.stream()
            .collect(Collectors.groupingBy(record -> record.getLong(BusRelationHelper.FIELD_PARENT_ID)));
    }

    /**
     * 构建凭证和单据及其下级，返回构建的全部档案
     *
     * @return java.util.List
     */
    public List<ArcBaseDto> loadDto() {
        // Flat list of every DTO in creation order, parent before children: for voucher 1 with
        // bill 2 holding invoice 3, it reads 1, 2, 3, then the next top record.
        List<ArcBaseDto> dtos = new ArrayList<>();
        for (DynamicObject record : records) {
            // Any type other than voucher or bill, such as an invoice read directly by id, yields
            // no DTO here.
            String archiveType = record.getString(BusRelationHelper.FIELD_ARCHIVE_TYPE);
            if (BusRelationHelper.ARCHIVE_VOUCHER.equals(archiveType)) {
                ArcVoucherDto voucherDto = collect(dtos, new ArcVoucherDto(record.getLong("id")));
                // The voucher passes its own bills list, so a child bill is built through loadBill
                // with its own invoices and bank slips.
                loadChildren(voucherDto.getId(), voucherDto.getVoucherBills(), voucherDto.getVoucherInvoices(),
                    voucherDto.getVoucherBanks(), dtos);
                voucherDtoList.add(voucherDto);
            } else if (BusRelationHelper.ARCHIVE_BILL.equals(archiveType)) {
                billDtoList.add(loadBill(record.getLong("id"), dtos));
            }
        }
        return dtos;
    }

    /**
     * 读取档案数据，没有数据的档案不设置
     *
     * @param dtos 档案
     */
    public void loadDtoData(List<ArcBaseDto> dtos) {
        // A record reached both as a top record and as a child yields two DTOs with the same id;
        // both get the same row below.
        List<Long> ids = dtos.stream().map(ArcBaseDto::getId).collect(Collectors.toList());
        Map<Long, DynamicObject> rowMap = new HashMap<>();
        for (DynamicObject row : QueryServiceHelper.query(BusRelationHelper.ENTITY_BASE_BILL, DATA_FIELDS,
            new QFilter[]{new QFilter("id", "in", ids)})) {
            // Rows keyed by id so each DTO finds its row by lookup; if one id came back twice, the
            // later row wins.
            rowMap.put(row.getLong("id"), row);
        }
        for (ArcBaseDto dto : dtos) {
            // For an id with no row this sets null, replacing any row an earlier call had set.
            dto.setQueryObj(rowMap.get(dto.getId()));
        }
    }

    public List<ArcVoucherDto> getVoucherDtoList() {
        return voucherDtoList;
    }

    public List<ArcBillDto> getBillDtoList() {
        return billDtoList;
    }

    /**
     * The bill is collected before its children so dtos stays parent-first; the null bills
     * argument keeps bills from nesting under a bill.
     */
    private ArcBillDto loadBill(Long billId, List<ArcBaseDto> dtos) {
        ArcBillDto billDto = collect(dtos, new ArcBillDto(billId));
        loadChildren(billId, null, billDto.getBillInvoices(), billDto.getBillBanks(), dtos);
        return billDto;
    }

    /**
     * Adds the records that belong to parentId to the lists of their kind; bills is null for a
     * bill, which holds no bills.
     */
    private void loadChildren(Long parentId, List<ArcBillDto> bills, List<ArcInvoiceDto> invoices,
        List<ArcBankDto> banks, List<ArcBaseDto> dtos) {
        // getOrDefault yields an empty list for a parent with no related records, so the loop then
        // adds nothing.
        for (DynamicObject child : childrenByParent.getOrDefault(parentId, new ArrayList<>())) {
            Long childId = child.getLong("id");
            String archiveType = child.getString(BusRelationHelper.FIELD_ARCHIVE_TYPE);
            // A bill under a bill is skipped because bills is null there; children of any other
            // type are skipped as well.
            if (BusRelationHelper.ARCHIVE_BILL.equals(archiveType) && bills != null) {
                bills.add(loadBill(childId, dtos));
            } else if (BusRelationHelper.ARCHIVE_INVOICE.equals(archiveType)) {
                invoices.add(collect(dtos, new ArcInvoiceDto(childId)));
            } else if (BusRelationHelper.ARCHIVE_BANK.equals(archiveType)) {
                banks.add(collect(dtos, new ArcBankDto(childId)));
            }
        }
    }

    /**
     * Adds dto to the flat list and returns it with its own type, so a caller can register it and
     * keep using it in one expression.
     */
    private static <T extends ArcBaseDto> T collect(List<ArcBaseDto> dtos, T dto) {
        dtos.add(dto);
        return dto;
    }
}
