/*
 * Shows a customer's most recent deposits in a table and offers a two-entry language picker.
 * onCreate reads the saved language and country codes, builds the picker, header and home button,
 * then starts the getDepositSummary task. That task fetches JSON over HTTPS in the background, and
 * its onPostExecute either shows a dialog or turns the JSON into DepositHistoryObject items. It
 * then passes them to setScrollView, which builds the table and uses createDepositRows to add one
 * striped row per deposit. Picking a language saves it and runs onCreate again, so every label and
 * the fetch are rebuilt in that language.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.LogUtils;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.Objects.DepositHistoryObject;
import com.dalsalor.pregapp.Objects.URLSObject;
import com.dalsalor.pregapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositSummaryActivity extends Activity {
    /**
     * Source of every translated label, looked up by language code and key, and of the country
     * list for the picker.
     */
    private DBHelper mydb ;
    /**
     * Read from saved values in onCreate; languageCode selects translations, and countryCode picks
     * the second picker entry and is what the picker saves when that entry is chosen.
     */
    String languageCode, countryCode;
    /**
     * Two-entry language picker, hidden or shown by onClick1 and hidden again after a choice.
     */
    ListView settingsList;
    TextView depositSummary;
    MyView topView;


    Button continueButton;
    /**
     * Custom container that holds the real home button; continueButton is looked up inside it
     * after initViewWithText has set it up.
     */
    MyButton continueButtonContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_summary_activity);
        // Created before any label lookup below, which all go through it.
        mydb = new DBHelper(this);


        // Read on every onCreate run, so a language saved by the picker takes effect when onCreate
        // is called again.
        languageCode = CommonFunction.getValueSaved("languageCode", this);
        countryCode = CommonFunction.getValueSaved("countryCode", this);

        depositSummary = (TextView) findViewById(R.id.history_title);
        depositSummary.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
        depositSummary.setTextColor(getResources().getColor(R.color.colortext));
        depositSummary.setTextSize(15);
        depositSummary.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"historyTitle"));
        depositSummary.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"displaylastFive"));




        // Filled with a fixed English entry at position 0 and the saved country at position 1; the
        // click handler relies on that order.
        settingsList = (ListView) findViewById(R.id.settingslist);

        ArrayList<CountryObject> countryObjects = new ArrayList<>();
        CountryObject countryObject = null ;
        // Linear search for the country whose code equals the saved countryCode; the first match
        // wins, and if none matches countryObject stays null and null becomes the second entry.
        ArrayList<CountryObject> data = mydb.getAllCountries();
        for(int i=0; i< data.size(); i++){
            CountryObject countryObject1 = data.get(i);
            if(countryObject1.getCode().equals(countryCode))
            {
                countryObject = countryObject1 ;
                break;
            }
        }
        // Placed first so that position 0 in the click handler always means English.
        CountryObject countryObject1 = new CountryObject("english","en",0,"","1","1");
        countryObjects.add(countryObject1);
        countryObjects.add(countryObject);

        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position 0 saves "en"; any other position saves the country code as the language
                // code, so that country's code must also work as a language key in the translation
                // lookups.
                if (position == 0) {
                    CommonFunction.saveValue("languageCode", "en", DepositSummaryActivity.this);
                } else {
                    CommonFunction.saveValue("languageCode", DepositSummaryActivity.this.countryCode, DepositSummaryActivity.this);
                }

                // Runs the whole setup again with the new language: a new layout is set, labels
                // are looked up again and a new fetch starts. The field settingsList now points at
                // the new list, so the next line hides the freshly built picker.
                DepositSummaryActivity.this.onCreate(null);
                DepositSummaryActivity.this.settingsList.setVisibility(View.GONE);
            }
        });


        // Set after the click listener, which is fine because neither call depends on the other.
        settingsList.setAdapter(new Settings_ListView_Adapter(this, countryObjects));

        //start page button
        continueButtonContainer = (MyButton) findViewById(R.id.history_logout_button);
        Drawable myIcon = getResources().getDrawable(R.mipmap.homeiconbutton);
        // The same icon is passed for both drawable arguments, so the button shows one image in
        // every state it draws.
        continueButtonContainer.initViewWithText("goToStartPage", myIcon, myIcon);
        continueButton = (Button) continueButtonContainer.findViewById(R.id.button_continue_button);

        topView = (MyView) findViewById(R.id.headerview);
        // The header joins two translated labels with a slash, for example "Deposit/" followed by
        // "History" in English.
        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit")+"/",mydb.getLabelsTranslationFromLanguage(languageCode,"history"));

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MenuActivity is started without finishing this screen, so this screen stays on
                // the back stack under the menu.
                Intent intent=new Intent(DepositSummaryActivity.this,MenuActivity.class);
                startActivity(intent);
            }
        });
        // The result reaches onPostExecute on the main thread, which is where the table or a
        // dialog is built.
        new getDepositSummary().execute("");
    }

    /**
     * Toggles the language picker; when it is shown, bringToFront makes it draw above the deposit
     * table it overlaps.
     */
    public  void onClick1(View v){
        if(settingsList.getVisibility()==View.VISIBLE)
            settingsList.setVisibility(View.GONE);
        else {
            settingsList.setVisibility(View.VISIBLE);
            settingsList.bringToFront();
        }
    }
    //set the scroll view
    public ScrollView setScrollView(final ArrayList<DepositHistoryObject> arr){
        // Builds a new table inside the layout's scroll view and returns that same scroll view.
        // Child index 0 is the title row and index 1 is the header row, and the date header's sort
        // handler depends on that order.
        ScrollView sv= (ScrollView) findViewById(R.id.scroll_view);
        TableLayout table = new TableLayout(this);
        // Shrinking and stretching all columns together keeps the table at the scroll view's
        // width, whatever the text lengths.
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);
        TableRow rowTitle = new TableRow(this);
        rowTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText("Majors - Season 10");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.SERIF, Typeface.BOLD);
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.span = 4;

        TableRow rowHeaders = new TableRow(this);

        // Weights on the header cells are shares of this sum; each cell uses a width of 0 so that
        // its width comes only from its weight.
        rowHeaders.setWeightSum(3);

        TextView depositIdHeader = new TextView(this);
        TableRow.LayoutParams paramxs1 = new TableRow.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,

                1.5f);

        depositIdHeader.setLayoutParams(paramxs1);
        depositIdHeader.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"depositId"));

        depositIdHeader.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
        depositIdHeader.setTextColor(getResources().getColor(R.color.colortext));
        depositIdHeader.setGravity(Gravity.CENTER);
        rowHeaders.addView(depositIdHeader);



        TextView amountHeader = new TextView(this);
        TableRow.LayoutParams paramxs2 = new TableRow.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                0.8f);

        amountHeader.setLayoutParams(paramxs2);
        amountHeader.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"amount"));

        amountHeader.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
        amountHeader.setGravity(Gravity.CENTER);
        amountHeader.setTextColor(getResources().getColor(R.color.colortext));


        // The date header is a Button rather than a TextView so that it can take clicks; its text
        // is styled to match the other headers.
        final Button dateHeader = new Button(this);
        TableRow.LayoutParams paramxs3 = new TableRow.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                1.5f);

        dateHeader.setLayoutParams(paramxs3);
        dateHeader.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"date"));
        // Draws the dropdown arrow to the right of the label, and the wider right padding keeps
        // text and arrow apart.
        dateHeader.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.dropdownfleche,0);
        dateHeader.setPadding(5,0,25,0);
        // Removing the transformation method stops the button from showing its label in capitals,
        // so it matches the other headers.
        dateHeader.setTransformationMethod(null);
        dateHeader.setBackgroundColor(Color.TRANSPARENT);
        dateHeader.setTextColor(getResources().getColor(R.color.colortext));
        dateHeader.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
        dateHeader.setGravity(Gravity.CENTER);
        dateHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sorts the list passed in, in place, so later sorts start from the last order;
                // the same list is then drawn again below.
                Collections.sort(arr, new Comparator<DepositHistoryObject>() {
                    // This pattern needs a literal trailing Z, unlike the display pattern in
                    // createDepositRows.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    @Override
                    public int compare(DepositHistoryObject depositHistoryObject, DepositHistoryObject t1) {
                        // Arguments are compared in reverse, so the newest stamp comes first. For
                        // example, a stamp on 5 March sorts before one on 1 March, since
                        // d1.compareTo(d) is positive when t1 is later.
                        int i = 0 ;
                        try {
                            Date d = sdf.parse(depositHistoryObject.getRegistrationRequestedStamp());
                            Date d1 = sdf.parse(t1.getRegistrationRequestedStamp());
                            i = d1.compareTo(d);

                        } catch (ParseException e) {
                            // An unparsable stamp counts as equal to any other, so that pair keeps
                            // the order it already had instead of the sort throwing.
                            i = 0 ;
                        }

                        return  i;
                    }
                });
                // The data rows are drawn again in the new order, under the title and header rows.
                table.removeViews(2, table.getChildCount() - 2);
                createDepositRows(table, arr);
            }
        });


        rowHeaders.addView(dateHeader);
        // Title then headers: these are child indexes 0 and 1, which the sort handler keeps when
        // it removes the data rows.
        table.addView(rowTitle);
        table.addView(rowHeaders);

        createDepositRows(table,arr);

        // A fetch started before a language switch may end after the new one: its table goes.
        sv.removeAllViews();
        sv.addView(table);
        return sv;
    }
    //create a new row in table
    public void createDepositRows(TableLayout table, ArrayList<DepositHistoryObject> arr){
        // Adds one row per deposit after the rows already in the table. Each row has two equal
        // columns: the deposit number over the user name, and the date over currency and amount.
        for(int i=0;i<arr.size();i++) {
            DepositHistoryObject depositHistoryObject = arr.get(i) ;
            TableRow row = new TableRow(this);
            // Both column layouts below use weight 1.5, so together they fill this sum of 3 and
            // each takes half the row.
            row.setWeightSum(3);
            LinearLayout linearLayout = new LinearLayout(this);

            TableRow.LayoutParams paramxs11 = new TableRow.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.5f);

            linearLayout.setLayoutParams(paramxs11);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView depositIdText = new TextView(this);
            depositIdText.setTextColor(getResources().getColor(R.color.colortext));
            TableRow.LayoutParams paramxs1 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            // Top margin on the number and bottom margin on the name give each cell some vertical
            // padding, since the cell layout has none.
            paramxs1.topMargin = 15;
            depositIdText.setLayoutParams(paramxs1);
            depositIdText.setText(depositHistoryObject.getDepositNumber());
            depositIdText.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
            depositIdText.setGravity(Gravity.CENTER);

            linearLayout.addView(depositIdText);


            TextView userNameText = new TextView(this);
            userNameText.setTextColor(getResources().getColor(R.color.colortext));
            TableRow.LayoutParams paramxs111 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            paramxs111.topMargin = 5;
            paramxs111.bottomMargin = 15;
            userNameText.setLayoutParams(paramxs111);
            userNameText.setText(depositHistoryObject.getUserName());
            userNameText.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
            userNameText.setGravity(Gravity.CENTER);
            linearLayout.addView(userNameText);

            row.addView(linearLayout);

            LinearLayout linearLayout1 = new LinearLayout(this);

            TableRow.LayoutParams paramxs21 = new TableRow.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.5f);

            linearLayout1.setLayoutParams(paramxs21);
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
            TextView amountText = new TextView(this);

            amountText.setTextColor(getResources().getColor(R.color.colortext));
            TableRow.LayoutParams paramxs2 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            paramxs2.bottomMargin = 15;
            amountText.setLayoutParams(paramxs2);
            // Currency and amount are shown as one string separated by a space, for example "EUR
            // 250".
            amountText.setText(depositHistoryObject.getCurrency() +" "+ depositHistoryObject.getAmount());
            amountText.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
            amountText.setGravity(Gravity.CENTER);
            TextView dateText = new TextView(this);
            TableRow.LayoutParams paramxs3 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            paramxs3.bottomMargin = 5;
            paramxs3.topMargin = 15;
            dateText.setLayoutParams(paramxs3);
            dateText.setTextColor(getResources().getColor(R.color.colortext));
            // parse reads from the start and ignores trailing text, so a stamp ending in "Z" still
            // parses. It is read as UTC and shown in the device's time zone. For example, 5 March
            // at 14:07 in UTC shows as "05/03-14:07" on a device in UTC. If parsing fails, the cell
            // stays empty.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date convertedDate = new Date();
            try {
                convertedDate = dateFormat.parse(depositHistoryObject.getRegistrationRequestedStamp());
                // The output pattern has no year and no seconds: day/month, a dash, then 24-hour
                // time.
                SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd/MM-HH:mm");
                String finalDateString = sdfnewformat.format(convertedDate);
                dateText.setText(finalDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dateText.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
            dateText.setGravity(Gravity.CENTER);
            linearLayout1.addView(dateText);
            // Date is added before amount, so in the second column the date is on top.
            linearLayout1.addView(amountText);
            row.addView(linearLayout1);

            //set the row background color
            if(i%2==0)
                row.setBackgroundColor(getResources().getColor(R.color.colorwhite));
            else
                row.setBackgroundColor(getResources().getColor(R.color.colorlightgray));

            // Rows alternate by list index: index 0 is white, index 1 light gray, index 2 white
            // again, and so on, so the stripes restart after a sort redraws the rows.
            table.addView(row);
        }
    }

    //get the deposit history
    class getDepositSummary extends AsyncTask<String, String, String> {

        /**
         * Returns the response body as text on HTTP 200, the marker string "nointernet" on a
         * socket error, and null on any other HTTP status or on a caught exception. onPostExecute
         * branches on exactly these three outcomes.
         */
        @Override
        protected String doInBackground(String... params) {
            String error = "";

            String result = null;
            InputStream in = null;
            String urlLink = "" ;

            // The URL comes from the app's list of named URLs; the first entry named
            // "Deposithistory" is used. If none matches, urlLink stays empty, building the URL
            // then fails with an IOException, and the result is null.
            ArrayList<URLSObject> sessionsObjectArrayList = ((MyApplication) getApplication()).getAllUrls();
            for (int i=0 ; i<sessionsObjectArrayList.size(); i++)
            {
                URLSObject urlSObject = sessionsObjectArrayList.get(i);
                if(urlSObject.getName().equals("Deposithistory"))
                {
                    urlLink = urlSObject.getValue();
                    break;
                }

            }
            // The literal text "customerid" in the stored URL is a placeholder; every occurrence
            // is replaced with the saved customer id.
            urlLink = urlLink.replace("customerid",CommonFunction.getValueSaved("customerId",DepositSummaryActivity.this));

            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DepositSummaryActivity.this);
                String accessToken = preferences.getString("access_token","");
                String tokenType = preferences.getString("tokenType","");
                // The query asks for the first page of five entries, which matches the
                // "displaylastFive" label text.
                URL url = new URL(urlLink+"?pageNumber=1&pageSize=5");
                HttpsURLConnection urlConn = null;
                urlConn = (HttpsURLConnection) url.openConnection();


                // loading CAs from an InputStream
                CertificateFactory cf = null;
                cf = CertificateFactory.getInstance("X.509");


                // Loads one X.509 certificate from a raw resource; the trust manager built below
                // trusts only chains that lead to it, not the device's default authorities.
                InputStream caInput = new BufferedInputStream(getResources().openRawResource(R.raw.webserviceloomisnoderencoded));
                Certificate ca;
                ca = cf.generateCertificate(caInput);

                caInput.close();

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty key store in memory, which then holds just
                // the one certificate under the alias "ca".
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean the client sends no certificate of its own; only the
                // server is checked.
                context.init(null, tmf.getTrustManagers(), null);
                urlConn.setSSLSocketFactory(context.getSocketFactory());
                urlConn.setAllowUserInteraction(false);
                urlConn.setInstanceFollowRedirects(true);
                urlConn.setRequestMethod("GET");
                SharedPreferences preferencesTimeout = PreferenceManager.getDefaultSharedPreferences(DepositSummaryActivity.this);

                // One stored value, in milliseconds, is used for both connect and read timeouts,
                // with 9000 when nothing is saved.
                int timeoutValue = preferencesTimeout.getInt("timeout",9000);
                urlConn.setReadTimeout(timeoutValue);
                urlConn.setConnectTimeout(timeoutValue);
                urlConn.setRequestProperty("Content-Type", "application/json");
                urlConn.setRequestProperty("Accept", "application/json");
                // The header is the token type and the token joined by a space, for example
                // "Bearer abc123". Missing values are read as empty strings, which leaves a lone
                // space.
                urlConn.setRequestProperty("Authorization", tokenType + " " + accessToken );

                urlConn.connect();
                int response1 = urlConn.getResponseCode();
                // Only status 200 gives a body; any other status code is added to error, while
                // result stays null.
                if (response1 == HttpsURLConnection.HTTP_OK) {
                    in = urlConn.getInputStream();
                    // ISO-8859-1 maps each byte to exactly one character, so the response bytes
                    // survive unchanged; UserName depends on this when it is decoded as UTF-8
                    // later.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a newline appended, so the text ends with one; JSON
                        // parsing ignores that whitespace.
                        sb.append(line + "\n");
                    }
                    in.close();
                    result = sb.toString();


                } else {
                    error = error + response1;
                }
            } catch (SocketException e) {
                // SocketException is a subclass of IOException, so it has to be caught first to
                // get its own result; the branch below handles every other I/O failure.
                result = "nointernet";
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Runs on the main thread. A null result shows a not-found dialog whose OK ends the
         * screen, "nointernet" shows a dialog that leaves the screen open, and anything else is
         * parsed as a JSON array and drawn.
         */
        @Override
        protected void onPostExecute(String s) {
            // A screen that was left meanwhile shows nothing: it has no window for a dialog.
            if (isFinishing()) {
                return;
            }

            if (s == null) {
                // The title key passed here is empty, so the title is whatever the helper returns
                // for it.
                AlertDialog alertDialog = new AlertDialog.Builder(DepositSummaryActivity.this).create();
                alertDialog.setTitle(DepositSummaryActivity.this.mydb.getLabelsTranslationFromLanguage("en", ""));
                alertDialog.setMessage(DepositSummaryActivity.this.mydb.getLabelsTranslationFromLanguage(DepositSummaryActivity.this.languageCode, "notFindAnyCustomer"));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DepositSummaryActivity.this.finish();
                    }
                });
                alertDialog.show();
            } else if (s.equals("nointernet")) {
                // Unlike the null case, OK here only closes the dialog, so the screen stays open
                // with no table.
                AlertDialog alertDialog = new AlertDialog.Builder(DepositSummaryActivity.this).create();
                alertDialog.setTitle(DepositSummaryActivity.this.mydb.getLabelsTranslationFromLanguage(DepositSummaryActivity.this.languageCode, "attention"));
                alertDialog.setMessage(DepositSummaryActivity.this.mydb.getLabelsTranslationFromLanguage(DepositSummaryActivity.this.languageCode, "noInternet"));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                try {
                    ArrayList<DepositHistoryObject> depositHistoryObjectArrayList = new ArrayList<>();

                    // The body must be a top-level array; an object or any other text throws and
                    // ends in the catch below.
                    JSONArray jsonArray = new JSONArray(s);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String depositNumber = jsonObject.getString("DepositId");
                        JSONObject money = jsonObject.getJSONObject("Money");
                        // JSON getInt turns a decimal into a whole number by cutting off the
                        // fraction, so 12.75 becomes 12; the amount is then kept as text.
                        int amountInt = money.getInt("TotalAmount");
                        String currency = money.getString("Currency");
                        String dateRegistered = jsonObject.getString("PreRegistrationDate");
                        String userName = jsonObject.getString("UserName");
                        // Undoes the ISO-8859-1 reading: for example, "é" arrives as the bytes C3
                        // A9, is read as "Ã©", turns back into C3 A9 here and is decoded as "é".
                        String userName1 = new String(userName.getBytes ("ISO-8859-1"), "utf-8");

                        // Constructor positions that get nothing from the response are given empty
                        // strings.
                        DepositHistoryObject depositHistoryObject = new DepositHistoryObject(depositNumber, amountInt + "", currency, dateRegistered, "", userName1, "");
                        depositHistoryObjectArrayList.add(depositHistoryObject);
                    }

                    // The returned scroll view is not needed here, because setScrollView has
                    // already placed the table in the layout.
                    setScrollView(depositHistoryObjectArrayList);

                } catch (Throwable t) {
                    // Any failure in building the list, such as a missing key, a wrong type or an
                    // encoding error, comes here, and the raw response text itself becomes the
                    // dialog message.
                    LogUtils.debug("My App", "Could not parse malformed JSON: \"" + s + "\"");
                    AlertDialog alertDialog = new AlertDialog.Builder(DepositSummaryActivity.this).create();
                    alertDialog.setTitle(DepositSummaryActivity.this.mydb.getLabelsTranslationFromLanguage(DepositSummaryActivity.this.languageCode, "attention"));
                    alertDialog.setMessage(s);
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            }
        }
    }
}
