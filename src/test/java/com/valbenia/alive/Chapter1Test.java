/*
 * Drives Chapter1 with Go On and its two options, checking the typed text, which buttons stay, and
 * what the chapter saves. It saves the empathic choice, and today's day as the chapter's end,
 * before the last press returns to Prologue. Each test starts from default records, so the second
 * test saves empathic as true first to show that option 1 writes false itself.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class Chapter1Test extends AppTestCase {

    @Test
    public void chapter1WalksToItsEndAndSavesTheEmpathicChoice() {
        Chapter1 chapter = launch(Chapter1.class);
        assertEquals(s(R.string.newtransmission), shown(chapter.atvText));
        assertEquals(s(R.string.patchit), shown(chapter.btGoOn));
        // The loop counter names the state reached, so three presses go from state 0 to state 3,
        // where the choice is offered.
        for (int state = 1; state <= 3; state++) {
            press(chapter.btGoOn);
        }
        assertEquals(s(R.string.chapter1statement3), shown(chapter.atvText));

        press(chapter.btOption2);
        assertEquals(s(R.string.chapter1answer32), shown(chapter.atvText));
        assertTrue(records.loadEmpathic());
        // Once answered, option 1 is hidden, so the choice cannot be made twice.
        assertEquals(View.GONE, chapter.btOption1.getVisibility());

        for (int state = 4; state <= 6; state++) {
            press(chapter.btGoOn);
        }
        assertEquals(s(R.string.chapter1statement6), shown(chapter.atvText));
        // The end day is already saved while statement 6 is on screen, before the press that
        // leaves the chapter.
        assertEquals(today(), records.loadEndChapter1());

        press(chapter.btGoOn);
        assertEquals(Prologue.class.getName(), nextStarted(chapter));
        assertTrue(chapter.isFinishing());
    }

    @Test
    public void theFirstOptionAtState3IsNotEmpathic() {
        // Saved as true first, because false is also the default and would prove nothing.
        records.saveEmpathic(true);
        Chapter1 chapter = launch(Chapter1.class);
        for (int state = 1; state <= 3; state++) {
            press(chapter.btGoOn);
        }
        press(chapter.btOption1);
        assertEquals(s(R.string.chapter1answer31), shown(chapter.atvText));
        assertFalse(records.loadEmpathic());
    }
}
