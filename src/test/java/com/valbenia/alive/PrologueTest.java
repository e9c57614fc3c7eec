package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrologueTest {

    @Before
    public void resetRecords() {
        RecordManagement.self = null;
    }

    @Test
    public void goOnShowsTheNextStateTypedOut() {
        Prologue prologue = Robolectric.buildActivity(Prologue.class).setup().get();
        ((Button) prologue.findViewById(R.id.btGoOn)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertEquals(prologue.getString(R.string.statement1), prologue.atvText.getText().toString());
        assertEquals(prologue.getString(R.string.statement1question1), prologue.btOption1.getText().toString());
        assertEquals(prologue.getString(R.string.statement1question2), prologue.btOption2.getText().toString());
    }
}
