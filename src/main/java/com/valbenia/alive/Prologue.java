/*
 * Runs the story's opening screen and the waiting screen shown between chapters, storing choices
 * and progress through RecordManagement. onCreate starts the ad SDK and, when the device is online
 * and the unlock has not been bought, the billing helper. It then asks ChapterManager which
 * chapter applies and does one of three things: opens that chapter, shows the between-chapter
 * screen, or starts the intro. In the intro, state counts screens: advanceStory moves it forward
 * and the two answer methods reply for its current value. Finished ads and restored purchases
 * change saved progress and then relaunch this activity, so onCreate runs again and redraws from
 * the new state.
 */
package com.valbenia.alive;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.valbenia.util.IabHelper;
import com.valbenia.util.IabResult;
import com.valbenia.util.Inventory;
import com.valbenia.util.Purchase;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Prologue for Alive
 */

public class Prologue extends Activity {

    Button btGoOn;
    Button btOption1, btOption2;
    AnimatedTextView atvText;

    /**
     * Index of the intro screen now shown. It starts at -1 so the first advanceStory call lands on
     * screen 0, and the answer methods read it to choose their reply.
     */
    int state = -1;
    /**
     * Custom ids set on the ad SDK before a request: the rewarded one for the watch-video button,
     * the other two as fallbacks after rewarded loads fail.
     */
    String videoId = "YOUR_VIDEO_ID";
    String rewardedVideoId = "YOUR_REWARDED_VIDEO_ID";
    String interstitialId = "YOUR_INTERSTITIAL_ID";
    boolean option1 = false;
    int points = 0;
    /**
     * Rewarded-video load failures since the last cache or resume; a value of 1 selects the
     * non-rewarded video fallback, 2 or more the interstitial.
     */
    int adsFailed = 0;
    boolean caching = false;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    IabHelper mHelper;

