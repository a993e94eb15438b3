/*
 * An archived bank slip.
 */
package kd.eafc.common.dto.archive;

/**
 * 描述 : 银行回单档案
 */
public class ArcBankDto extends ArcBaseDto {

    public ArcBankDto(Long id) {
        super(id);
    }
}
