/*
 * Types a text into the view one character per delay. animateText resets the count and posts a
 * Runnable on a main-looper Handler. Each run of that Runnable shows one more leading character
 * and posts itself again until the whole text is shown. The text, the count and the Runnable are
 * shared fields, so a new animateText first cancels the pending step and only then swaps the text.
 */
package com.valbenia.alive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text out one character at a time, on the main thread.
 */
public class AnimatedTextView extends TextView {

    /**
     * Bound to the main looper, so every typing step runs on the main thread whichever thread
     * called animateText.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    /**
     * Number of leading characters on screen. It is reset to 0 by animateText and never passes
     * fullText.length(), because reposting stops once the two are equal.
     */
    private int shownCharacters;
    private long characterDelay = 50;

    private final Runnable addCharacter = new Runnable() {
        @Override
        public void run() {
            // Counting up before taking the subsequence makes the first step show one character.
            // For "abc", the three runs show "a", "ab" and "abc", and the third run posts nothing.
            shownCharacters++;
            setText(fullText.subSequence(0, shownCharacters));
            if (shownCharacters < fullText.length()) {
                handler.postDelayed(addCharacter, characterDelay);
            }
        }
    };

    public AnimatedTextView(Context context) {
        super(context);
    }

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the pause between two characters
    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

    // Starts typing the text out; a text still being typed is replaced
    public void animateText(CharSequence text) {
        // Without this, a step still queued for the old text would run against the new text with a
        // count of 0 or beyond.
        handler.removeCallbacks(addCharacter);
        fullText = text;
        shownCharacters = 0;
        setText("");
        // An empty text posts no step, since a step would ask for one character of it.
        if (text.length() > 0) {
            handler.postDelayed(addCharacter, characterDelay);
        }
    }
}
