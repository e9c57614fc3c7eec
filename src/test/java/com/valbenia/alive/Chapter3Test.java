/*
 * Plays Chapter3, whose path depends on the merciful, Vec-outcast and alive records left by
 * earlier chapters. pressToTheEnd presses Go On until the button reads restartall. It counts the
 * presses and keeps the text shown before the last one, so each route is told apart by its length
 * and its final part. The tests also check what reaching the end does: it saves the end day,
 * starts the market URI and shows the tip. restartall then clears the records and returns to
 * Prologue.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Chapter3Test extends AppTestCase {

    /** Presses Go On until the ending is over; returns the presses taken and the last part shown. */
    private Object[] pressToTheEnd(Chapter3 chapter) {
        // If the button already reads restartall, the result is 0 presses and a null part.
        String lastPart = null;
        int presses = 0;
        // The button label is the only stop condition, so a route that never shows restartall
        // keeps pressing.
        while (!shown(chapter.btGoOn).equals(s(R.string.restartall))) {
            // Read before the press, so the part kept is the one the final press replaced with the
            // ending.
            lastPart = shown(chapter.atvText);
            press(chapter.btGoOn);
            presses++;
        }
        // presses is boxed to an Integer here, so assertEquals(33, end[0]) compares two Integers
        // and passes only on equal values.
        return new Object[] {presses, lastPart};
    }

    @Test
    public void chapter3DialogueLeadsToTheEndingAndRestartAll() {
        // Both true, which picks the "a" lines of the dialogue.
        records.saveEmpathic(true);
        records.saveMerciful(true);
        Chapter3 chapter = launch(Chapter3.class);
        press(chapter.btGoOn);
        press(chapter.btGoOn);
        assertEquals(s(R.string.chapter3statement2), shown(chapter.atvText));
        press(chapter.btOption2);
        assertEquals(s(R.string.chapter3statement3a), shown(chapter.atvText));
        assertEquals(s(R.string.chapter3question31a), shown(chapter.btOption1));

        press(chapter.btOption1);
        assertEquals(s(R.string.chapter3answer31a), shown(chapter.atvText));
        // Asking question31a saves outcast as false, where the default is true.
        assertFalse(records.loadVecIsOutcast());
        assertEquals(s(R.string.dots), shown(chapter.btGoOn));

        Object[] end = pressToTheEnd(chapter);
        assertEquals(33, end[0]);
        assertEquals(s(R.string.chapter3goodpart29a), end[1]);
        assertEquals(s(R.string.chapter3ending), shown(chapter.atvText));
        // The end starts an implicit view of a market URI, so nextStarted gives its data string.
        assertEquals("market://details?id=com.playdata.ai", nextStarted(chapter));
        assertEquals(today(), records.loadEndChapter3());
        assertEquals(s(R.string.tip), ShadowToast.getTextOfLatestToast());

        // restartall resets the records and reopens Prologue.
        press(chapter.btGoOn);
        assertEquals("", records.loadEndChapter3());
        assertEquals("", records.loadThePrologueEnd());
        // Outcast and merciful are back at their defaults of true and false.
        assertTrue(records.loadVecIsOutcast());
        assertFalse(records.loadMerciful());
        assertEquals(Prologue.class.getName(), nextStarted(chapter));
        assertTrue(chapter.isFinishing());
    }

    @Test
    public void theEndWithNoStoreAppStillShowsTheClosingScreen() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents that
        // no activity resolves. The ending must still be shown and saved even so.
        shadowOf(app).checkActivities(true);
        Chapter3 chapter = launch(Chapter3.class);
        press(chapter.btGoOn);
        press(chapter.btGoOn);
        press(chapter.btOption2);
        pressToTheEnd(chapter);
        assertEquals(s(R.string.chapter3ending), shown(chapter.atvText));
        assertEquals(today(), records.loadEndChapter3());
    }

    @Test
    public void eachEndingRouteReachesTheEndAtItsOwnPart() {
        // merciful, Vec an outcast, alive: presses from the first part to theEnd, and the last part
        Object[][] routes = {
                {true, true, true, 37, R.string.chapter3badpart213a},
                {false, true, true, 26, R.string.chapter3badpart211bc},
                {false, true, false, 25, R.string.chapter3badpart210b},
                {false, false, true, 24, R.string.chapter3goodpart29b},
        };
        // Saved before launching, so the chapter starts on the route named by the row.
        for (Object[] route : routes) {
            records.saveMerciful((Boolean) route[0]);
            records.saveVecIsOutcast((Boolean) route[1]);
            records.saveAlive((Boolean) route[2]);
            Chapter3 chapter = launch(Chapter3.class);
            press(chapter.btGoOn);
            press(chapter.btGoOn);
            press(chapter.btOption2);
            // The same answer at state 2 opens every route, so the rows differ only by the saved
            // records.
            assertEquals(s(R.string.chapter3answer22), shown(chapter.atvText));

            // Go On at state 2 skips the last choice and shows the first part at once
            Object[] end = pressToTheEnd(chapter);
            assertEquals(route[3], end[0]);
            assertEquals(s((Integer) route[4]), end[1]);
        }
    }
}
