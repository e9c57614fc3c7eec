/*
 * Base for the Robolectric tests. Static fields outlive a test, so each test first resets the
 * RecordManagement field, the rewarded-video flag and the owned purchase, then takes its records
 * from the test Application. The helpers drive screens the way a user would. launch, press and
 * answerLatestDialog all end by idling the main looper, so AnimatedTextView has finished typing
 * before shown() reads the view.
 */
package com.valbenia.alive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.valbenia.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** What every test starts from: empty records, and stand-ins as the app finds them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    Application app;
    RecordManagement records;

    @Before
    public void freshApp() {
        // Cleared before getInstance runs, and the two flags before any activity reads them, so
        // nothing saved or set by an earlier test is seen.
        RecordManagement.self = null;
        Chartboost.withholdRewardedVideo = false;
        IabHelper.setOwnedPurchase(null);
        app = RuntimeEnvironment.getApplication();
        records = RecordManagement.getInstance(app);
    }

    /**
     * Day of the year from the default calendar. today and yesterday give it as the string that
     * end days are saved and compared in. On day 1, yesterday() gives "0", not the last day of the
     * previous year.
     */
    static int dayOfYear() {
        return GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    static String today() {
        return String.valueOf(dayOfYear());
    }

    static String yesterday() {
        return String.valueOf(dayOfYear() - 1);
    }

    String s(int id) {
        return app.getString(id);
    }

    /** Runs the main thread long enough for any text to be typed out in full. */
    static void idle() {
        // One minute of virtual time runs every queued typing step. At the 50 ms default delay
        // that covers texts of up to 1200 characters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    static <T extends Activity> T launch(Class<T> activity) {
        // setup() takes the activity through create, start and resume, and the idle then lets its
        // first text finish typing.
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    static void press(View button) {
        button.performClick();
        idle();
    }

    static String shown(TextView view) {
        return view.getText().toString();
    }

    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Explicit intents name a component, while implicit ones such as a view of a URI carry
        // only data. This gives the class name for the first kind and the data string for the
        // second.
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    static void answerLatestDialog(int which) {
        // which is an AlertDialog button constant such as OK or BUTTON_NEGATIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** A fast network, on which Prologue sets up billing. */
    void useWifi() {
        // A connected network of type TYPE_WIFI with subtype 0 and available set to true, made the
        // active network of the test's ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The positive button, which the tests use as the dialog answer that moves the story on.
     */
    static final int OK = AlertDialog.BUTTON_POSITIVE;
}
