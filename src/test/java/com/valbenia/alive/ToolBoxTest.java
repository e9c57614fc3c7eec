/*
 * Exercises ToolBox's static helpers. It covers the intents built for browser, dialer, email and
 * map, and which network types count as fast. It also covers the address query, LinearLayout
 * weights, keyboard hiding and starting an AsyncTask. Each assertion pins an exact output, so the
 * helpers' normalising rules show in the expected strings.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

public class ToolBoxTest extends AppTestCase {

    @Test
    public void browserDialerEmailAndMapIntents() {
        // A plain Activity is enough, since the helpers only start intents from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBox.openBrowser("example.org/alive", activity);
        assertEquals("http://example.org/alive", nextStarted(activity));
        ToolBox.openBrowser("https://example.org", activity);
        assertEquals("https://example.org", nextStarted(activity));

        // "(555) 123-4567 x89" becomes "555 1234567". The parentheses and dash are dropped, the
        // extension after x is cut, and the space is kept.
        ToolBox.callPhone("(555) 123-4567 x89", activity);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555 1234567", dial.getDataString());
        // Digits after * are cut, so "555-0100*2" dials "5550100".
        ToolBox.callPhone("555-0100*2", activity);
        assertEquals("tel:5550100", nextStarted(activity));

        // Subject and body are percent-encoded. A space becomes %20 and & becomes %26, so the body
        // cannot split the query.
        ToolBox.sendEmail("vec@example.org", "Hello Vec", "a&b", activity);
        assertEquals("mailto:vec@example.org?subject=Hello%20Vec&body=a%26b", nextStarted(activity));

        // Both coordinates are trimmed, and the third argument never reaches the URI. Spaces in
        // the label become +.
        ToolBox.showGoogleMap(" 1.5", "2.5 ", "unused", activity, "Main Office");
        assertEquals("geo:1.5,2.5?q=1.5,2.5(Main+Office)", nextStarted(activity));
    }

    @Test
    public void onlyWifiAndFastMobileNetworksCountAsConnected() {
        // The network type and subtype decide. Wi-Fi counts whatever the subtype, and mobile
        // counts only for subtypes such as LTE, not EDGE or NR. Ethernet never counts.
        assertTrue(ToolBox.isConnectionFast(ConnectivityManager.TYPE_WIFI, 0));
        assertTrue(ToolBox.isConnectionFast(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertFalse(ToolBox.isConnectionFast(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertFalse(ToolBox.isConnectionFast(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
        assertFalse(ToolBox.isConnectionFast(ConnectivityManager.TYPE_ETHERNET, 0));

        // The default active network is not counted, useWifi's network is, and a null active
        // network is not.
        assertFalse(ToolBox.checkInternet(app));
        useWifi();
        assertTrue(ToolBox.checkInternet(app));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(ToolBox.checkInternet(app));
    }

    @Test
    public void addressQueryWeightsKeyboardAndAsyncTasks() throws Exception {
        // The street and second line have spaces replaced by + and are joined to the postcode with
        // no separator. City and state are left out.
        assertEquals("1+Main+StApt+2+12345", ToolBox.processAddressWithAddress("1 Main St", "Apt 2", "City", "ST", "12345"));
        // With a null street, only the postcode remains, and the second line goes too.
        assertEquals("123+45", ToolBox.processAddressWithAddress(null, "Apt 2", "City", "ST", "123 45"));

        LinearLayout parent = new LinearLayout(app);
        LinearLayout child = new LinearLayout(app);
        parent.addView(child, new LinearLayout.LayoutParams(0, 0, 1f));
        // The weight is stored as the float 2.5, but the getter returns an int, so it reads back
        // as 2.
        ToolBox.changeWeightToLinearLayout(child, 2.5);
        assertEquals(2.5f, ((LinearLayout.LayoutParams) child.getLayoutParams()).weight, 0f);
        assertEquals(2, ToolBox.getWeightToLinearLayout(child));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBox.hideKeyboard(activity.getWindow());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        AsyncTask<String, Void, String> join = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... parts) {
                return String.join("+", parts);
            }
        };
        ToolBox.startAsyncTask(join, new String[] {"a", "b"});
        // get waits up to 10 seconds, so the test passes only if startAsyncTask really runs the
        // task with both parts.
        assertEquals("a+b", join.get(10, TimeUnit.SECONDS));
    }
}
