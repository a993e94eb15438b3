/*
 * An archived voucher with the bills, invoices and bank slips that belong to it.
 */
package kd.eafc.common.dto.archive;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 凭证档案
 */
public class ArcVoucherDto extends ArcBaseDto {

    private final List<ArcBillDto> voucherBills = new ArrayList<>();

    private final List<ArcInvoiceDto> voucherInvoices = new ArrayList<>();

    private final List<ArcBankDto> voucherBanks = new ArrayList<>();

    public ArcVoucherDto(Long id) {
        super(id);
    }

    public List<ArcBillDto> getVoucherBills() {
        return voucherBills;
    }

    public List<ArcInvoiceDto> getVoucherInvoices() {
        return voucherInvoices;
    }

    public List<ArcBankDto> getVoucherBanks() {
        return voucherBanks;
    }
}
