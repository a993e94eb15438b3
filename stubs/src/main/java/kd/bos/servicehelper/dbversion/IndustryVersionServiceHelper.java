/*
 * Stand-in for the platform's version service: the version recorded for a product and vendor.
 */
package kd.bos.servicehelper.dbversion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dbversion.IndustryVersionInfo;

public class IndustryVersionServiceHelper {

    private static final Map<String, IndustryVersionInfo> versions = new ConcurrentHashMap<>();

    /**
     * Stand-in only: plays the platform's part of recording an installed version.
     */
    public static void setVersion(String product, String vendor, String version) {
        versions.put(product + '/' + vendor, new IndustryVersionInfo(version));
    }

    public static IndustryVersionInfo getVersion(String product, String vendor) {
        return versions.get(product + '/' + vendor);
    }
}
