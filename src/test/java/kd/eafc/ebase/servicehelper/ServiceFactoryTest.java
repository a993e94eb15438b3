/*
 * Checks ServiceFactory.getService: a registered name yields an ArchiveTransferPermUpgradeService
 * shared across calls, and an unknown or null name throws KDBizException.
 */
package kd.eafc.ebase.servicehelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.eafc.base.upgrade.service.ArchiveTransferPermUpgradeService;

class ServiceFactoryTest {

    @Test
    void registeredNameGivesOneSharedInstance() {
        Object service = ServiceFactory.getService("ArchiveTransferPermUpgradeService");
        assertInstanceOf(ArchiveTransferPermUpgradeService.class, service);
        // assertSame demands the identical object, so a lookup that built a fresh instance on each
        // call would fail here.
        assertSame(service, ServiceFactory.getService("ArchiveTransferPermUpgradeService"));
    }

    @Test
    void unknownOrNullNameThrowsNamingIt() {
        // The requested name appears in brackets before the fixed text; for the null name below
        // only the exception type is checked.
        assertEquals("[Nope]对应的服务实现未找到",
            assertThrows(KDBizException.class, () -> ServiceFactory.getService("Nope")).getMessage());
        assertThrows(KDBizException.class, () -> ServiceFactory.getService(null));
    }
}
