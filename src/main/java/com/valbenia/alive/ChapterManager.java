/*
 * Decides which chapter comes next and whether it may play now, using the end days that chapters
 * save as day-of-year strings in RecordManagement.self. pickChapter finds the first chapter whose
 * predecessor's end record is filled. shouldPlayChapter compares that predecessor's day with
 * today, and getIntentOpenChapter turns the number into an activity Intent. unlockAChapter writes
 * "0" into a record so a waiting chapter can play.
 */
package com.valbenia.alive;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.GregorianCalendar;

public class ChapterManager {

	/**
	 * Cases 2 to 5 overwrite the predecessor's end day with "0"; since DAY_OF_YEAR is never 0,
	 * shouldPlayChapter then sees a nonzero gap and returns true. A pick of 0 leaves every record
	 * as it is.
	 */
	public static void unlockAChapter()
	{
		Log.e("", "Unlocking chapter " + pickChapter());
		switch(pickChapter())
		{
		case 1:
			RecordManagement.self.saveTheEnd("0");
			break;
		case 2:
			RecordManagement.self.saveEndChapter1("0");
			break;
		case 3:
			RecordManagement.self.saveEndChapter2("0");
			break;
		case 4:
			RecordManagement.self.saveEndChapter3("0");
			break;
		case 5:
			RecordManagement.self.saveEndChapter4("0");
			break;
		}
	}

	// The next chapter is the first one whose predecessor has a saved end day
	public static int pickChapter()
	{
		// An empty string means that step has not ended; for example, with the prologue and
		// chapter 1 ended and chapter 2 empty, this returns 2, and with all four chapter ends
		// filled it returns 5.
		if(RecordManagement.self.loadThePrologueEnd().equalsIgnoreCase("")) {
            return 0;
        }
		else if(!RecordManagement.self.loadThePrologueEnd().equalsIgnoreCase("") &&
				RecordManagement.self.loadEndChapter1().equalsIgnoreCase("")) {
            return 1;
        }
		else if(!RecordManagement.self.loadEndChapter1().equalsIgnoreCase("") &&
				RecordManagement.self.loadEndChapter2().equalsIgnoreCase("")) {
            return 2;
        }
		else if(!RecordManagement.self.loadEndChapter2().equalsIgnoreCase("") &&
				RecordManagement.self.loadEndChapter3().equalsIgnoreCase("")) {
            return 3;
        }
		else if(!RecordManagement.self.loadEndChapter3().equalsIgnoreCase("") &&
				RecordManagement.self.loadEndChapter4().equalsIgnoreCase("")) {
            return 4;
        }
		return 5;
	}

    /**
     * Returns null for 0, 4 and any number without a case, 5 included, so callers must check for
     * null before starting the activity.
     */
    public static Intent getIntentOpenChapter(int whichChapter,
                                              Context context) {
        Intent chapterToOpen = null;

        switch (whichChapter) {
            case 0:
                chapterToOpen = null;
                break;
            case 1:
                chapterToOpen = new Intent(context,Chapter1.class);
                break;
            case 2:
                chapterToOpen = new Intent(context,Chapter2.class);
                break;
            case 3:
                chapterToOpen = new Intent(context,Chapter3.class);
                break;
            case 4:
                chapterToOpen = null;
                break;
        }
        return chapterToOpen;
    }

	// A chapter plays only on a different day than the previous one ended, unless instant transmission is on
	public static boolean shouldPlayChapter(int chapter) {
		if(RecordManagement.self.loadInstantTransmission()) {
			return true;
		}
		else
		{
			switch(chapter)
			{
			case 0:
				return true;
			case 1:
                // Each record read here must hold a whole number, because an empty string makes
                // Integer.valueOf throw NumberFormatException. Example for chapter 2: if chapter 1
                // ended on day 45, this is false on day 45 and true on day 46.
                return Math.abs(Integer.valueOf(RecordManagement.self.loadThePrologueEnd()) -
                    GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)) > 0;
            case 2:
                return Math.abs(Integer.valueOf(RecordManagement.self.loadEndChapter1()) -
                        GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)) > 0;
            case 3:
                return Math.abs(Integer.valueOf(RecordManagement.self.loadEndChapter2()) -
                        GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)) > 0;
            case 4:
                return Math.abs(Integer.valueOf(RecordManagement.self.loadEndChapter3()) -
                        GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)) > 0;
            case 5:
                return Math.abs(Integer.valueOf(RecordManagement.self.loadEndChapter4()) -
                        GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)) > 0;
            default:
                return false;
            }
		}
	}	
}
