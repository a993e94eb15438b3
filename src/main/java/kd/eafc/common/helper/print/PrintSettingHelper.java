/*
 * Reads whether printing runs asynchronously; only the exact string "true" enables it, and "true"
 * is passed as the second argument to getValueIfEmpty.
 */
package kd.eafc.common.helper.print;

import kd.eafc.common.helper.ConfigHelper;

/**
 * @Description: 打印设置
 */
public class PrintSettingHelper {

    private static final String KEY_ISASYNC = "eafc_print_isasync";// 异步打印的配置项

    /**
     * 是否为异步打印
     * 
     * @return boolean
     */
    public static boolean isPrintAsyncEnabled() {
        return "true".equals(ConfigHelper.getValueIfEmpty(KEY_ISASYNC, "true"));
    }

}
