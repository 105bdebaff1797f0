/*
 * Fetches the logged-in user's customers with the saved token, builds each customer's cash-in
 * configuration (allowed items and reference rule parts) from the JSON, and lists them by id and
 * name. getCustomers makes the request off the main thread. Its onPostExecute fills three lists in
 * the same order, so a tapped row's position selects the matching id and configuration. Texts are
 * read as ISO-8859-1 and turned back into UTF-8 by utf8 for labels, help texts and names. Every
 * failure ends in an attention dialog instead of a list.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.LogUtils;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.AllowedItemsObject;
import com.dalsalor.pregapp.Objects.CashInConfigurationObject;
import com.dalsalor.pregapp.Objects.ReferencePartsObject;
import com.dalsalor.pregapp.Objects.URLSObject;
import com.dalsalor.pregapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the logged-in user's customers. A tap keeps the customer's id and cash-in configuration and
 * opens the deposit history or the scanner, as the menu chose.
 */
public class ChooseCustomerActivity extends Activity {

    private DBHelper mydb;
    String languageCode;
    ListView listview;
    MyView topView;
    /**
     * Parallel to cashInConfigurationObjects and to the shown names; index i belongs to list row
     * i.
     */
    ArrayList<String> customerIds = new ArrayList<String>();
    ArrayList<CashInConfigurationObject> cashInConfigurationObjects = new ArrayList<CashInConfigurationObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_customer_activity);
        mydb = new DBHelper(this);
        languageCode = CommonFunction.getValueSaved("languageCode", this);

        topView = (MyView) findViewById(R.id.headerview);
        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode, "deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode, "chooseCustomer"));

        listview = (ListView) findViewById(R.id.choose_customer_table);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is saved, and the configuration goes to MyApplication, where
                // AddDenominationActivity later reads its allowed items.
                CommonFunction.saveValue("customerId", customerIds.get(position), ChooseCustomerActivity.this);
                ((MyApplication) getApplication()).setCashInConfigurationObject(cashInConfigurationObjects.get(position));
                // Any value other than "YES", including no stored value, leads to the scanner.
                String isFromHistory = PreferenceManager.getDefaultSharedPreferences(ChooseCustomerActivity.this).getString("isFromHistory", "NO");
                if (isFromHistory.equals("YES")) {
                    startActivity(new Intent(ChooseCustomerActivity.this, DepositSummaryActivity.class));
                } else {
                    startActivity(new Intent(ChooseCustomerActivity.this, ScanBarCodeActivity.class));
                }
            }
        });

        // Runs the request in the background; the list stays empty until onPostExecute sets its
        // adapter.
        new getCustomers().execute("");
    }

    /**
     * labelToken is a translation key, not the text; both the title and the message are looked up
     * in the saved language.
     */
    private void showMessage(String labelToken) {
        AlertDialog alertDialog = new AlertDialog.Builder(ChooseCustomerActivity.this).create();
        alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
        alertDialog.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, labelToken));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /** Reinterprets text read as ISO-8859-1 as the UTF-8 that the server sent. */
    private static String utf8(String text) throws IOException {
        // ISO-8859-1 maps each byte to one char and back, so the original bytes are restored and
        // then decoded; "é" read as the two chars "Ã©" comes back as "é".
        return new String(text.getBytes("ISO-8859-1"), "utf-8");
    }

    class getCustomers extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // When no URL named "Customers" exists, urlLink stays "", new URL("") throws
            // MalformedURLException (an IOException), and the task returns null.
            String urlLink = "";
            ArrayList<URLSObject> urlsObjects = ((MyApplication) getApplication()).getAllUrls();
            for (int i = 0; i < urlsObjects.size(); i++) {
                if (urlsObjects.get(i).getName().equals("Customers")) {
                    urlLink = urlsObjects.get(i).getValue();
                    break;
                }
            }
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChooseCustomerActivity.this);
                HttpURLConnection urlConn = (HttpURLConnection) new URL(urlLink).openConnection();
                // Timeout in milliseconds from the default preferences, 9000 when none is saved;
                // it is used for both connecting and reading.
                int timeoutValue = preferences.getInt("timeout", 9000);
                urlConn.setReadTimeout(timeoutValue);
                urlConn.setConnectTimeout(timeoutValue);
                urlConn.setRequestProperty("Accept", "application/json");
                // Built from the token type, a space and the access token, as LoginActivity stored
                // them.
                urlConn.setRequestProperty("Authorization", preferences.getString("tokenType", "") + " " + preferences.getString("access_token", ""));
                // Any status other than 200 returns null, which onPostExecute reports as no
                // customers found.
                if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // Read byte for byte; the texts are decoded as UTF-8 where they are shown.
                InputStream in = urlConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets "\n" whatever its original ending; the JSON parser ignores
                    // it.
                    sb.append(line + "\n");
                }
                in.close();
                return sb.toString();
            } catch (SocketException e) {
                return "nointernet";
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The constant comes first so that a null s gets past this check; new JSONArray(null)
            // then throws, and the catch shows the not-found message.
            if ("nointernet".equals(s)) {
                showMessage("noInternet");
                return;
            }
            try {
                ArrayList<String> customerNames = new ArrayList<String>();
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject customer = jsonArray.getJSONObject(i);
                    // A missing or mistyped key anywhere throws, and the catch shows the not-found
                    // message instead of any list.
                    JSONObject configuration = customer.getJSONObject("cashInConfiguration");

                    ArrayList<AllowedItemsObject> allowedItems = new ArrayList<AllowedItemsObject>();
                    JSONArray itemsArray = configuration.getJSONArray("allowedItems");
                    for (int j = 0; j < itemsArray.length(); j++) {
                        JSONObject item = itemsArray.getJSONObject(j);
                        // The denomination is read as an int; only the label is passed through
                        // utf8.
                        allowedItems.add(new AllowedItemsObject(item.getString("type"), item.getString("currencyCode"),
                                item.getInt("denomination"), utf8(item.getString("label"))));
                    }

                    // The rule stays as read: ReferenceDynamicActivity decodes it where it checks it.
                    ArrayList<ReferencePartsObject> referenceParts = new ArrayList<ReferencePartsObject>();
                    JSONArray partsArray = configuration.getJSONArray("depositReferenceRule");
                    for (int j = 0; j < partsArray.length(); j++) {
                        JSONObject part = partsArray.getJSONObject(j);
                        HashMap<String, String> helpText = new HashMap<String, String>();
                        JSONObject helpTextObject = part.getJSONObject("helpText");
                        for (Iterator<String> iter = helpTextObject.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            helpText.put(key, utf8(helpTextObject.getString(key)));
                        }
                        // Every field but the help texts is passed on as read, including the date
                        // strings and their format.
                        referenceParts.add(new ReferencePartsObject(part.getBoolean("isEditable"), part.getInt("intendedLength"),
                                part.getString("rule"), part.getString("initialValue"), part.getInt("referenceFormat"),
                                part.getString("fromDate"), part.getString("toDate"), part.getString("dateFormat"), helpText));
                    }

                    // The credit limit must be an integer in the JSON, or getInt throws.
                    cashInConfigurationObjects.add(new CashInConfigurationObject(configuration.getString("cashInConfigurationId"),
                            configuration.getInt("creditLimit"), referenceParts, allowedItems));
                    customerIds.add(customer.getString("customerId"));
                    // The shown text is the id, two spaces, then the decoded name.
                    customerNames.add(customer.getString("customerId") + "  " + utf8(customer.getString("name")));
                }
                // An empty array shows the message and still sets an empty adapter below.
                if (customerNames.isEmpty()) {
                    showMessage("notFindAnyCustomer");
                }
                listview.setAdapter(new ArrayAdapter<String>(ChooseCustomerActivity.this, android.R.layout.simple_list_item_1, customerNames));
            } catch (Throwable t) {
                LogUtils.debug("My App", "Could not parse malformed JSON: \"" + s + "\"");
                showMessage("notFindAnyCustomer");
            }
        }
    }
}
