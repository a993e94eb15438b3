/*
 * Null checks on objects.
 */
package kd.eafc.common.util;

/**
 * 对象工具类
 */
public class ObjectUtil {

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
