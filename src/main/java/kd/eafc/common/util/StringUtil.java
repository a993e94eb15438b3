/*
 * Blank checks on strings; a string of white space only counts as blank.
 */
package kd.eafc.common.util;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return !StringUtils.isNotBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }
}
