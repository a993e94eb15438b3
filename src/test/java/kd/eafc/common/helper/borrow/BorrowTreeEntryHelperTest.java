/*
 * Tests that buildTreeEntry fills a volume's treeentryentity from the archive records linked to
 * the volume id, which is passed as a string. Records whose eafc_volume_relationid equals that id
 * become top rows with pid 0, and their children and grandchildren, found through eafc_parentid,
 * follow each parent with pid set to the parent's id. A missing volume, a volume whose business
 * number is blank, or a volume with no records leaves the existing rows untouched.
 */
package kd.eafc.common.helper.borrow;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.servicehelper.QueryServiceHelper;

class BorrowTreeEntryHelperTest {

    /**
     * Used both as volume 1's business and as each archive's eafc_business; rows are expected to
     * carry its id 7 as businesstype.
     */
    private static final DynamicObject BUSINESS = new DynamicObject().set("id", 7L).set("number", "AP");

    private final DynamicObject volume = new DynamicObject();

    @BeforeEach
    void saveVolume() {
        QueryServiceHelper.clear();
        QueryServiceHelper.save("eafc_volume", new DynamicObject().set("id", 1L).set("eafc_eafc_business", BUSINESS));
        // Volume 2's business number is a single space, which the second test expects to count as
        // blank.
        QueryServiceHelper.save("eafc_volume", new DynamicObject().set("id", 2L)
            .set("eafc_eafc_business", new DynamicObject().set("number", " ")));
        // A row already present: the first test expects it replaced, and the second expects it
        // kept.
        volume.getDynamicObjectCollection("treeentryentity").add(new DynamicObject().set("id", 99L));
    }

    /**
     * Each archive gets the file code F plus its id, so a row's filecode shows which record it
     * came from.
     */
    private static DynamicObject saveArchive(long id, String archiveType, long parentId, long volumeId) {
        DynamicObject archive = new DynamicObject().set("id", id).set("eafc_archive_type", archiveType)
            .set("eafc_parentid", parentId).set("eafc_volume_relationid", volumeId).set("eafc_business", BUSINESS)
            .set("eafc_file_code", "F" + id);
        QueryServiceHelper.save("eafc_base_bill", archive);
        return archive;
    }

    private DynamicObjectCollection rows() {
        return volume.getDynamicObjectCollection("treeentryentity");
    }

    @Test
    void fillsTheVolumesTreeParentsFirst() {
        saveArchive(1, "eafc_voucher", 0, 1);
        saveArchive(2, "eafc_bill", 1, 0);
        saveArchive(3, "eafc_invoice", 2, 0);
        saveArchive(4, "eafc_bank_receipt", 2, 0);
        saveArchive(5, "eafc_voucher", 0, 1);
        saveArchive(6, "eafc_invoice", 5, 0);
        // Only record 7 carries the optional fields; record 1's row shows the values expected when
        // they are absent.
        saveArchive(7, "eafc_bill", 0, 1).set("eafc_volume_serial_no", 3).set("eafc_period_new", "2026-12")
            .set("eafc_filecount", 2).set("eafc_pagecount", 9).set("eafc_general_org", new DynamicObject().set("id", 11L))
            .set("eafc_book_type", new DynamicObject().set("id", 12L)).set("eafc_file_sign", "S").set("eafc_storage_period", "30")
            .set("eafc_encrypt_type", "E").set("eafc_entity_status", "A").set("eafc_duty_user", "du")
            .set("eafc_open_log", "open").set("eafc_source_system", "gl");
        // Record 8 belongs to volume 3, so it must not appear.
        saveArchive(8, "eafc_bill", 0, 3);

        BorrowTreeEntryHelper.buildTreeEntry(new AbstractFormDataModel(volume), "1");

        // Depth-first order: each top row, then its children and their children, before the next
        // top record.
        assertEquals("1/0 2/1 3/2 4/2 5/0 6/5 7/0", rows().stream()
            .map(row -> row.get("id") + "/" + row.get("pid")).collect(Collectors.joining(" ")));
        DynamicObject voucher = rows().get(0);
        // Defaults traced from record 1: serial 0, file and page counts of 1, an empty period;
        // fileid is the record's id.
        assertArrayEquals(new Object[]{7L, 0, "F1", 1, 1, "", 1L},
            new Object[]{voucher.get("businesstype"), voucher.get("volumeserialno"), voucher.get("filecode"),
                voucher.get("filecount"), voucher.get("pagecount"), voucher.get("period"), voucher.get("fileid")});
        DynamicObject bill = rows().get(6);
        // Reference fields arrive as their ids, 11 and 12, and plain fields are copied as saved.
        assertArrayEquals(new Object[]{3, "F7", "S", 11L, 12L, "2026-12", "30", "E", "A", 2, 9, "du", "open", "gl", 7L},
            new Object[]{bill.get("volumeserialno"), bill.get("filecode"), bill.get("filesign"), bill.get("generalorg"),
                bill.get("booktype"), bill.get("period"), bill.get("storageperiod"), bill.get("encrypttype"),
                bill.get("entitystatus"), bill.get("filecount"), bill.get("pagecount"), bill.get("dutyuser"),
                bill.get("openlog"), bill.get("sourcesystem"), bill.get("fileid")});
    }

    @Test
    void missingVolumeBlankBusinessOrNoRecordsLeaveRowsAsTheyWere() {
        saveArchive(1, "eafc_voucher", 0, 2);
        // Volume 404 does not exist, 2 has a blank business number, and 1 now has no records,
        // since record 1 sits in volume 2.
        for (String volumeId : new String[]{"404", "2", "1"}) {
            BorrowTreeEntryHelper.buildTreeEntry(new AbstractFormDataModel(volume), volumeId);
            assertEquals(1, rows().size());
            assertEquals(99L, rows().get(0).get("id"));
        }
    }
}
