/*
 * Tests CacheHelper against the platform cache, with a fresh tenant for each test. Keys are stored
 * under a prefix of tenant and account joined by underscores, so a change of account hides earlier
 * values; COLLECT and EAFC keep separate keys, and a null cache name reads from EAFC. The tests
 * also cover sets, lists with removal by value and by index, counters, zero-padded serials counted
 * per filter map, and local values returned as they were stored.
 */
package kd.eafc.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.eafc.common.enumz.CacheDbEnum;

class CacheHelperTest {

    private static final CacheDbEnum EAFC = CacheDbEnum.EAFC;

    /**
     * Static so that the count carries over between test instances, since JUnit creates a new
     * instance for each test.
     */
    private static int tenant;

    /**
     * Each test runs in a tenant of its own, so that no key is left from another test.
     */
    @BeforeEach
    void openRequest() {
        RequestContext.set("t" + ++tenant, "100", 10L, 20L);
    }

    @Test
    void valuesAreScopedByTenantAccountAndCache() {
        CacheHelper.put(EAFC, "k", "v");
        CacheHelper.put(EAFC, "timed", "v2", 60);
        CacheHelper.put(EAFC, "map", Collections.singletonMap("field", "fv"), 60);
        // Reads the raw distributed cache named eafc with the prefixed key, showing where an EAFC
        // value is stored.
        assertEquals("v", CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("eafc")
            .get(CacheHelper.getCachePrefix() + "k"));
        // For tenant t3 and account 100 the prefix is t3_100_.
        assertEquals("t" + tenant + "_100_", CacheHelper.getCachePrefix());
        assertEquals("v2", CacheHelper.get(EAFC, "timed"));
        assertEquals("fv", CacheHelper.get(EAFC, "map", "field"));
        // The same key in COLLECT is a separate entry, so it is empty.
        assertNull(CacheHelper.get(CacheDbEnum.COLLECT, "k"));
        // A null cache name reads from the EAFC cache.
        assertEquals("v", CacheHelper.get(null, "k"));

        CacheHelper.remove(EAFC, "k");
        assertNull(CacheHelper.get(EAFC, "k"));
        CacheHelper.put(EAFC, "k", "v");
        RequestContext.set("t" + tenant, "200", 10L, 20L);
        // Same tenant with account 200: the prefix changes, so the value stored under account 100
        // is not seen.
        assertNull(CacheHelper.get(EAFC, "k"));
    }

    @Test
    void setsAddRemoveAndEmpty() {
        assertEquals(1, CacheHelper.addToSet(EAFC, "s", "a"));
        assertEquals(1, CacheHelper.addToSet(EAFC, "s", "b", 60));
        // Every add here returns 1, including this one, where a was already a member.
        assertEquals(1, CacheHelper.addToSet(EAFC, "s", new String[]{"a", "c"}));
        assertEquals(1, CacheHelper.addToSet(EAFC, "s", new String[]{"d"}, 60));
        assertTrue(CacheHelper.isSetMember(EAFC, "s", "c"));

        CacheHelper.removeSetValue(EAFC, "s", "c");
        assertFalse(CacheHelper.isSetMember(EAFC, "s", "c"));
        CacheHelper.removeSetValues(EAFC, "s", new String[]{"a"});
        // After removing c and a, the set holds b and d, in that order.
        assertArrayEquals(new String[]{"b", "d"}, CacheHelper.getSetValues(EAFC, "s"));
        CacheHelper.removeAllSetValues(EAFC, "s");
        assertArrayEquals(new String[0], CacheHelper.getSetValues(EAFC, "s"));
        // Clearing a set that is already empty is allowed.
        CacheHelper.removeAllSetValues(EAFC, "s");
        assertFalse(CacheHelper.isSetMember(EAFC, "none", "a"));
    }

    @Test
    void listsAddReadAndRemove() {
        CacheHelper.addList(EAFC, "l", "a");
        CacheHelper.addList(EAFC, "l", "b", 60);
        CacheHelper.addList(EAFC, "l", new String[]{"c", "b"});
        // Six entries now, a b c b d e, so index 2 is c.
        assertEquals(6, CacheHelper.addList(EAFC, "l", new String[]{"d", "e"}, 60));
        assertEquals("c", CacheHelper.getListObject(EAFC, "l", 2));

        // Removal by value drops only the first b, leaving a c b d e; index 0 then drops a, and an
        // absent value changes nothing.
        CacheHelper.removeListObject(EAFC, "l", "b");
        CacheHelper.removeListObject(EAFC, "l", 0);
        CacheHelper.removeListObject(EAFC, "l", "x");
        assertArrayEquals(new String[]{"c", "b", "d", "e"}, CacheHelper.getList(EAFC, "l"));
        assertFalse(CacheHelper.isListMember(EAFC, "l", "a"));
        assertTrue(CacheHelper.isListMember(EAFC, "l", "d"));
        // Removes indexes 1 and 2, b and d: the end index 3 is exclusive, leaving c and e.
        CacheHelper.removeListObjects(EAFC, "l", 1, 3);
        assertArrayEquals(new String[]{"c", "e"}, CacheHelper.getList(EAFC, "l"));
        CacheHelper.removeAllListObjects(EAFC, "l");
        assertEquals(0, CacheHelper.getListLength(EAFC, "l"));
    }

    @Test
    void countersShareOneKey() {
        // inc and decr share the key n, with or without a lifetime; a COLLECT counter of the same
        // name counts on its own.
        assertEquals(1, CacheHelper.inc(EAFC, "n"));
        assertEquals(2, CacheHelper.inc(EAFC, "n", 60));
        assertEquals(1, CacheHelper.decr(EAFC, "n", 60));
        assertEquals(1, CacheHelper.inc(CacheDbEnum.COLLECT, "n"));
    }

    @Test
    void customSerialPadsCutsAndCountsPerFilter() {
        LinkedHashMap<String, String> orgA = new LinkedHashMap<>();
        orgA.put("org", "A");
        orgA.put("year", "");
        LinkedHashMap<String, String> orgB = new LinkedHashMap<>();
        orgB.put("org", "B");
        orgB.put("year", null);
        // Serials are zero-padded to the given length and counted per filter map: the second A
        // call gives 0002 while B starts at 01.
        assertEquals("0001", CacheHelper.getCustomSerial(EAFC, "bill", orgA, 4));
        assertEquals("0002", CacheHelper.getCustomSerial(EAFC, "bill", orgA, 4));
        assertEquals("01", CacheHelper.getCustomSerial(EAFC, "bill", orgB, 2));

        // The counter key is the map written as key:value_ pairs, with null written as the text
        // null; the test seeds it at 12344.
        CacheHelper.put(EAFC, "org:B_year:null_", "12344");
        // The next count, 12345, cut to its last four digits gives 2345.
        assertEquals("2345", CacheHelper.getCustomSerial(EAFC, "bill", orgB, 4));
    }

    @Test
    void localValuesAreKeptAsGiven() {
        CacheHelper.setLocalVal("local-k", "v");
        Object value = new Object();
        CacheHelper.setLocalObjVal("local-o", value);
        // Local values come back as they were stored, and the object is the same instance.
        assertEquals("v", CacheHelper.getLocalVal("local-k"));
        assertEquals(value, CacheHelper.getLocalObjVal("local-o"));
    }
}