    /**
     * Both are built in onCreate before the helper can call them, and both return at once if
     * mHelper is null.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    /**
     * Receives ad SDK callbacks once registered in onCreate; a finished ad unlocks a chapter and
     * restarts this activity so the screen reflects the new progress.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
            // A dismissed interstitial counts like a watched video: one chapter is unlocked, then
            // a new instance is started and this one finished so onCreate re-evaluates the
            // chapter.
            ChapterManager.unlockAChapter();
            startActivity(new Intent(getApplicationContext(), Prologue.class));
            finish();
        }

        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInPlay(location, error);  // Required.
            Log.e("chartboost", "load error "+error.toString());
            // noVideos only logs, so the button keeps whatever text and enabled state it had.
            noVideos();
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
            // videosReady relabels the button only if it still shows the watch-video text;
            // resetting adsFailed lets the next run of failures start the fallback order from the
            // beginning.
            videosReady();
            Toast.makeText(getApplicationContext(), "cached", Toast.LENGTH_SHORT).show();
            Log.e("chartboost", "cached");
            adsFailed = 0;
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            Log.e("chartboost", "reward failed: "+error.toString());
            // Example: the first failure makes this 1, so the non-rewarded video id is tried at
            // the same location; a second failure before any cache or resume makes it 2, and every
            // later failure tries the interstitial id.
            adsFailed++;
            if (adsFailed == 1) {
                Log.e("", "Loading video non rewarded");
                Chartboost.setCustomId(videoId); //non rewarded video
                Chartboost.showInterstitial(location);
            } else {
                Log.e("", "Loading interstitial");
                Chartboost.setCustomId(interstitialId); //interstitial
                Chartboost.showInterstitial(location);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didDisplayRewardedVideo(location);  // Required.
            Toast.makeText(getApplicationContext(), "display", Toast.LENGTH_SHORT).show();
            // Same outcome as dismissing an interstitial: unlock, relaunch, finish.
            ChapterManager.unlockAChapter();
            startActivity(new Intent(getApplicationContext(), Prologue.class));
            finish();
            Log.e("chartboost", "displayed");
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // Interstitial load failures are only logged; adsFailed is not changed here.
            Log.e("chartboost","error "+error.toString());
        }
    };

    @Override
    protected void onResume() {
        // Both are cleared whenever the activity returns to the foreground, so each visit starts
        // the ad fallback order again from the rewarded video.
        caching = false;
        Chartboost.onResume(this);  // Required for tracking session time.
        super.onResume();
        adsFailed = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);  // Required for tracking session time and initializing the SDK.
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);  // Required for tracking session time.
    }

    /**
     * The onCreate method is called on launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the shared RecordManagement.self; every later RecordManagement.self call in this
        // class depends on this running first.
        RecordManagement.getInstance(getApplicationContext());

        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.onCreate(this);                                  // Required for automatic session tracking and SDK initialization.
        // The delegate is registered after the SDK is started and told of onCreate, so its
        // callbacks reach this instance.
        Chartboost.setDelegate(delegate);

        setContentView(R.layout.activity_main);

        //Initializing UI
        btGoOn = (Button) findViewById(R.id.btGoOn);
        btOption1 = (Button) findViewById(R.id.btOption1);
        btOption2 = (Button) findViewById(R.id.btOption2);

        atvText = (AnimatedTextView) findViewById(R.id.atvText);
        atvText.setCharacterDelay(50);

        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // mHelper stays null when billing was never set up, so late callbacks leave
                // without touching saved state.
                if (mHelper == null) return;

                if (result.isFailure()) {
                    Toast.makeText(getApplicationContext(), "Error purchasing: " + result, Toast.LENGTH_LONG).show();
                    return;
                } else if (!verifyDeveloperPayload(purchase)) {
                    Toast.makeText(getApplicationContext(), "Error purchasing. Authenticity verification failed.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only this product id sets the stored unlock flag; any other id leaves the saved
                // state unchanged.
                if (purchase.getSku().equals(RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION)) {
                    // bought the all chapters gadget
                    RecordManagement.self.saveInstantTransmission(true);
                }
            }

        };

        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (mHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    // A failed inventory query leaves the saved flag as it was.
                    return;
                }

                Purchase premiumPurchase = inventory.getPurchase(RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION);
                // A verified unlock bought earlier is written back to storage. The activity then
                // restarts, so onCreate reads the flag and skips billing setup.
                if (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)) {
                    RecordManagement.self.saveInstantTransmission(true);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.restart), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), Prologue.class));
                    finish();
                }

            }

        };

        // The helper is created only when online and not yet unlocked; otherwise mHelper stays
        // null and the purchase buttons do nothing.
        boolean unlockedAllChampions = RecordManagement.self.loadInstantTransmission();
        if (ToolBox.checkInternet(getApplicationContext())&& !unlockedAllChampions) {

            // the app's licence public key, in base64
            String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";

            mHelper = new IabHelper(this, base64EncodedPublicKey);

            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(false);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // Setup is asynchronous: if it fails, or the helper was dropped in the
                    // meantime, no inventory query is sent.
                    if (!result.isSuccess()) {
                        return;
                    }
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    mHelper.queryInventoryAsync(mGotInventoryListener);

                }
            });
        }


        // Declared final so the click listener below can capture it.
        final int chapter = ChapterManager.pickChapter();

        /*
            PLAY NEXT CHAPTER, IF APPROPIATE
         */
        if (ChapterManager.shouldPlayChapter(chapter) && chapter != 0 && chapter != 4) {
            // Chapter 0 (the intro) and chapter 4 are never opened from here, whatever
            // shouldPlayChapter says; any other due chapter replaces this screen.
            Intent play = ChapterManager.getIntentOpenChapter( chapter, getApplicationContext() );
            startActivity(play);
            finish();
        }

