/*
 * Runs the third chapter of a text story on one screen: an animated text view plays passages from
 * string resources, while two answer buttons and a Go On button drive two counters. The counter
 * state steps through the question part in advanceStory, and the answer handlers react to
 * whichever question is current. The counter endingState steps through the closing passages in
 * advanceEnding once Go On shows the dots label. Flags stored in RecordManagement (merciful,
 * empathic, outcast, alive) choose which questions, passages and branches appear, and one answer
 * writes the outcast flag back. The last step calls theEnd, which records the chapter as finished
 * and rewires Go On to wipe the records and restart at the Prologue.
 */
package com.valbenia.alive;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Activity that holds the view references and two progress counters. Both counters start at -1
 * because each advance method increments before it switches, so the first call always lands on
 * case 0.
 */
public class Chapter3 extends Activity
{
    AnimatedTextView atvText;
    Button btOption1;
    Button btOption2;
    Button btGoOn;
    /**
     * Question step: 0 is the intro, 1 to 3 are the questions, and 4 hands over to the ending.
     * Only advanceStory changes it.
     */
    int state = -1;
    /**
     * Ending step: 0 to 22 for the merciful first part or 0 to 13 for the other first part. It is
     * then forced to 100 and counts up from there for the sub-ending, so the two ranges can never
     * match the same case.
     */
    int endingState = -1;
    boolean option1 = false;
    boolean option2 = false;
    boolean isEnding = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_main);

        //Initialize the record management
        RecordManagement.getInstance(getApplicationContext());

        //Get the references for UI elements
        this.btOption1 = (Button)findViewById(R.id.btOption1);
        this.btOption2 = (Button)findViewById(R.id.btOption2);
        this.btGoOn = (Button)findViewById(R.id.btGoOn);
        this.atvText = (AnimatedTextView)findViewById(R.id.atvText);
        // AnimatedTextView is this program's own view; the delay and green colour set here stay in
        // effect until a later step changes the colour.
        this.atvText.setCharacterDelay(50);
        this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
        this.atvText.animateText(getResources().getString(R.string.newtransmission));
        // Moves state from -1 to 0, which animates the same transmission string again, hides both
        // answer buttons and labels Go On with the patch text.
        advanceStory();

        //Pass the click event to local methods
        this.btOption1.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Handlers are thin so the answer logic can be driven by state alone; the
                        // answer methods do nothing when state has no matching case.
                        answerForButton1();
                    }
                });
        this.btOption2.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Same delegation for the second answer; any state other than 1 to 3 is
                        // ignored.
                        answerForButton2();
                    }
                });
        this.btGoOn.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The branch order matters. The dots label is checked first because in
                        // ending mode state is 3 or 4 and would otherwise push advanceStory past
                        // its last case. At state 2 a Go On press skips question 3 and starts the
                        // ending directly, so question 3 is reached only through answerForButton2.
                        if(btGoOn.getText().equals(getResourceString(R.string.dots)))
                        {
                            // In ending mode each press shows the next closing passage.
                            advanceEnding();
                        }
                        else if(state != 2)
                        {
                            // At state 0 this reaches the first question, and at state 3 it
                            // reaches step 4, which calls startEnding.
                            advanceStory();
                        }
                        else
                        {
                            // startEnding must run first so the dots label is in place for later
                            // presses. advanceEnding then shows passage 0 in the same press, with
                            // no blank step between them.
                            startEnding();
                            advanceEnding();
                        }
                    }
                });
    }

    //A local method to replace the long declaration of getResources().getString()
    private String getResourceString(int id)
    {
        return getResources().getString(id);
    }

    /**
     * Reacts to the first answer. For questions 1 and 2 it only shows a reply and leaves state
     * unchanged, so the player can still tap the other answer or press Go On.
     */
    public void answerForButton1()
    {
        switch (state)
        {
            case 1:
                atvText.animateText(getResourceString(R.string.chapter3answer11));
                break;
            case 2:
                atvText.animateText(getResourceString(R.string.chapter3answer21));
                break;
            case 3:
                // The reply to question 3 depends on the stored merciful flag, the same flag that
                // chose the question text in advanceStory case 3.
                if(RecordManagement.self.loadMerciful())
                {
                    atvText.animateText(getResourceString(R.string.chapter3answer31a));
                }
                else
                {
                    atvText.animateText(getResourceString(R.string.chapter3answer31b));
                }
                // Choosing this answer stores the outcast flag as false. advanceEnding reads this
                // flag later to choose between the two sub-endings.
                RecordManagement.self.saveVecIsOutcast(false);
                btOption1.setVisibility(View.INVISIBLE);
                btOption2.setVisibility(View.INVISIBLE);
                // The advance goes from 3 to 4 and calls startEnding, which animates nothing, so
                // the reply animated above stays visible until Go On is pressed.
                advanceStory();
                break;
        }
    }

    /**
     * Reacts to the second answer. Unlike the first button, at question 2 it can move the story
     * on, and at question 3 it closes the question without changing any stored flag.
     */
    public void answerForButton2()
    {
        switch (state)
        {
            case 1:
                atvText.animateText(getResourceString(R.string.chapter3answer12));
                break;
            case 2:
                // When the empathic flag is stored, this answer skips its reply and goes straight
                // to question 3 (state 2 to 3). Otherwise it shows a reply and stays on question
                // 2, where Go On would start the ending.
                if(RecordManagement.self.loadEmpathic())
                {
                    advanceStory();
                }
                else
                {
                    atvText.animateText(getResourceString(R.string.chapter3answer22));
                }
                break;
            case 3:
                atvText.animateText(getResourceString(R.string.chapter3answer32));
                // State stays 3 and the Go On label is unchanged, so the next Go On press falls
                // into the advanceStory branch and reaches step 4.
                btOption1.setVisibility(View.INVISIBLE);
                btOption2.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Puts Go On into ending mode. The dots label set here is the exact string the Go On listener
     * tests, so from now on every press goes to advanceEnding. It animates no text, so the last
     * passage shown stays on screen.
     */
    public void startEnding()
    {
        btGoOn.setText(getResourceString(R.string.dots));
        btOption1.setVisibility(View.INVISIBLE);
        btOption2.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the next closing passage on each call. The first part is chosen by the merciful flag;
     * after it ends, endingState jumps to 100 and the second block chooses a sub-ending by the
     * outcast flag, then by merciful again. Both flags are re-read from RecordManagement on every
     * call rather than cached.
     */
    public void advanceEnding()
    {
        // Increments before switching, so the first call after startEnding turns -1 into 0.
        endingState++;
        //Start the ending based on the merciful state
        if(RecordManagement.self.loadMerciful())
        {
            // The merciful first part has 23 passages (cases 0 to 22). The colour alternates
            // mainly between green and blue, with some passages in white or pale cyan.
            switch (endingState)
            {
                case 0:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart11));
                    break;
                case 1:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart12));
                    break;
                case 2:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart13));
                    break;
                case 3:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart14));
                    break;
                case 4:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart15));
                    break;
                case 5:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart16));
                    break;
                case 6:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart17));
                    break;
                case 7:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart18));
                    break;
                case 8:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart19));
                    break;
                case 9:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart110));
                    break;
                case 10:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart111));
                    break;
                case 11:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart112));
                    break;
                case 12:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart113));
                    break;
                case 13:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart114));
                    break;
                case 14:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart115));
                    break;
                case 15:
                    this.atvText.setTextColor(Color.argb(255, 255, 255, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart116));
                    break;
                case 16:
                    this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart117));
                    break;
                case 17:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart118));
                    break;
                case 18:
                    this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart119));
                    break;
                case 19:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart120));
                    break;
                case 20:
                    this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart121));
                    break;
                case 21:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart122));
                    break;
                case 22:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3goodpart123));
                    break;
                case 23:
                    // No passage is shown at this step. The jump to 100 makes the sub-ending block
                    // below run in the same call, so passage 100 appears on this press instead of
                    // after an empty one.
                    endingState = 100;
                    break;
            }
        }
        else
        {
            // The non-merciful first part is shorter: 14 passages (cases 0 to 13) before the jump
            // at case 14.
            switch (endingState)
            {
                case 0:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart11));
                    break;
                case 1:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart12));
                    break;
                case 2:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart13));
                    break;
                case 3:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart14));
                    break;
                case 4:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart15));
                    break;
                case 5:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart16));
                    break;
                case 6:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart17));
                    break;
                case 7:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart18));
                    break;
                case 8:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart19));
                    break;
                case 9:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart110));
                    break;
                case 10:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart111));
                    break;
                case 11:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart112));
                    break;
                case 12:
                    this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart113));
                    break;
                case 13:
                    this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                    this.atvText.animateText(getResourceString(R.string.chapter3badpart114));
                    break;
                case 14:
                    // Same jump as in the merciful branch. For example, the 15th press sets
                    // endingState to 14, here it becomes 100, and the first sub-ending passage
                    // shows at once.
                    endingState = 100;
                    break;
            }
        }

        //Start the sub-ending based on the state of VecIsOutcast
        if(endingState > 99)
        {
            // Values of 100 and up match no case in the first-part switches above, so only this
            // block acts on them. An outcast flag of true leads to the passages named as bad
            // parts.
            if(RecordManagement.self.loadVecIsOutcast())
            {
                if(RecordManagement.self.loadMerciful())
                {
                    // Merciful outcast path: passages 100 to 112, and theEnd on the press after
                    // the last one.
                    switch (endingState)
                    {
                        case 100:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart21));
                            break;
                        case 101:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart22));
                            break;
                        case 102:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart23a));
                            break;
                        case 103:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart24));
                            break;
                        case 104:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart25a));
                            break;
                        case 105:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart26a));
                            break;
                        case 106:
                            this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart27a));
                            break;
                        case 107:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart28a));
                            break;
                        case 108:
                            this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart29a));
                            break;
                        case 109:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart210a));
                            break;
                        case 110:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart211a));
                            break;
                        case 111:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart212a));
                            break;
                        case 112:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart213a));
                            break;
                        // theEnd replaces the Go On listener, so advanceEnding is not called again
                        // and endingState never passes this value.
                        case 113:
                            theEnd();
                            break;
                    }
                }
                else
                {
                    // Non-merciful outcast path. It shares passages 100, 101 and 103 with the
                    // merciful path and uses its own b variants for the rest.
                    switch (endingState)
                    {
                        case 100:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart21));
                            break;
                        case 101:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart22));
                            break;
                        case 102:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart23b));
                            break;
                        case 103:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart24));
                            break;
                        case 104:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart25b));
                            break;
                        case 105:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart26b));
                            break;
                        case 106:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart27b));
                            break;
                        case 107:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart28b));
                            break;
                        case 108:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart29b));
                            break;
                        case 109:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3badpart210b));
                            break;
                        case 110:
                            // With the alive flag stored, one more passage shows at 110 and theEnd
                            // follows at 111. Without it, theEnd runs at 110 and case 111 is never
                            // reached, because Go On has already been rewired.
                            if(RecordManagement.self.loadAlive())
                            {
                                this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                                this.atvText.animateText(getResourceString(R.string.chapter3badpart211bc));
                            }
                            else
                            {
                                theEnd();
                            }
                            break;
                        case 111:
                            theEnd();
                            break;
                    }
                }
            }
            else
            {
                // Outcast flag false, set only by answerForButton1 at question 3: passages 100 to
                // 108 for either merciful value, each with its own variant texts.
                if(RecordManagement.self.loadMerciful())
                {
                    switch (endingState)
                    {
                        case 100:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart21));
                            break;
                        case 101:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart22));
                            break;
                        case 102:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart23a));
                            break;
                        case 103:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart24a));
                            break;
                        case 104:
                            this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart25a));
                            break;
                        case 105:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart26a));
                            break;
                        case 106:
                            this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart27a));
                            break;
                        case 107:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart28a));
                            break;
                        case 108:
                            this.atvText.setTextColor(Color.argb(255, 200, 255, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart29a));
                            break;
                        case 109:
                            // The end comes at 109 here, earlier than the 113 of the merciful
                            // outcast path.
                            theEnd();
                            break;
                    }
                }
                else
                {
                    // Non-merciful, not outcast: it shares passages 100 and 101 with the merciful
                    // path and uses b variants from 102 on.
                    switch (endingState)
                    {
                        case 100:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart21));
                            break;
                        case 101:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart22));
                            break;
                        case 102:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart23b));
                            break;
                        case 103:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart24b));
                            break;
                        case 104:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart25b));
                            break;
                        case 105:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart26b));
                            break;
                        case 106:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart27b));
                            break;
                        case 107:
                            this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart28b));
                            break;
                        case 108:
                            this.atvText.setTextColor(Color.argb(255, 0, 255, 0));
                            this.atvText.animateText(getResourceString(R.string.chapter3goodpart29b));
                            break;
                        case 109:
                            // Same closing step as the merciful path. After it, the restart
                            // listener owns Go On.
                            theEnd();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Moves to the next question step. It is called by onCreate, by Go On outside ending mode, and
     * by the answer handlers. It only sets labels, visibility and text; the answers themselves are
     * handled by the two answer methods.
     */
    public void advanceStory()
    {
        // Increments first, so case numbers are the step being entered. For example, after
        // onCreate state is 0, the first Go On press makes it 1, and the second makes it 2.
        state++;
        //The story diagram
        switch (state)
        {
            // The answer buttons stay hidden for the intro, so the only way forward is Go On.
            case 0:
                this.atvText.animateText(getResourceString(R.string.newtransmission));
                this.btOption1.setVisibility(View.INVISIBLE);
                this.btOption2.setVisibility(View.INVISIBLE);
                this.btGoOn.setText(getResourceString(R.string.patchit));
                break;
            // The switch to blue comes before animateText, so the question is drawn in the new
            // colour. Both answer buttons become visible here and stay visible until question 3 is
            // answered.
            case 1:
                this.atvText.setTextColor(Color.argb(255, 50, 170, 255));
                this.btOption1.setVisibility(View.VISIBLE);
                this.btOption2.setVisibility(View.VISIBLE);
                this.btGoOn.setText(getResourceString(R.string.accept));
                this.atvText.animateText(getResourceString(R.string.chapter3statement1));
                this.btOption1.setText(getResourceString(R.string.chapter3question11));
                this.btOption2.setText(getResourceString(R.string.chapter3question12));
                break;
            // Only the text and answer labels change. The Go On label set at step 1 is kept, and
            // the listener treats a Go On press at this step as the start of the ending.
            case 2:
                this.atvText.animateText(getResourceString(R.string.chapter3statement2));
                this.btOption1.setText(getResourceString(R.string.chapter3question21));
                this.btOption2.setText(getResourceString(R.string.chapter3question22));
                break;
            // This step is reached only through answerForButton2 with the empathic flag stored.
            // The merciful flag picks the statement and the first answer, while the second answer
            // text is the same in both branches.
            case 3:
                if(RecordManagement.self.loadMerciful())
                {
                    this.atvText.animateText(getResourceString(R.string.chapter3statement3a));
                    this.btOption1.setText(getResourceString(R.string.chapter3question31a));
                    this.btOption2.setText(getResourceString(R.string.chapter3question32));
                }
                else
                {
                    this.atvText.animateText(getResourceString(R.string.chapter3statement3b));
                    this.btOption1.setText(getResourceString(R.string.chapter3question31b));
                    this.btOption2.setText(getResourceString(R.string.chapter3question32));
                }
                break;
            // Reached from step 3 either by answerForButton1 or by Go On after answerForButton2.
            // It enters ending mode without showing a passage; the next press shows passage 0.
            case 4:
                startEnding();
                break;
        }
    }

    /**
     * Final screen. It opens the store page where a store app is installed, shows the closing
     * text, and turns Go On into a restart button. It also saves the day of the year (1 to 366,
     * no year) as the chapter 3 end marker; for example, 1 February is saved as "32".
     */
    public void theEnd()
    {
        //Open the market page of another app
        String url = "market://details?id=com.playdata.ai";
        // An ACTION_VIEW intent with a market URI is resolved by whatever installed app handles
        // that scheme.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        //Start it
        try
        {
            // If no activity can handle the URI, startActivity throws ActivityNotFoundException,
            // which is caught below so the closing text still appears.
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // No app handles the market link; the closing screen below still shows.
        }

        // The closing text and button changes run after startActivity returns, so they are already
        // in place when the player comes back to this screen.
        this.atvText.setTextColor(Color.argb(255, 255, 255, 255));
        this.atvText.animateText(getResourceString(R.string.chapter3ending));
        // Go On is set to visible here so the restart button shows whatever its visibility was
        // before.
        this.btGoOn.setVisibility(View.VISIBLE);
        this.btGoOn.setText(getResourceString(R.string.restartall));
        // Replacing the listener cuts Go On off from advanceEnding, so later presses can no longer
        // advance endingState.
        this.btGoOn.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Restart resets every stored flag and chapter marker. The outcast flag
                        // goes back to true, not false, so a new run takes the outcast branch
                        // unless answerForButton1 at question 3 clears it again.
                        RecordManagement.self.saveAlive(false);
                        RecordManagement.self.saveMerciful(false);
                        RecordManagement.self.saveEmpathic(false);
                        RecordManagement.self.saveVecIsOutcast(true);
                        RecordManagement.self.saveEndChapter1("");
                        RecordManagement.self.saveEndChapter2("");
                        RecordManagement.self.saveEndChapter3("");
                        RecordManagement.self.saveTheEnd("");
                        // finish() removes this screen from the back stack, so Back from the
                        // Prologue does not return to the finished chapter.
                        startActivity(new Intent(getApplicationContext(), Prologue.class));
                        finish();
                    }
                });
        // GONE, unlike the INVISIBLE used earlier, also frees the buttons' layout space on the
        // final screen.
        this.btOption1.setVisibility(View.GONE);
        this.btOption2.setVisibility(View.GONE);
        //The ending of the game is achieved
        RecordManagement.self.saveEndChapter3(String.valueOf(GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        // The toast uses the application context, so it can still show while the market screen
        // opened above is in front.
        Toast.makeText(getApplicationContext(), getResourceString(R.string.tip), Toast.LENGTH_SHORT).show();
    }

    /**
     * Menu handling: the settings item is consumed by returning true with no further action, and
     * every other item goes to the Activity default.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment
    {
        /**
         * The framework recreates fragments through a public no-argument constructor, so this one
         * must stay and must not take parameters.
         */
        public PlaceholderFragment()
        {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState)
        {
            // The false argument inflates the layout without attaching it to container; the
            // fragment framework attaches the returned view itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
}
