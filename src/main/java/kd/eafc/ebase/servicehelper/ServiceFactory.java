/*
 * Resolves a fixed set of service names to implementation class names and returns an instance from
 * TypesContainer for the matched class. The name-to-class table is filled once at class load and
 * then only read, so lookups never change it.
 */
package kd.eafc.ebase.servicehelper;

import com.google.common.collect.Maps;

import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 描述 : 服务实例工厂
 */
public class ServiceFactory {
    
    /**
     * Keys are the names callers pass to getService; values are fully qualified class names, so a
     * mistyped class name surfaces only when that service is requested.
     */
    private static final Map<String, String> serviceMap = Maps.newHashMapWithExpectedSize(8);

    static {
        serviceMap.put("EafcLicenseService", "kd.eafc.common.service.impl.EafcLicenseServiceImpl");
        serviceMap.put("PermissionUpgradeService", "kd.eafc.base.upgrade.service.PermissionUpgradeService");
        serviceMap.put("BoxRelationUpgradeService", "kd.eafc.base.upgrade.service.BoxRelationUpgradeService");
        serviceMap.put("LicenseUpgradeService", "kd.eafc.base.upgrade.service.LicenseUpgradeService");
        serviceMap.put("DataStautsUpgradeService", "kd.eafc.base.upgrade.service.DataStautsUpgradeService");
        serviceMap.put("ArchiveTransferPermUpgradeService", "kd.eafc.base.upgrade.service.ArchiveTransferPermUpgradeService");
    }
    
    /**
     * Returns Object, so callers must cast to the expected service type.
     */
    public static Object getService(String serviceName) {
        String className = serviceMap.get(serviceName);
        // A null or unregistered name yields null from the map and is reported as a business
        // exception naming the requested service.
        if (className == null) {
            throw new KDBizException(String.format(ResManager.loadKDString("[%s]对应的服务实现未找到", "ServiceFactory_0", "eafc-base", new Object[]{}), serviceName));
        }
        return TypesContainer.getOrRegisterSingletonInstance(className);
    }
}