        // Any nonzero chapter gets the waiting screen with video and purchase buttons; the switch
        // below then replaces the text showWaitScreen set with text for that chapter.
        if (chapter != 0) { //epilogue
            showWaitScreen();
            btOption1.setVisibility(View.INVISIBLE);
            btOption2.setVisibility(View.VISIBLE);
            btOption2.setText(getResources().getString(R.string.watchvideo));

            btGoOn.setVisibility(View.VISIBLE);
            btGoOn.setText(getResources().getString(R.string.acceleratetransmissions));
            // Set after showWaitScreen so this listener replaces the one it installed, which
            // always passes 1 instead of chapter.
            btOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardedVideo(chapter);
                }
            });
            btGoOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // flagEndAsync runs before each launch. With no helper, because the device was
                    // offline or the unlock is already owned, the click does nothing.
                    if (mHelper != null) {
                        mHelper.flagEndAsync();
                        mHelper.launchPurchaseFlow(Prologue.this, RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION, RC_REQUEST,
                                mPurchaseFinishedListener, "petty_success");
                    }
                }

            });

            // The waiting-time hint is skipped for the last ending and once the unlock is owned.
            if (chapter != 4 && !RecordManagement.self.loadInstantTransmission())
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.transmissiontime), Toast.LENGTH_LONG).show();

            // Chapter 1 keeps the finished text and 2 shows the chapter 1 ending. Chapter 3 shows
            // the chapter 2 ending in red only if the saved merciful flag is true, and otherwise
            // the finished text in blue.
            switch (chapter) {
                case 1:
                    atvText.animateText(getResources().getString(R.string.finished));
                    break;
                case 2:
                    //Chapter 1
                    atvText.setTextColor(Color.argb(255, 50, 170, 255));  //bluish
                    atvText.animateText(getResources().getString(R.string.chapter1ending));
                    break;
                case 3:
                    //Chapter 2
                    if (RecordManagement.self.loadMerciful()) {
                        atvText.animateText(getResources().getString(R.string.chapter2ending));
                        atvText.setTextColor(Color.argb(255, 255, 0, 0));  //reddish
                    } else {
                        atvText.animateText(getResources().getString(R.string.finished));
                        atvText.setTextColor(Color.argb(255, 50, 170, 255));  //bluish
                    }
                    break;
                case 4:
                    //Chapter 3
                    atvText.setTextColor(Color.argb(255, 255, 255, 255));  //white
                    atvText.animateText(getResources().getString(R.string.chapter3ending));
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tip), Toast.LENGTH_SHORT).show();

                    btGoOn.setVisibility(View.VISIBLE);
                    btGoOn.setText(getResourceString(R.string.restartall));

                    // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                    btOption2.setVisibility(View.GONE);

                    // Replaces the purchase listener set above. On the last ending the main button
                    // instead rewrites the saved choices and ending records, then relaunches so
                    // pickChapter sees the reset state.
                    btGoOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RecordManagement.self.saveAlive(false);
                            RecordManagement.self.saveMerciful(false);
                            RecordManagement.self.saveEmpathic(false);
                            RecordManagement.self.saveVecIsOutcast(true);
                            RecordManagement.self.saveEndChapter1("");
                            RecordManagement.self.saveEndChapter2("");
                            RecordManagement.self.saveEndChapter3("");
                            RecordManagement.self.saveTheEnd("");
                            startActivity(new Intent(getApplicationContext(), Prologue.class));
                            finish();
                        }
                    });


                    break;
            }


        } else { //intro

            // The intro text is set here and again by advanceStory, which moves state from -1 to 0
            // and labels the answer buttons.
            atvText.animateText(getResources().getString(R.string.intro));
            advanceStory();

            btOption1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answerForButton1();

                }
            });
            btOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answerForButton2();
                }
            });

            btGoOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    advanceStory();
                }

            });


        }
    }

    private String getResourceString(int id) {
        return getResources().getString(id);
    }

    /**
     * Replies to the first choice on the current intro screen. At screen 6 it also hides both
     * choices and stores alive as true; any state outside 0 to 6 does nothing.
     */
    public void answerForButton1() {
       switch (state) {
        case 0:
            atvText.animateText(getResourceString(R.string.statement0answer1));
            break;
        case 1:
            atvText.animateText(getResourceString(R.string.statement1answer1));
            break;
           case 2:
               atvText.animateText(getResourceString(R.string.statement2answer1));
               break;
           case 3:
               atvText.animateText(getResourceString(R.string.statement3answer1));
               break;
           case 4:
               atvText.animateText(getResourceString(R.string.statement4answer1));
               break;
           case 5:
               atvText.animateText(getResourceString(R.string.statement5answer1));
               break;
           case 6:
               atvText.animateText(getResourceString(R.string.statement6answer1));
               btOption1.setVisibility(View.GONE);
               btOption2.setVisibility(View.GONE);
               RecordManagement.self.saveAlive(true);
               break;
    }
    }

    /**
     * Mirror of answerForButton1 with the second set of replies; at screen 6 it stores alive as
     * false.
     */
    public void answerForButton2() {
        switch (state) {
            case 0:
                atvText.animateText(getResourceString(R.string.statement0answer2));
                break;
            case 1:
                atvText.animateText(getResourceString(R.string.statement1answer2));
                break;
            case 2:
                atvText.animateText(getResourceString(R.string.statement2answer2));
                break;
            case 3:
                atvText.animateText(getResourceString(R.string.statement3answer2));
                break;
            case 4:
                atvText.animateText(getResourceString(R.string.statement4answer2));
                break;
            case 5:
                atvText.animateText(getResourceString(R.string.statement5answer2));
                break;
            case 6:
                atvText.animateText(getResourceString(R.string.statement6answer2));
                btOption1.setVisibility(View.GONE);
                btOption2.setVisibility(View.GONE);
                RecordManagement.self.saveAlive(false);

                break;
        }
    }

    /**
     * state is incremented before the switch, so the call from onCreate moves it from -1 to screen
     * 0 and each Go On press moves one screen on. Screen 7 ends the intro, and any value past 7
     * matches no case.
     */
    public void advanceStory() {
        state++;

        switch (state) {
            case 0: // First screen
                atvText.animateText(getResourceString(R.string.intro));
                btOption1.setText(getResourceString(R.string.statement0question1));
                btOption2.setText(getResourceString(R.string.statement0question2));
                break;
            case 1:
                atvText.animateText(getResourceString(R.string.statement1));
                btOption1.setText(getResourceString(R.string.statement1question1));
                btOption2.setText(getResourceString(R.string.statement1question2));
                break;
            case 2:
                atvText.animateText(getResourceString(R.string.statement2));
                btOption1.setText(getResourceString(R.string.statement2question1));
                btOption2.setText(getResourceString(R.string.statement2question2));
                break;
            case 3:
                // Screen 3 picks one of two texts with equal odds on each visit.
                if (Math.random() > 0.5)
                    atvText.animateText(getResourceString(R.string.statement31));
                else
                    atvText.animateText(getResourceString(R.string.statement32));
                btOption1.setText(getResourceString(R.string.statement3question1));
                btOption2.setText(getResourceString(R.string.statement3question2));
                break;
            case 4:
                atvText.animateText(getResourceString(R.string.statement4));
                btOption1.setText(getResourceString(R.string.statement4question1));
                btOption2.setText(getResourceString(R.string.statement4question2));
                break;
            case 5:
                atvText.animateText(getResourceString(R.string.statement5));
                btOption1.setText(getResourceString(R.string.statement5question1));
                btOption2.setText(getResourceString(R.string.statement5question2));
                break;
            case 6:
                atvText.animateText(getResourceString(R.string.statement6));
                btOption1.setText(getResourceString(R.string.statement6question1));
                btOption2.setText(getResourceString(R.string.statement6question2));
                // On the last question the main button is relabelled, since its next press ends
                // the intro.
                btGoOn.setText(getResourceString(R.string.goodbye));
                break;
            case 7:
                // Stores today's day of year as a string, e.g. day 45 is saved as "45".
                RecordManagement.self.saveTheEnd(String.valueOf(GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR)));
                // An owned unlock skips the wait by relaunching, so onCreate picks the next
                // chapter. Otherwise the wait screen replaces the choices and the main button
                // starts the purchase.
                if (RecordManagement.self.loadInstantTransmission()) {
                    startActivity(new Intent(getApplicationContext(), Prologue.class));
                    finish();
                } else {
                    showWaitScreen();
                    btGoOn.setText(getResources().getString(R.string.acceleratetransmissions));
                    btGoOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mHelper != null) {
                                mHelper.flagEndAsync();
                                mHelper.launchPurchaseFlow(Prologue.this, RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION, RC_REQUEST,
                                        mPurchaseFinishedListener, "petty_success");
                            }
                        }
                    });
                }
                break;
        }
    }

    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        // True only when the payload equals the string this class sends with launchPurchaseFlow.
        String payload = p.getDeveloperPayload();
        return payload.equals("petty_success");
    }

    /**
     * Shows the finished text, schedules the next-day alarm and sets up the watch-video button.
     */
    void showWaitScreen() {
        atvText.animateText(getResourceString(R.string.finished));
        // NotificationAlarm tells of the next chapter at the start of the next day, when it is due
        Calendar nextDay = GregorianCalendar.getInstance();
        // Example: at 15:20 on day 100 this yields day 101 at 00:00:00.000 local time, and
        // RTC_WAKEUP fires at that wall-clock time even if the device is asleep.
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        // The alarm then uses the same service intent with request code 0 every time, so each call
        // replaces the alarm set before instead of adding another.
        nextDay.set(Calendar.MILLISECOND, 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, nextDay.getTimeInMillis(),
                PendingIntent.getService(this, 0, new Intent(this, NotificationAlarm.class), 0));
        btOption1.setVisibility(View.GONE);
        btOption2.setVisibility(View.VISIBLE);
        btOption2.setText(getResources().getString(R.string.watchvideo));
        // Always passes 1; callers that know the chapter overwrite this listener afterward.
        btOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo(1);
            }
        });
    }

    /**
     * Requests a rewarded video under the rewarded custom id, at a location named from
     * pickChapter's current value. The button is then disabled and shows the loading text until a
     * callback changes it.
     */
    void showRewardedVideo (int chapter) {
         Chartboost.setCustomId(rewardedVideoId);
         Chartboost.showRewardedVideo("Level Rew "+ChapterManager.pickChapter());
        btOption2.setEnabled(false);
        btOption2.setText(getString(R.string.loading));
    }

        public void videosReady() {
            Log.e("", "Video ready");
            // showRewardedVideo swaps the text to loading, so a cache callback after a click
            // leaves the button disabled; only a button not yet clicked is relabelled and enabled.
            if (btOption2.getText().equals(getResourceString(R.string.watchvideo))) {
                btOption2.setText(getResourceString(R.string.videosready));
                btOption2.setEnabled(true);
            }

        }


        public void noVideos() {
            Log.e("","No vids");
        }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
}
