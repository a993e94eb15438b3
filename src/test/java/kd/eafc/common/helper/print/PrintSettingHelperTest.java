/*
 * Tests isPrintAsyncEnabled on config key eafc_print_isasync: no row, a blank value and "true" all
 * mean asynchronous printing, while "false" turns it off.
 */
package kd.eafc.common.helper.print;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;

class PrintSettingHelperTest {

    private static void save(String value) {
        // Clearing first leaves exactly one saved row for the key.
        QueryServiceHelper.clear();
        QueryServiceHelper.save("eafc_config", new DynamicObject().set("eafc_key", "eafc_print_isasync").set("eafc_value", value));
    }

    @Test
    void asyncUnlessAnotherValueIsSaved() {
        QueryServiceHelper.clear();
        assertTrue(PrintSettingHelper.isPrintAsyncEnabled());
        save(" ");
        assertTrue(PrintSettingHelper.isPrintAsyncEnabled());
        save("true");
        assertTrue(PrintSettingHelper.isPrintAsyncEnabled());
        save("false");
        assertFalse(PrintSettingHelper.isPrintAsyncEnabled());
    }
}
