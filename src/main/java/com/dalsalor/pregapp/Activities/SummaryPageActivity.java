/*
 * Shows a summary of a cash deposit before it is sent, then posts it to a server. onCreate reads
 * the saved language and country codes and labels every view with DBHelper translations. It also
 * rebuilds two string maps saved as JSON in preferences and lists the allowed items with them.
 * Confirming in a yes/no dialog builds a JSON body from saved ids, a UTC timestamp and one entry
 * per allowed item, then runs postDeposit. postDeposit sends the body off the main thread and sets
 * the shared savedStatus field, which onPostExecute reads to open SavedScreenActivity or show an
 * alert. A two-row language list, toggled by onClick1, saves a new language code and reruns
 * onCreate.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.Adapters.Summary_Page_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.AllowedItemsObject;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.Objects.URLSObject;
import com.dalsalor.pregapp.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryPageActivity extends Activity {

    Button continueButton, cancelButton;
    MyView topView;
    TextView summaryPageTotalAmount, summaryTitle, customerIdText, depositIdText, referenceIdText, totalAmount;
    /**
     * Amount per item as text, keyed by the item's 1-based position. onCreate replaces it with
     * loadMap("storedhash"), and the confirm handler reads it as each type "0" item's Amount.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Entered counts per item, keyed the same way, plus a "Coins" key read by the items whose type
     * is not "0". It is loaded from "storedhashValue".
     */
    HashMap<String, String> hashMapEntered = new HashMap<>();
    private DBHelper mydb;
    String languageCode, countryCode;
    ListView listview, settingsList;
    MyButton continueButtonContainer, cancelButtonContainer;
    ProgressDialog progress;
    /**
     * Written by postDeposit on its background thread and read by onPostExecute on the main
     * thread. 1 means the post counts as saved and 0 means it does not.
     */
    int savedStatus = 0;
    /**
     * Name of the private preferences file that loadMap reads. The deposit id and the total come
     * from the default shared preferences, which is a separate store.
     */
    public static final String USERDATA = "MyVariables";
    /**
     * Rows of the summary table, in the order the adapter shows them. Position i in this list
     * pairs with key i+1 in both maps.
     */
    private ArrayList<AllowedItemsObject> allowedItemsObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary_page_activity);
        mydb = new DBHelper(this);
        // Both codes must be read before any label is fetched, because each label lookup below
        // passes languageCode. When onCreate runs again after a language pick, the new value is
        // read here.
        languageCode = CommonFunction.getValueSaved("languageCode", SummaryPageActivity.this);
        countryCode = CommonFunction.getValueSaved("countryCode", SummaryPageActivity.this);
        /////
        // totalAmount
        ////
        totalAmount = (TextView) findViewById(R.id.summary_page_total_amount_title_text);
        totalAmount.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "totalAmount"));
        totalAmount.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
        totalAmount.setTextColor(getResources().getColor(R.color.colortext));
        totalAmount.setTextSize(15);
        /////
        //progress dialog initiate
        ////
        progress = new ProgressDialog(this);
        progress.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "loading"));
        progress.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "parsingData"));
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        settingsList = (ListView) findViewById(R.id.settingslist);
        // The language list has exactly two rows: English at position 0 and the country whose code
        // equals the saved countryCode at position 1. The click handler relies on that order.
        ArrayList<CountryObject> countryObjects = new ArrayList<>();
        CountryObject countryObject = null;
        ArrayList<CountryObject> data = mydb.getAllCountries();
        for (int i = 0; i < data.size(); i++) {
            CountryObject countryObject1 = data.get(i);
            if (countryObject1.getCode().equals(countryCode)) {
                countryObject = countryObject1;
                break;
            }
        }
        CountryObject countryObject1 = new CountryObject("english", "en", 0, "", "1", "1");
        countryObjects.add(countryObject1);
        countryObjects.add(countryObject);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 saves "en". Any other row saves countryCode itself as the language
                // code, so the country's code doubles as its language code.
                if (position == 0) {
                    CommonFunction.saveValue("languageCode", "en", SummaryPageActivity.this);
                } else {
                    CommonFunction.saveValue("languageCode", countryCode, SummaryPageActivity.this);
                }
                // Calling onCreate again reruns setContentView and the whole setup, so views,
                // listeners and adapters are rebuilt with the newly saved language without
                // restarting the activity. settingsList then refers to the freshly inflated list,
                // which is hidden on the next line.
                onCreate(null);
                settingsList.setVisibility(View.GONE);
            }
        });
        settingsList.setAdapter(new Settings_ListView_Adapter(SummaryPageActivity.this, countryObjects));

        /////
        // get The allowed items
        ////
        try {
            // If getCashInConfigurationObject returns null, the call throws NullPointerException
            // and the table is built from an empty list.
            allowedItemsObjects = ((MyApplication) getApplication()).getCashInConfigurationObject().getAllowedItems();
        } catch (NullPointerException e) {
            allowedItemsObjects = new ArrayList<>();
        }
        /////
        //Title
        ////
        summaryTitle = (TextView) findViewById(R.id.summary_page_title_text);
        summaryTitle.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
        summaryTitle.setTextColor(getResources().getColor(R.color.colortext));
        summaryTitle.setTextSize(15);
        summaryTitle.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "checkDepositTitle"));
        /////
        // Ids
        ////
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SummaryPageActivity.this);
        String depositid = settings.getString("depositid", "");
        customerIdText = (TextView) findViewById(R.id.summary_page_customer_id_text);
        customerIdText.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
        customerIdText.setTextColor(getResources().getColor(R.color.colortext));
        customerIdText.setTextSize(15);
        customerIdText.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "customerId") + " " + CommonFunction.getValueSaved("customerId", SummaryPageActivity.this));
        depositIdText = (TextView) findViewById(R.id.summary_page_deposit_id_text);
        depositIdText.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
        depositIdText.setTextColor(getResources().getColor(R.color.colortext));
        depositIdText.setTextSize(15);
        depositIdText.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "depositId") + " " + depositid);
        referenceIdText = (TextView) findViewById(R.id.summary_page_reference_text);
        referenceIdText.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
        referenceIdText.setTextColor(getResources().getColor(R.color.colortext));
        referenceIdText.setTextSize(15);
        referenceIdText.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "reference") + " " + CommonFunction.getValueSaved("referenceCode", SummaryPageActivity.this));
        // Both maps are replaced by copies read back from USERDATA. A key that was never saved
        // yields an empty map.
        hashMap = loadMap("storedhash");
        hashMapEntered = loadMap("storedhashValue");
        listview = (ListView) findViewById(R.id.summary_page_table);
        summaryPageTotalAmount = (TextView) findViewById(R.id.summary_page_total_amount_value_text);
        // The total is shown exactly as stored text, or "0,00" when none was saved. It is not
        // recomputed from the maps.
        String totalAmountValue = settings.getString("TotalAmountValue", "0,00");
        summaryPageTotalAmount.setText(totalAmountValue);
        // The adapter gets the same list and maps that the confirm handler later uses, so each
        // shown row lines up with the values that are posted.
        listview.setAdapter(new Summary_Page_ListView_Adapter(SummaryPageActivity.this, allowedItemsObjects, hashMap, hashMapEntered));
        // Continue Button
        continueButtonContainer = (MyButton) findViewById(R.id.add_denomination_continue_button);
        Drawable myIcon = getResources().getDrawable(R.mipmap.confirmfleche);
        continueButtonContainer.initSaveDepositViewWithText("confirmDeposit", myIcon, myIcon);
        // The button is looked up inside its container. The cancel button uses the same id inside
        // its own container, so the lookup must stay scoped to the container.
        continueButton = (Button) continueButtonContainer.findViewById(R.id.button_continue_button);
        topView = (MyView) findViewById(R.id.headerview);
        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode, "deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode, "confirmDeposit"));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SummaryPageActivity.this);
                builder.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                builder.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "depositWillSaved"));
                builder.setPositiveButton(mydb.getLabelsTranslationFromLanguage(languageCode, "yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Post Deposit

                        JSONObject post_dict = new JSONObject();
                        JSONArray itemsJsonArray = new JSONArray();
                        try {
                            // The ids are read from saved values at the moment of the tap, not
                            // from the TextViews shown above.
                            post_dict.put("ClientId", CommonFunction.getValueSaved("customerId", SummaryPageActivity.this));
                            post_dict.put("DepositId", CommonFunction.getValueSaved("depositId", SummaryPageActivity.this));
                            post_dict.put("Reference", CommonFunction.getValueSaved("referenceCode", SummaryPageActivity.this));
                            Calendar c = Calendar.getInstance();
                            System.out.println("Current time => " + c.getTime());
                            // The time is written in UTC, as the literal 'Z' says, so 14:05 in
                            // Oslo in winter is written as T13:05:00.000Z.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            df.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String formattedDate = df.format(c.getTime());
                            post_dict.put("RegistrationRequestedStamp", formattedDate);
                            ArrayList<AllowedItemsObject> arr = new ArrayList<>();
                            try {
                                // The items are fetched again from the application here instead of
                                // reusing allowedItemsObjects. The same empty-list fallback
                                // applies when the configuration is null.
                                arr = ((MyApplication) getApplication()).getCashInConfigurationObject().getAllowedItems();
                            } catch (NullPointerException e) {
                                arr = new ArrayList<>();
                            }

                            for (int i = 0; i < arr.size(); i++) {
                                AllowedItemsObject allowedItemsObject = arr.get(i);
                                JSONObject itemJsonObject = new JSONObject();
                                // Type "0" items take Count and Amount from the maps by 1-based
                                // position: the third item (i = 2) reads key "3" from both maps.
                                // Other types read the key "Coins" from hashMapEntered. A missing
                                // key gives null, and JSONObject.put with a null value removes the
                                // key, so that field is simply absent from the item.
                                if (allowedItemsObject.getType().equals("0")) {
                                    itemJsonObject.put("Type", allowedItemsObject.getType());
                                    itemJsonObject.put("CurrencyCode", allowedItemsObject.getCurrencyCode());
                                    // Concatenating with "" sends the denomination as a JSON
                                    // string, not as a number.
                                    itemJsonObject.put("Denomination", "" + allowedItemsObject.getDenomination());
                                    itemJsonObject.put("Count", hashMapEntered.get("" + (i + 1)));
                                    itemJsonObject.put("Amount", hashMap.get("" + (i + 1)));
                                } else {
                                    itemJsonObject.put("Type", allowedItemsObject.getType());
                                    itemJsonObject.put("CurrencyCode", allowedItemsObject.getCurrencyCode());
                                    itemJsonObject.put("Denomination", "" + allowedItemsObject.getDenomination());
                                    itemJsonObject.put("Count", hashMapEntered.get("Coins"));
                                    itemJsonObject.put("Amount", hashMapEntered.get("Coins"));
                                }
                                itemsJsonArray.put(itemJsonObject);
                            }
                            post_dict.put("Items", itemsJsonArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The post runs only when at least one key was written. The progress
                        // dialog is shown before the task starts and stays up until onPostExecute
                        // dismisses it.
                        if (post_dict.length() > 0) {
                            progress.show();
                            // The whole body travels as the single AsyncTask parameter.
                            // String.valueOf yields the compact JSON text.
                            new postDeposit().execute(String.valueOf(post_dict));
                        }
                        // The dialog is dismissed whether or not a post was started.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(mydb.getLabelsTranslationFromLanguage(languageCode, "no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Cancel Button
        cancelButtonContainer = (MyButton) findViewById(R.id.add_denomination_cancel_button);
        Drawable myIconCancel = getResources().getDrawable(R.mipmap.backbuttonicon);
        cancelButtonContainer.initViewWithTextAndLeftIcon("back", myIconCancel, myIconCancel);
        cancelButton = (Button) cancelButtonContainer.findViewById(R.id.button_continue_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without posting or saving anything.
                finish();
            }
        });

    }

    /**
     * Rebuilds a String-to-String map from the JSON object text stored under pKey in USERDATA, and
     * uses "{}" when the key is absent. For example, {"1":"20","2":"0"} gives 1→20 and 2→0. Every
     * value must be a JSON string: a number or a nested object throws ClassCastException, which is
     * caught, and the keys copied before it are kept. Malformed text gives an empty map.
     */
    private HashMap<String, String> loadMap(String pKey) {
        HashMap<String, String> outputMap = new HashMap<String, String>();
        SharedPreferences pSharedPref = getSharedPreferences(USERDATA, Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            try {
                String jsonString = pSharedPref.getString(pKey, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String k = keysItr.next();
                    String v = (String) jsonObject.get(k);
                    outputMap.put(k, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputMap;
    }

    ///////////////////////////////// POST DEPOSIT ///////////////////////////
    class postDeposit extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // this is expecting a response code to be sent from your server upon receiving the POST data
            String JsonResponse = null;
            String JsonDATA = params[0];
            // Each post starts unsaved, whatever an earlier post on this screen gave.
            savedStatus = 0;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SummaryPageActivity.this);
                String access_token = settings.getString("access_token", "");
                String tokenType = settings.getString("tokenType", "");
                String depositUrl = "";
                URL url;
                // The deposit address is the value of the first URL entry named "Preregistration".
                ArrayList<URLSObject> urlsObjects = ((MyApplication) getApplication()).getAllUrls();
                for (int i = 0; i < urlsObjects.size(); i++) {
                    URLSObject urlObj = urlsObjects.get(i);
                    if (urlObj.getName().equals("Preregistration")) {
                        depositUrl = urlObj.getValue();
                        break;
                    }
                }
                depositUrl = depositUrl.replace("userid", "123");
                url = new URL(depositUrl);


                urlConnection = (HttpURLConnection) url.openConnection();
                // Enables the request body, which is written through getOutputStream below.
                urlConnection.setDoOutput(true);
                SharedPreferences timeout = PreferenceManager.getDefaultSharedPreferences(SummaryPageActivity.this);
                // The connect and read timeouts share one stored value in milliseconds, 9000 when
                // no "timeout" int was saved. A timeout throws SocketTimeoutException, which is
                // not a SocketException, so it reaches the IOException catch and yields null
                // rather than "nointernet".
                int timeouttime = timeout.getInt("timeout", 9000);
                urlConnection.setConnectTimeout(timeouttime);
                urlConnection.setReadTimeout(timeouttime);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                // The token type and the token are joined by a space. For example, "Bearer" and
                // "abc" give "Bearer abc".
                urlConnection.setRequestProperty("Authorization", tokenType + " " + access_token);
                // The body is encoded as UTF-8. The writer is closed before getResponseCode, so
                // the full body is sent before the response is read.
                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(JsonDATA);
                writer.close();
                int statusCode = urlConnection.getResponseCode();
                // Any status from 200 to 209 sets the flag for this post, and onPostExecute checks it
                // before the body, so such a response opens the saved screen, unless the body below
                // says Succeeded false.
                if (statusCode > 199 && statusCode < 210) {
                    savedStatus = 1;
                }
                InputStream inputStream;
                // Bodies of 2xx and 3xx responses come from getInputStream, all others from
                // getErrorStream. getErrorStream can return null when the server sent no body, and
                // then null is returned.
                if (statusCode >= 200 && statusCode < 400) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getErrorStream();
                }
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                // The response is decoded with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A "\n" is appended to every line read, so the returned text keeps its line
                    // breaks plus one trailing newline.
                    buffer.append(line + "\n");
                }
                // An empty body returns "". Unless savedStatus is already 1, onPostExecute then
                // fails to parse it and shows an alert with that empty text.
                if (buffer.length() == 0) {
                    return "";
                }
                JsonResponse = buffer.toString();
                try {
                    // A missing "Succeeded" counts as success; only an explicit false clears the
                    // flag. For example, a 200 response with {"Succeeded":false,"Message":"x"}
                    // ends with savedStatus 0, and onPostExecute shows "x".
                    if (!new JSONObject(JsonResponse).optBoolean("Succeeded", true)) {
                        savedStatus = 0;
                    }
                } catch (JSONException e) {
                    // Not a JSON object: the status alone decides.
                }
                return JsonResponse;
            } catch (SocketException e) {
                return "nointernet";
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // finally runs after each return in the try block, so the connection is released
                // and the reader closed on every path. Errors from closing are ignored.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            // Reached for any other IOException, including a MalformedURLException when no
            // "Preregistration" URL was found and depositUrl is still "". onPostExecute shows a
            // null result as "An error has occured".
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The flag is checked first: doInBackground has already cleared it for a body that
            // says Succeeded false.
            if (savedStatus == 1) {
                // Opens the saved screen without calling finish, so this activity stays on the
                // back stack.
                progress.dismiss();
                Intent intent = new Intent(SummaryPageActivity.this, SavedScreenActivity.class);
                startActivity(intent);
            } else {
                try {
                    // A null s goes on to the else branch, whose catches show an error message.
                    if ("nointernet".equals(s)) {
                        progress.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(SummaryPageActivity.this).create();
                        alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                        alertDialog.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "noInternet"));
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        // The progress dialog is dismissed before parsing, so any alert below
                        // appears without it.
                        progress.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Reached only when savedStatus is 0, yet a body with Succeeded true
                            // still opens the saved screen. For example, a 500 response with
                            // {"Succeeded":true} leaves the flag at 0 and still lands here on the
                            // success path. A body without "Succeeded" throws JSONException and
                            // goes to the Throwable branch.
                            boolean success = jsonObject.getBoolean("Succeeded");
                            if (success) {
                                Intent intent = new Intent(SummaryPageActivity.this, SavedScreenActivity.class);
                                startActivity(intent);
                            } else {
                                // If the body has no "Message", getString throws here and the
                                // Throwable branch shows the raw body instead.
                                String message = jsonObject.getString("Message");
                                AlertDialog alertDialog = new AlertDialog.Builder(SummaryPageActivity.this).create();
                                alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                                alertDialog.setMessage(message);
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        } catch (NullPointerException e) {
                            // This branch parses s again and reads "Message". When that fails too,
                            // the generic text is shown.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String message = jsonObject.getString("Message");
                                AlertDialog alertDialog = new AlertDialog.Builder(SummaryPageActivity.this).create();
                                alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                                alertDialog.setMessage(message);
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            } catch (Exception ex) {
                                AlertDialog alertDialog = new AlertDialog.Builder(SummaryPageActivity.this).create();
                                alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                                alertDialog.setMessage("An error has occured");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        } catch (Throwable exception) {
                            AlertDialog alertDialog = new AlertDialog.Builder(SummaryPageActivity.this).create();
                            alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                            if (s == null) {
                                alertDialog.setMessage("An error has occured");
                            } else {
                                alertDialog.setMessage(s);
                            }
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }


                    }
                } catch (NullPointerException e) {
                    progress.dismiss();
                } catch (Exception e) {
                    progress.dismiss();
                }
            }
        }
    }

    /**
     * Shows or hides the language list. Its signature fits an android:onClick handler taking the
     * clicked View. bringToFront raises the list above its sibling views, so it is drawn over the
     * summary table.
     */
    public void onClick1(View view) {
        if (settingsList.getVisibility() == View.VISIBLE) {
            settingsList.setVisibility(View.GONE);
        } else {
            settingsList.setVisibility(View.VISIBLE);
            settingsList.bringToFront();
        }
    }
}
