/*
 * Stand-in for the platform's string utilities.
 */
package kd.bos.dataentity.utils;

import java.util.Objects;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    public static boolean equals(String str1, String str2) {
        return Objects.equals(str1, str2);
    }
}
