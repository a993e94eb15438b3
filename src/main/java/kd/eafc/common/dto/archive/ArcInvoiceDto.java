/*
 * An archived invoice.
 */
package kd.eafc.common.dto.archive;

/**
 * 描述 : 发票档案
 */
public class ArcInvoiceDto extends ArcBaseDto {

    public ArcInvoiceDto(Long id) {
        super(id);
    }
}
