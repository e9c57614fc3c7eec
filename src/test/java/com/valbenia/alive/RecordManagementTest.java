/*
 * Checks RecordManagement's storage. It covers the values each record reads before anything is
 * saved, and that saved values are read back by a second RecordManagement on the same Application.
 * It also covers an empty key, which is not stored, and the fallback when the prologue end holds
 * something other than text.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordManagementTest extends AppTestCase {

    @Test
    public void recordsStartAtTheirDefaults() {
        assertEquals("", records.loadThePrologueEnd());
        assertEquals("", records.loadEndChapter1());
        assertEquals("", records.loadEndChapter4());
        assertFalse(records.loadEmpathic());
        // Outcast and alive default to true, and the other flags to false.
        assertTrue(records.loadVecIsOutcast());
        assertFalse(records.loadMerciful());
        assertFalse(records.loadInstantTransmission());
        assertTrue(records.loadAlive());
    }

    @Test
    public void savedRecordsOutliveTheObjectThatSavedThem() {
        records.saveEndChapter2("42");
        records.saveMerciful(true);
        // setValue refuses an empty key and returns false.
        assertFalse(records.setValue("", "lost"));

        RecordManagement reopened = new RecordManagement(app);
        assertEquals("42", reopened.loadEndChapter2());
        assertTrue(reopened.loadMerciful());
        // With an empty key, getValue gives null even though a default is passed.
        assertNull(reopened.getValue("", "lost"));
    }

    @Test
    public void aPrologueEndThatIsNotTextFallsBackToThreeDaysAgo() {
        // A Boolean stored where a day string is expected. Loading returns the day three days back
        // and writes that string back. On day 100 both calls give "97".
        records.setValue(RecordManagement.ITEM_PROLOGUE_END, true);
        String threeDaysAgo = String.valueOf(dayOfYear() - 3);
        assertEquals(threeDaysAgo, records.loadThePrologueEnd());
        assertEquals(threeDaysAgo, records.getValue(RecordManagement.ITEM_PROLOGUE_END, ""));
    }
}
