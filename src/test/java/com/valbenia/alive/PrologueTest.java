/*
 * Drives Prologue, which is both the story's opening and the wait screen between chapters. The
 * tests walk the six statements, show how the last choice saves alive, and show that instant
 * transmission restarts at once. They check which ending text the wait screen shows for given
 * records. They also cover the reset after chapter 3 and the forwarding to a due chapter. The last
 * test steps the main looper by hand to watch AnimatedTextView type and replace text.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PrologueTest extends AppTestCase {

    @Test
    public void goOnShowsTheNextStateTypedOut() {
        Prologue prologue = launch(Prologue.class);
        // One press goes from state 0 to state 1 and sets both option labels.
        press(prologue.btGoOn);

        assertEquals(s(R.string.statement1), shown(prologue.atvText));
        assertEquals(s(R.string.statement1question1), shown(prologue.btOption1));
        assertEquals(s(R.string.statement1question2), shown(prologue.btOption2));
    }

    @Test
    public void prologueWalksToTheWaitScreenAndSavesTheLastChoice() {
        Prologue prologue = launch(Prologue.class);
        for (int state = 1; state <= 6; state++) {
            press(prologue.btGoOn);
        }
        assertEquals(s(R.string.statement6), shown(prologue.atvText));
        assertEquals(s(R.string.goodbye), shown(prologue.btGoOn));

        // Option 2 at state 6 saves alive as false, where the default is true.
        press(prologue.btOption2);
        assertEquals(s(R.string.statement6answer2), shown(prologue.atvText));
        assertFalse(records.loadAlive());

        // Ending the prologue saves today and turns to the wait screen in the same activity.
        press(prologue.btGoOn);
        assertEquals(today(), records.loadThePrologueEnd());
        assertEquals(s(R.string.finished), shown(prologue.atvText));
        assertEquals(s(R.string.watchvideo), shown(prologue.btOption2));
        assertEquals(s(R.string.acceleratetransmissions), shown(prologue.btGoOn));
        assertFalse(prologue.isFinishing());
    }

    @Test
    public void withInstantTransmissionTheLastStateRestartsAtOnce() {
        // alive is set to false first, so the load after option 1 shows the write.
        records.saveInstantTransmission(true);
        records.saveAlive(false);
        Prologue prologue = launch(Prologue.class);
        for (int state = 1; state <= 6; state++) {
            press(prologue.btGoOn);
        }
        press(prologue.btOption1);
        assertTrue(records.loadAlive());

        // With instant transmission, the end restarts Prologue instead of showing the wait screen.
        press(prologue.btGoOn);
        assertEquals(today(), records.loadThePrologueEnd());
        assertEquals(Prologue.class.getName(), nextStarted(prologue));
        assertTrue(prologue.isFinishing());
    }

    @Test
    public void waitScreenShowsTheEndingOfTheLastChapterPlayed() {
        // Each check launches a new Prologue, and the text follows the latest end saved. A
        // prologue end gives finished plus the toast, and a chapter 1 end gives chapter1ending. A
        // chapter 2 end gives finished until merciful is saved, then chapter2ending.
        records.saveTheEnd(today());
        assertWaitScreenShows(R.string.finished);
        assertEquals(s(R.string.transmissiontime), ShadowToast.getTextOfLatestToast());

        records.saveEndChapter1(today());
        assertWaitScreenShows(R.string.chapter1ending);

        records.saveEndChapter2(today());
        assertWaitScreenShows(R.string.finished);
        records.saveMerciful(true);
        assertWaitScreenShows(R.string.chapter2ending);
    }

    private void assertWaitScreenShows(int text) {
        Prologue prologue = launch(Prologue.class);
        assertEquals(s(text), shown(prologue.atvText));
        assertEquals(s(R.string.watchvideo), shown(prologue.btOption2));
        assertFalse(prologue.isFinishing());
    }

    @Test
    public void afterChapter3RestartAllResetsEveryRecord() {
        records.saveTheEnd(today());
        records.saveEndChapter1(today());
        records.saveEndChapter2(today());
        records.saveEndChapter3(today());
        records.saveMerciful(true);
        records.saveEmpathic(true);
        // Set to false, away from its default, so the reset can be seen restoring it.
        records.saveVecIsOutcast(false);
        Prologue prologue = launch(Prologue.class);
        assertEquals(s(R.string.chapter3ending), shown(prologue.atvText));
        assertEquals(s(R.string.tip), ShadowToast.getTextOfLatestToast());
        // The video button is gone, and Go On alone remains, labelled restartall.
        assertEquals(View.GONE, prologue.btOption2.getVisibility());
        assertEquals(s(R.string.restartall), shown(prologue.btGoOn));

        press(prologue.btGoOn);
        assertEquals(0, ChapterManager.pickChapter());
        assertEquals("", records.loadEndChapter1());
        assertEquals("", records.loadEndChapter2());
        assertEquals("", records.loadEndChapter3());
        assertFalse(records.loadMerciful());
        assertFalse(records.loadEmpathic());
        assertTrue(records.loadVecIsOutcast());
        // After the reset, alive reads false rather than its true default.
        assertFalse(records.loadAlive());
        assertEquals(Prologue.class.getName(), nextStarted(prologue));
        assertTrue(prologue.isFinishing());
    }

    @Test
    public void theChapterDueOpensFromPrologue() {
        // A prologue that ended yesterday makes chapter 1 due, so launching forwards to it and
        // finishes.
        records.saveTheEnd(yesterday());
        Prologue prologue = launch(Prologue.class);
        assertEquals(Chapter1.class.getName(), nextStarted(prologue));
        assertTrue(prologue.isFinishing());
    }

    @Test
    public void textIsTypedOneCharacterPerDelayAndANewTextReplacesIt() {
        Prologue prologue = launch(Prologue.class);
        // Called after launch's idle, when the first text is already fully typed.
        prologue.atvText.animateText(s(R.string.statement1));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 50 ms of the default delay adds one character: one after 50 ms, two after 100 ms.
        looper.idleFor(Duration.ofMillis(50));
        assertEquals(s(R.string.statement1).substring(0, 1), shown(prologue.atvText));
        looper.idleFor(Duration.ofMillis(50));
        assertEquals(s(R.string.statement1).substring(0, 2), shown(prologue.atvText));

        // No idle here. Option 1 starts a new text, which clears the view at once and cancels the
        // step still pending for statement1.
        prologue.btOption1.performClick();
        assertEquals("", shown(prologue.atvText));
        looper.idleFor(Duration.ofMillis(50));
        assertEquals(s(R.string.statement0answer1).substring(0, 1), shown(prologue.atvText));
        idle();
        assertEquals(s(R.string.statement0answer1), shown(prologue.atvText));
    }
}
