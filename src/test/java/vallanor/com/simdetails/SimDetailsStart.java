/*
 * Shares the search-and-read steps between MainActivityTest and a command-line run. main hands its
 * arguments to the start test through a system property, and start builds one MainActivity per SIM
 * ID. For each ID, search types it in, clicks search and returns what shown reads off the screen.
 * Before reading, shown waits for AsyncTask's serial executor and the main looper to drain; it
 * then reports exactly one kind of result, chosen in a fixed order.
 */
package vallanor.com.simdetails;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import osmws.SimDetailService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, with the SIM detail stand-in service on this machine,
 * and prints what MainActivity shows for each SIM ID given.
 */
@RunWith(RobolectricTestRunner.class)
public class SimDetailsStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore.runClasses takes only classes, so the IDs travel as one newline-joined
        // property and start splits them back apart.
        System.setProperty("simids", String.join("\n", args));
        Result result = JUnitCore.runClasses(SimDetailsStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        HttpServer service = startService();
        // With no arguments the property is empty, and "".split("\n") gives one empty string, so
        // one search with an empty field still runs.
        for (String simId : System.getProperty("simids", "").split("\n")) {
            // A fresh activity per ID keeps one search's field error, list or dialog from showing
            // up in the next one's result.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("SIM ID " + simId + ":");
            for (String line : search(activity, simId)) {
                System.out.println("  " + line);
            }
        }
        service.stop(0);
    }

    static HttpServer startService() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from the server
        // address to build the URL.
        HttpServer service = SimDetailService.start(0);
        // commit writes synchronously, so the URL is stored before this method returns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("service_url",
                "http://127.0.0.1:" + service.getAddress().getPort() + "/OSMWS/simDetailService").commit();
        return service;
    }

    static List<String> search(MainActivity activity, String simId) throws Exception {
        // The latest toast is captured before the click, so shown can tell a toast raised by this
        // search from one left over from an earlier search.
        Toast toastBefore = ShadowToast.getLatestToast();
        EditText field = (EditText) activity.findViewById(R.id.edt_simid);
        field.setText(simId);
        activity.findViewById(R.id.btn_search).performClick();
        return shown(activity, toastBefore);
    }

    static List<String> shown(MainActivity activity, Toast toastBefore) throws Exception {
        // An empty task queued behind AsyncTask's serial executor can only finish after every task
        // queued before it, so waiting on it waits out a background search. If it takes longer
        // than 30 seconds, get throws TimeoutException.
        FutureTask<Void> searched = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(searched);
        searched.get(30, TimeUnit.SECONDS);
        // idle then runs whatever the finished task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        EditText field = (EditText) activity.findViewById(R.id.edt_simid);
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.simview);
        // Only the first matching kind is reported, in this order: field error, visible list, new
        // toast, latest dialog. If none matches, the list comes back empty; for example, an empty
        // ID yields just "error: Enter SIM ID".
        if (field.getError() != null) {
            shown.add("error: " + field.getError());
        } else if (rows.getVisibility() == View.VISIBLE) {
            // Only rows currently attached to the RecyclerView are read, so a long result list
            // yields just the rows laid out on screen.
            for (int i = 0; i < rows.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    // Every child of a row is assumed to be a TextView; any other view would make
                    // this cast throw.
                    shown.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
        } else if (ShadowToast.getLatestToast() != toastBefore) {
            shown.add("toast: " + ShadowToast.getTextOfLatestToast());
        } else if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            shown.add("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
        return shown;
    }
}
