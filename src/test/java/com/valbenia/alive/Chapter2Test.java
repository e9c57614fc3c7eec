/*
 * Covers Chapter2, whose statements at states 3, 6 and 7 come as alert dialogs rather than only
 * typed text. Go On is hidden while such a dialog waits, and answering OK moves the state on.
 * chapterAt replays the one sequence that reaches a state, so a test can start at a later choice.
 * The tests check which answer at state 8 saves merciful, and that both answers there save the end
 * day. They also check that refusals at states 5, 6 and 7 close the chapter with no end saved.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class Chapter2Test extends AppTestCase {

    /**
     * Message of the most recently shown alert dialog, as a String.
     */
    private String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void chapter2WalksThroughItsWarningsAndSavesTheMercifulChoice() {
        Chapter2 chapter = launch(Chapter2.class);
        for (int state = 1; state <= 3; state++) {
            press(chapter.btGoOn);
        }
        assertEquals(s(R.string.chapter2statement3), latestDialogMessage());
        // Hidden, so state 3 can only be left through the dialog.
        assertEquals(View.INVISIBLE, chapter.btGoOn.getVisibility());
        answerLatestDialog(OK);
        assertEquals(s(R.string.chapter2statement4), shown(chapter.atvText));

        // Two presses go from state 4 to state 6.
        press(chapter.btGoOn);
        press(chapter.btGoOn);
        assertEquals(s(R.string.chapter2statement6), shown(chapter.atvText));
        assertEquals(View.INVISIBLE, chapter.btGoOn.getVisibility());
        // At state 6, option 1 brings dialog answer61, and OK on it leads to state 7.
        press(chapter.btOption1);
        assertEquals(s(R.string.chapter2answer61), latestDialogMessage());
        answerLatestDialog(OK);
        assertEquals(s(R.string.chapter2statement7), shown(chapter.atvText));
        // At state 7, option 2 brings dialog answer72, and OK leads to state 8. BUTTON_NEGATIVE on
        // the same dialog ends the chapter instead.
        press(chapter.btOption2);
        assertEquals(s(R.string.chapter2answer72), latestDialogMessage());
        answerLatestDialog(OK);
        assertEquals(s(R.string.chapter2statement8), shown(chapter.atvText));

        // At state 8, option 1 is the merciful answer, and Go On turns into goodbye.
        press(chapter.btOption1);
        assertTrue(records.loadMerciful());
        assertEquals(s(R.string.chapter2answer81), shown(chapter.atvText));
        assertEquals(s(R.string.goodbye), shown(chapter.btGoOn));
        assertEquals(today(), records.loadEndChapter2());

        press(chapter.btGoOn);
        assertEquals(Prologue.class.getName(), nextStarted(chapter));
        assertTrue(chapter.isFinishing());
    }

    /** Goes on to the given state the only way the story allows. */
    private Chapter2 chapterAt(int state) {
        Chapter2 chapter = launch(Chapter2.class);
        // Reads the chapter's state field directly, and each branch moves the state by one. For
        // example, chapterAt(8) presses Go On at 0, 1 and 2, answers OK at 3, presses Go On at 4
        // and 5, then option 1 and OK at 6, then option 2 and OK at 7.
        while (chapter.state < state) {
            if (chapter.state == 3) {
                answerLatestDialog(OK);
            } else if (chapter.state == 6) {
                press(chapter.btOption1);
                answerLatestDialog(OK);
            } else if (chapter.state == 7) {
                press(chapter.btOption2);
                answerLatestDialog(OK);
            } else {
                press(chapter.btGoOn);
            }
        }
        return chapter;
    }

    @Test
    public void erasingNullSavesNoMercy() {
        // Saved as true first, so a false load shows that option 2 writes it.
        records.saveMerciful(true);
        Chapter2 chapter = chapterAt(8);
        press(chapter.btOption2);
        assertFalse(records.loadMerciful());
        assertEquals(s(R.string.chapter2answer82), shown(chapter.atvText));
        assertEquals(s(R.string.delete), shown(chapter.btGoOn));
        assertEquals(today(), records.loadEndChapter2());
    }

    @Test
    public void refusalsCloseTheChapterWithoutSavingItsEnd() {
        // At states 5 and 6, option 2 finishes the chapter at once. Each pass launches a fresh
        // Chapter2.
        for (int state : new int[] {5, 6}) {
            Chapter2 chapter = chapterAt(state);
            press(chapter.btOption2);
            assertTrue(chapter.isFinishing());
        }

        Chapter2 chapter = chapterAt(7);
        press(chapter.btOption2);
        // Refusing the state 7 dialog, rather than pressing OK, stops the chapter with a toast.
        answerLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(s(R.string.programstopped), ShadowToast.getTextOfLatestToast());
        assertTrue(chapter.isFinishing());
        // The empty default shows that no end day was written.
        assertEquals("", records.loadEndChapter2());
    }
}
