/*
 * Checks ChapterManager's rules, read from RecordManagement. The next chapter is the count of
 * chapters whose end day is set. A chapter plays only on a day other than the previous end, unless
 * instant transmission is on. unlockAChapter rewrites the latest end day to "0", so Prologue opens
 * the next chapter at once.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChapterManagerTest extends AppTestCase {

    @Test
    public void theNextChapterFollowsTheSavedEndDays() {
        // With no end saved, chapter 0 comes next.
        assertEquals(0, ChapterManager.pickChapter());
        // Values such as "10" are arbitrary: only which ends are set decides the chapter.
        records.saveTheEnd("10");
        assertEquals(1, ChapterManager.pickChapter());
        records.saveEndChapter1("11");
        assertEquals(2, ChapterManager.pickChapter());
        records.saveEndChapter2("12");
        assertEquals(3, ChapterManager.pickChapter());
        records.saveEndChapter3("13");
        assertEquals(4, ChapterManager.pickChapter());
        records.saveEndChapter4("14");
        assertEquals(5, ChapterManager.pickChapter());
    }

    @Test
    public void aChapterPlaysOnAnotherDayThanTheLastEndOrWithInstantTransmission() {
        records.saveTheEnd(today());
        records.saveEndChapter1(yesterday());
        // Chapter 0 plays with nothing before it. Chapter 1 follows an end saved today, so it
        // waits. Chapter 2 follows an end saved yesterday, so it plays.
        assertTrue(ChapterManager.shouldPlayChapter(0));
        assertFalse(ChapterManager.shouldPlayChapter(1));
        assertTrue(ChapterManager.shouldPlayChapter(2));

        records.saveInstantTransmission(true);
        assertTrue(ChapterManager.shouldPlayChapter(1));
    }

    @Test
    public void theUnlockedChapterOpensFromPrologue() {
        records.saveTheEnd(today());
        records.saveEndChapter1(today());
        records.saveEndChapter2(today());
        ChapterManager.unlockAChapter();
        // Only the latest saved end is rewritten, and chapter 1 keeps today.
        assertEquals("0", records.loadEndChapter2());
        assertEquals(today(), records.loadEndChapter1());

        Prologue prologue = launch(Prologue.class);
        // "0" never equals a day of the year, which runs from 1 to 366, so chapter 3 is due and
        // Prologue forwards to it.
        assertEquals(Chapter3.class.getName(), nextStarted(prologue));
        assertTrue(prologue.isFinishing());
    }
}
