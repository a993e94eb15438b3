/*
 * An archived bill with the invoices and bank slips that belong to it.
 */
package kd.eafc.common.dto.archive;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 单据档案
 */
public class ArcBillDto extends ArcBaseDto {

    private final List<ArcInvoiceDto> billInvoices = new ArrayList<>();

    private final List<ArcBankDto> billBanks = new ArrayList<>();

    public ArcBillDto(Long id) {
        super(id);
    }

    public List<ArcInvoiceDto> getBillInvoices() {
        return billInvoices;
    }

    public List<ArcBankDto> getBillBanks() {
        return billBanks;
    }
}
