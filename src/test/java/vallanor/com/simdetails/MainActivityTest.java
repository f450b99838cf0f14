/*
 * Robolectric tests of MainActivity's search screen against a local SIM detail service. setUp
 * gives each test a fresh service and activity. The tests drive the screen through
 * SimDetailsStart.search and shown, then assert on what appears: rows, field errors, toasts,
 * dialogs, clipboard contents and started intents. tearDown stops the service so that the next
 * test starts its own.
 */
package vallanor.com.simdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vallanor.com.simdetails.SimDetailsStart.search;
import static vallanor.com.simdetails.SimDetailsStart.shown;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer service;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The service starts first, so the service URL is already stored in the default shared
        // preferences before any MainActivity code runs.
        service = SimDetailsStart.startService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop(0);
    }

    @Test
    public void startsWithToolbarAsActionBarAndListHidden() {
        assertNotNull(activity.getSupportActionBar());
        // The result list stays GONE until a search fills it.
        assertEquals(View.GONE, activity.findViewById(R.id.simview).getVisibility());
    }

    @Test
    public void searchListsEveryMatchingSim() throws Exception {
        // These are the two records whose SIM number contains 32045, each row flattened by shown
        // into its three TextView texts, in screen order.
        List<String> rows = Arrays.asList(
                "SIM ID : 8991101200003204510", "Phone no : 5550100201", "Operator : Operator A",
                "SIM ID : 8991101200003204511", "Phone no : 5550100202", "Operator : Operator A");
        assertEquals(rows, search(activity, "32045"));

        // A second activity checks that results survive rotation: it searches, receives a
        // landscape configuration change, and shown then reads turning.get(), the activity
        // instance current after the change.
        ActivityController<MainActivity> turning = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) turning.get().findViewById(R.id.edt_simid)).setText("32045");
        turning.get().findViewById(R.id.btn_search).performClick();
        Configuration landscape = new Configuration(turning.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turning.configurationChange(landscape);
        // Passing null as toastBefore is harmless here, because shown checks for visible rows
        // before it looks at toasts.
        assertEquals(rows, shown(turning.get(), null));
    }

    @Test
    public void searchWithoutMatchOrAnswerToasts() throws Exception {
        // 9999 is in no stored SIM number, so the service answers an empty array and the activity
        // toasts.
        assertEquals(Arrays.asList("toast: Enter Valid SIM ID !!!"), search(activity, "9999"));
        // Once the service is stopped the request cannot be answered, and the activity reports
        // that with an error toast.
        service.stop(0);
        assertEquals(Arrays.asList("toast: Error !!"), search(activity, "32045"));
    }

    @Test
    public void simIdFieldTakesLettersDigitsAndSpacesUpToTwenty() throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.edt_simid);
        // Typing one character at a time runs each through the field's input filtering: '-', '_'
        // and '!' are dropped, while letters, digits and the space are kept.
        for (char typed : "ab-1_2 c!".toCharArray()) {
            field.append(String.valueOf(typed));
        }
        assertEquals("ab12 c", field.getText().toString());
        // setText is filtered as well, so 24 digits are cut to the first 20.
        field.setText("123456789012345678901234");
        assertEquals("12345678901234567890", field.getText().toString());

        // shown reports a field error ahead of anything else, so an empty ID and a three-character
        // ID each give only their error text.
        assertEquals(Arrays.asList("error: Enter SIM ID"), search(activity, ""));
        assertEquals(Arrays.asList("error: Enter Minimum 4 Characters"), search(activity, "abc"));
    }

    @Test
    public void searchWithoutNetworkShowsInformation() throws Exception {
        // Clearing the shadow's active network makes getActiveNetworkInfo return null, which
        // ConnectionDetector treats as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("dialog: Information"), search(activity, "32045"));
    }

    @Test
    public void tappingRowCopiesAndSharesItsPhoneNumber() throws Exception {
        search(activity, "32045");
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.simview);
        // getChildAt(1) is the second laid-out row, the record with phone number 5550100202.
        View second = rows.getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A DOWN then an UP at the same point, one pixel inside the row's top edge, form a
            // single tap that a GestureDetector reports as a tap up.
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, second.getY() + 1, 0));
        }

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5550100202", clipboard.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Phone No Copied", shadowOf(dialog).getTitle());
        // Confirming the dialog is followed by idling the main looper, so that work queued by the
        // click has run before the started activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT: a plain-text ACTION_SEND
        // whose text is the copied number.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("5550100202", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpensTermsOfUseAndAboutUs() {
        for (int item : new int[]{R.id.termsofuse, R.id.aboutus}) {
            assertTrue(shadowOf(activity).clickMenuItem(item));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Class<?> opened = item == R.id.termsofuse ? TermsofuseActivity.class : AboutusActivity.class;
            assertEquals(opened.getName(), intent.getComponent().getClassName());
            // Each target activity is also built from the received intent, to check that the first
            // child of its content view is a TextView with non-empty text.
            ViewGroup content = (ViewGroup) Robolectric.buildActivity(opened.asSubclass(Activity.class), intent)
                    .setup().get().findViewById(android.R.id.content);
            assertTrue(((TextView) content.getChildAt(0)).getText().length() > 0);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advancing the clock 2.1 seconds takes the next press outside the two-second window, so
        // that press counts as a first press again and only toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press comes straight after the previous one, within the window, so it finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
