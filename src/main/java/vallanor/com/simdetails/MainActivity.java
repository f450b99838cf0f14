/*
 * Looks up details for a SIM ID and shows them as a tappable list. The Search button runs
 * validate, which checks the typed ID and connectivity, then starts Get_SIMID_Details: it posts
 * the text to a configurable web service and turns the JSON array it gets back into SimVo rows in
 * the list field, shown through SIMViewAdapter. Tapping a row copies its phone number to the
 * clipboard and offers to share it. The list and response fields carry data between the task's
 * steps and the click handler. A second BACK press within two seconds exits, and the menu opens
 * the terms and about screens.
 */
package vallanor.com.simdetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Collects the response body line by line in doInBackground and is what onPostExecute parses;
     * it is reset to "" at the start of each request so a new search never appends to an old body.
     */
    String response = "";
    String urlString;
    String data;
    String txt_simid = "";
    SimpleArcDialog mDialog;
    Button Search;
    EditText text;
    RecyclerView simdetails;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Backs the adapter and is read by position in the click handler, so row indexes match list
     * indexes; validate clears it before each search and onPostExecute fills it.
     */
    private ArrayList<SimVo> list;
    SimVo simVo;
    List<DataSource> data1 = Collections.emptyList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        text = (EditText) findViewById(R.id.edt_simid);
        Search = (Button) findViewById(R.id.btn_search);
        simdetails=(RecyclerView)findViewById(R.id.simview);
        list=new ArrayList<SimVo>();
        // Allow only letters, digits and spaces
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects a whole insertion (returns "") if any character is not a letter, digit
                // or space, because matches must cover the entire source; for example pasting
                // "AB-12" inserts nothing. An empty source, as on deletion, is always let through.
                return !source.equals("") && !source.toString().matches("[a-zA-Z0123456789 ]+") ? "" : source ;
            }
        };
        // The 20-character cap here and the 4-character minimum in validate mean only IDs of 4 to
        // 20 characters reach the service.
        text.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});

        //initialize and set hasFixedSize()
        simdetails.setHasFixedSize(true);

        //use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        simdetails.setLayoutManager(mLayoutManager);
        simdetails.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        simdetails.setItemAnimator(new DefaultItemAnimator());
        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.validate();
            }
        });
        //Set items in recycler view to respond to clicks
        simdetails.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), simdetails, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //If item is clicked then copy its phone number and offer to share it

                simVo = list.get(position);
                // Removes the "Phone no : " label added in onPostExecute, and the "No data"
                // placeholder with it: "Phone no : 98765" gives "98765", while "Phone no : No
                // data" gives "", so placeholder rows copy nothing and return here.
                String cp_simno = simVo.getPhnNo().replaceFirst("^Phone no : (No data)?", "");
                if (cp_simno.length() == 0) {
                    return;
                }

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(cp_simno);
                // Kept in a field so the Share button's listener below can send the same text that
                // was copied.
                message = clipboard.getText().toString();
                if (message.length() > 0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    alertDialog.setTitle("Phone No Copied");
                    alertDialog.setMessage(message);
                    alertDialog.setIcon(R.drawable.copy);
                    alertDialog.setPositiveButton("Share",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A plain-text ACTION_SEND wrapped in a chooser lets the user
                                    // pick any app that accepts text.
                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_TEXT, message);
                                    startActivity(Intent.createChooser(i, "Share via"));
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

                //nothing
            }
        }));

    }
     String message="";

    public void validate() {


        txt_simid = text.getText().toString();


        // Checks run in order: empty input first, then length, so "AB1" gets the minimum-length
        // error and only 4 or more characters go on to the connectivity check.
        if (txt_simid.equals("")) {
            text.setError("Enter SIM ID");
            text.requestFocus();
        } else if (txt_simid.length() < 4) {
            text.setError("Enter Minimum 4 Characters");
            text.requestFocus();
        } else {

            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (!isInternetPresent) {
                new AlertDialog.Builder(this)
                        .setTitle("Information")
                        .setMessage("Please check your internet connection or try again later")
                        .setNeutralButton("OK", null).show();
            } else {
                // Clearing and hiding the list before the request keeps old rows from showing;
                // onPostExecute makes it visible again only when the reply has rows.
                list.clear();
                simdetails.setVisibility(View.GONE);
                // A fresh task is created per search because an AsyncTask instance can be executed
                // only once.
                new Get_SIMID_Details().execute();
            }
        }
    }

    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // The first press only sets the flag and shows a toast; a handler clears the flag after
        // 2000 ms, so only a second press inside that window reaches super and leaves.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean b = false;
        int id = item.getItemId();


        // Handled items return true at once; any other id falls through to the superclass result.
        switch (id) {
            case R.id.termsofuse:
                startActivity(new Intent(getApplicationContext(),TermsofuseActivity.class));
                return true;
            case R.id.aboutus:
                startActivity(new Intent(getApplicationContext(),AboutusActivity.class));
                return true;
            default:
            b = super.onOptionsItemSelected(item);
            break;
    }
        return b;
    }
    private class Get_SIMID_Details extends AsyncTask<Void, Void, String> {

        /**
         * Runs on the UI thread before the request; the dialog cannot be cancelled, so it stays up
         * until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            mDialog = new SimpleArcDialog(MainActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(MainActivity.this));
            ArcConfiguration configuration = new ArcConfiguration(MainActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            configuration.setText("Please Wait..");

            mDialog.setConfiguration(configuration);
            mDialog.setCancelable(false);
            mDialog.show();
        }

        protected String doInBackground(Void... params) {
            response="";
            // The endpoint comes from the "service_url" default preference, with a built-in
            // fallback when that key is unset.
            urlString = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                    .getString("service_url", "http://203.0.113.10:7082/OSMWS/simDetailService");
            // The request body is the field's raw text written in UTF-8, with no parameter name or
            // form encoding.
            data=text.getText().toString();

            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 15 seconds; a timeout throws, is caught below and leaves
                // response empty.
                conn.setReadTimeout(15000  /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                // Only a 200 status reads the body; any other status leaves response empty, which
                // fails JSON parsing in onPostExecute and shows "Error !!".
                if (conn.getResponseCode() == 200) {

                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;

                    while ((line = br.readLine()) != null) {
                        // Lines are joined with no separator, which does not change parsed JSON.
                        response += line;
                    }
                    br.close();
                } else {
                    response = "";
                }
            } catch (Exception e) {
                // Failures are only logged; the caller sees whatever response held, usually "".
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        protected void onPostExecute(String result) {
            // Dismissed first so the progress dialog closes on every outcome, including parse
            // failures.
            mDialog.dismiss();
            data="";

            try{

                // The reply must be a JSON array; an empty body or a JSON object throws and lands
                // in the catch below.
                JSONArray jsonArray = new JSONArray(response);


                // An empty array "[]" is treated as an unknown ID and gets the "Enter Valid SIM
                // ID" toast.
                if(jsonArray.length()>0)
                {
                    simdetails.setVisibility(View.VISIBLE);
                    JSONObject jsonObject;

                    int lenArray = jsonArray.length();
                    if (lenArray > 0) {
                        for(int i = 0; i < lenArray; i++) {
                            jsonObject = jsonArray.getJSONObject(i);




                            // optString gives "" for a missing key, so an element without
                            // "sim_number" becomes a placeholder row rather than an error.
                            String sl_simid =jsonObject.optString("sim_number");
                            String sl_simno =jsonObject.optString("mobile_number");
                            String sl_operator =jsonObject.optString("network_provider");


                            // Each array element adds exactly one row, either labelled values or
                            // "No data" placeholders; the click handler depends on the "Phone no :
                            // " label format used here.
                            if(sl_simid.length()>0)
                            {
                                SimVo models=new SimVo();
                                models.setSimId("SIM ID : "+sl_simid);
                                models.setPhnNo("Phone no : "+sl_simno);
                                models.setOperator("Operator : "+sl_operator);


                                list.add(models);

                            }else
                            {
                                SimVo models=new SimVo();
                                models.setSimId("SIM ID : No data ");
                                models.setPhnNo("Phone no : No data");
                                models.setOperator("Operator : No data");

                                list.add(models);
                            }



                        }

                    }

                    // A new adapter is made for each search, wrapping the same list instance the
                    // click handler reads.
                    adapter=new SIMViewAdapter(list);
                    simdetails.setAdapter(adapter);

                }
                else{
                    simdetails.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Enter Valid SIM ID !!!", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Any parse or lookup failure hides the list and shows a generic error toast.
                simdetails.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Error !!", Toast.LENGTH_LONG).show();
            }
        }
    }

  private SIMViewAdapter adapter;


}
