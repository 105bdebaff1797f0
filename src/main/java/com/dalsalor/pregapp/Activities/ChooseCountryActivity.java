/*
 * Lets the user pick a country from the locally stored list, then rebuilds that country's cached
 * settings from the server before moving on to login. A click resets the saved country and
 * language codes, clears the country's rows in six local tables and starts getCountryDetails,
 * which fetches the country JSON over HTTPS and trusts only a bundled certificate. When the
 * version numbers match, it refills the tables, shared preferences and the application-wide colors
 * and URLs, then starts getStatus. getStatus reads the "Status" URL just stored and passes its
 * ApiState and Message to the application before opening LoginActivity. One non-cancelable
 * progress dialog is shown on click and stays up across both tasks until a step ends the flow with
 * an error dialog, an update prompt or the login screen.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Adapters.Choose_Country_ListView_Adapter;
import com.dalsalor.pregapp.BuildConfig;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.LogUtils;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.ColorsObject;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.Objects.URLSObject;
import com.dalsalor.pregapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner tasks are non-static, so they reach this activity's mydb, progress and application
 * object directly. Each does its network call in doInBackground and its dialogs and database
 * writes in onPostExecute on the main thread.
 */
public class ChooseCountryActivity extends Activity {


    /**
     * Country rows from the database, filled in onCreate for the adapter and read again on every
     * click, so the clicked position is looked up in a fresh copy.
     */
    private ArrayList<CountryObject> countryObjects;
    ListView listview;
    TextView welcomeText, chooseText, versionText;
    ImageView logoImage;
    /**
     * Database helper used by the click handler to clear a country's rows and by getCountryDetails
     * to insert the fetched ones.
     */
    private DBHelper mydb;
    /**
     * Shared by the click handler and both tasks: it is shown on click and dismissed by whichever
     * step ends the flow, so the path that chains getCountryDetails into getStatus leaves it open.
     */
    ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_country_activity);

        mydb = new DBHelper(this);
        // The adapter keeps this list object, so later reassignments of countryObjects do not
        // change what the list view shows.
        countryObjects = mydb.getAllCountries();
        listview = (ListView) findViewById(R.id.choose_country_table);


        welcomeText = (TextView) findViewById(R.id.welcometext);
        chooseText = (TextView) findViewById(R.id.choosetext);
        versionText = (TextView) findViewById(R.id.versiontext);

        logoImage = (ImageView) findViewById(R.id.logo);

        // Loads the image stored under the name "icon1" into the logo view.
        CommonFunction.loadImageFromStorage(ChooseCountryActivity.this,logoImage,"icon1");

        welcomeText.setTextColor(getResources().getColor(R.color.colortext));
        chooseText.setTextColor(getResources().getColor(R.color.colortext));
        versionText.setTextColor(getResources().getColor(R.color.colortext));


        // Fonts come from the MyApplication instance, so the application class must be
        // MyApplication or this cast throws.
        welcomeText.setTypeface(((MyApplication)getApplicationContext()).getArialBoldFont());
        chooseText.setTypeface(((MyApplication)getApplicationContext()).getArialFont());
        versionText.setTypeface(((MyApplication)getApplicationContext()).getArialFont());

        listview.setAdapter(new Choose_Country_ListView_Adapter(this, countryObjects));

        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        // Non-cancelable, so the back key cannot close it while a fetch runs; only the tasks below
        // dismiss it.
        progress.setCancelable(false);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Shown before any database work, so the modal dialog blocks further clicks until
                // a task dismisses it.
                progress.show();
                // Re-read so position indexes the current database order; this assumes that order
                // matches the list the adapter was built from.
                countryObjects = mydb.getAllCountries();
                CountryObject countryObject = countryObjects.get(position);
                final String code = countryObject.getCode();
                CountryObject oldCountryObject =null;
                try {

                    // Compares against the country list held by MyApplication. If that list is
                    // null, size() throws and the NullPointerException handler below runs the same
                    // reset and fetch as the else branch.
                    ArrayList<CountryObject> oldCountryObjects = ((MyApplication) getApplication()).getAllCountries();
                    for (int i = 0; i < oldCountryObjects.size(); i++) {
                        CountryObject countryObject1 = oldCountryObjects.get(i);
                        if (countryObject1.getCode().equals(code)) {
                            oldCountryObject =countryObject1;
                            break;
                        }
                    }
                    // Taken only when the application already knows this country and its version
                    // string differs from the database row. For example, a cached "3" against a
                    // stored "4" first copies the stored colors and URLs into MyApplication, then
                    // resets and fetches as the other branches do.
                    if(oldCountryObject !=null && !oldCountryObject.getVersion().equals(countryObject.getVersion())) {
                        ArrayList<ColorsObject> arrayList = mydb.getAllColors(code);
                        mydb.getAllLabelsTranslation(code);
                        ArrayList<URLSObject> arrayListOfUrls = mydb.getAllURLSForCountry(countryObject.getCode());
                        ((MyApplication) getApplication()).setColorsStored(arrayList);
                        ((MyApplication) getApplication()).setAllUrls(arrayListOfUrls);

                        // Both preference keys receive the country code itself, so the language
                        // follows the chosen country.
                        CommonFunction.saveValue("countryCode", code,
                                ChooseCountryActivity.this);
                        CommonFunction.saveValue("languageCode", code,
                                ChooseCountryActivity.this);
                        CommonFunction.saveValue("countryCode", code,
                                ChooseCountryActivity.this);
                        CommonFunction.saveValue("languageCode", code,
                                ChooseCountryActivity.this);

                        // Clearing the country's six cached tables before the fetch means the
                        // inserts in getCountryDetails start from empty tables for this code. If
                        // the fetch fails, these tables stay empty.
                        mydb.deleteLabelsTranslation(code);
                        mydb.deleteErrorsTranslation(code);
                        mydb.deleteUrls(code);
                        mydb.deleteFonts(code);
                        mydb.deleteCurrency(code);
                        mydb.deleteColors(code);
                        // The task runs on a background thread, so the click handler returns at
                        // once with the progress dialog still showing.
                        new getCountryDetails().execute(code);
                    }
                    else{
                        CommonFunction.saveValue("countryCode", code,
                                ChooseCountryActivity.this);
                        CommonFunction.saveValue("languageCode", code,
                                ChooseCountryActivity.this);

                        mydb.deleteLabelsTranslation(code);
                        mydb.deleteErrorsTranslation(code);
                        mydb.deleteUrls(code);
                        mydb.deleteFonts(code);
                        mydb.deleteCurrency(code);
                        mydb.deleteColors(code);
                        new getCountryDetails().execute(code);

                    }
                }
                catch (NullPointerException e)
                {
                    // Same reset and fetch as the else branch, so a missing application cache
                    // still leads to a full download.
                    CommonFunction.saveValue("countryCode", code,
                            ChooseCountryActivity.this);
                    CommonFunction.saveValue("languageCode", code,
                            ChooseCountryActivity.this);
                    mydb.deleteLabelsTranslation(code);
                    mydb.deleteErrorsTranslation(code);
                    mydb.deleteUrls(code);
                    mydb.deleteFonts(code);
                    mydb.deleteCurrency(code);
                    mydb.deleteColors(code);
                    new getCountryDetails().execute(code);
                }
            }
        });

    }

    /**
     * Queues a download of url through the system DownloadManager into the public vendor_files
     * directory as ttfFileName plus ".ttf"; for example, "arial" gives vendor_files/arial.ttf. The
     * method returns once the request is queued, and the system service does the transfer.
     */
    public void file_download(String url,String ttfFileName)
    {
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/vendor_files");

        // The folder is created under external storage first; the request then targets the same
        // folder name through setDestinationInExternalPublicDir.
        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);
        // Allows Wi-Fi and mobile data but not roaming; the title and description appear in the
        // system download notification.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Demo")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir("/vendor_files", ttfFileName+".ttf");
        mgr.enqueue(request);
    }



    /**
     * Reads the service status from the URL named "Status" in MyApplication's URL list, which
     * getCountryDetails fills just before starting this task. It then stores ApiState and Message
     * on the application and opens LoginActivity.
     */
    class getStatus extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri1) {

            // Stays null on any failure other than a socket error; onPostExecute relies on that
            // null to do nothing but close the dialog.
            String result = null;
            String error = "";

            try {
                // If no entry is named "Status", urlLink stays empty and new URL throws
                // MalformedURLException, an IOException, so the task returns null.
                String urlLink ="";
                ArrayList<URLSObject> urlsObjects = ((MyApplication)getApplication()).getAllUrls();
                for (int i = 0; i < urlsObjects.size(); i++) {
                    URLSObject urlsObject = urlsObjects.get(i);
                    if(urlsObject.getName().equals("Status")) {
                        urlLink = urlsObject.getValue();
                        break;
                    }
                }
                URL url = new URL(urlLink);
                URLConnection urlConn = url.openConnection();
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Debug builds trust one bundled certificate and other builds another, chosen at
                // compile time by BuildConfig.DEBUG.
                InputStream caInput = new BufferedInputStream(getResources().openRawResource(BuildConfig.DEBUG
                        ? R.raw.loomistest
                        : R.raw.webserviceloomisnoderencoded));

                Certificate ca = cf.generateCertificate(caInput);
                caInput.close();

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) initialises an empty key store; without it, setCertificateEntry
                // throws KeyStoreException.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // The trust managers built from this store accept only chains anchored at the
                // single certificate under alias "ca", not the platform's default roots.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // selects the default source.
                context.init(null, tmf.getTrustManagers(), null);

            /* Now Create a connection */

                HttpsURLConnection httpsConn = (HttpsURLConnection) urlConn;
                httpsConn.setAllowUserInteraction(false);
                httpsConn.setInstanceFollowRedirects(true);
                httpsConn.setRequestMethod("GET");

                SharedPreferences preferencesTimeout = PreferenceManager.getDefaultSharedPreferences(ChooseCountryActivity.this);
                // Connect and read timeout in milliseconds, defaulting to 9000 when no value has
                // been stored.
                int timeoutValue = preferencesTimeout.getInt("timeout", 9000);

                httpsConn.setConnectTimeout(timeoutValue);
                httpsConn.setReadTimeout(timeoutValue);
                // The socket factory must be set before connect() so the handshake uses the pinned
                // trust managers.
                httpsConn.setSSLSocketFactory(context.getSocketFactory());

                httpsConn.connect();
                int resCode = httpsConn.getResponseCode();
                // Any other status leaves result null, with the code kept only in the local error
                // string, so onPostExecute takes the null path.
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    InputStream in = httpsConn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();

                    result = sb.toString();
                } else {
                    error += resCode;
                }
            } catch (SocketException e1) {
                // SocketException is a subclass of IOException, so it must be caught first to
                // yield the "nointernet" marker instead of null.
                result = "nointernet";
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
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
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String s){
            try{
                // A null result throws here, and the catch below closes the progress dialog.
                if(s.equals("nointernet"))
                {
                    progress.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(ChooseCountryActivity.this).create();
                    // Title and message are the English labels read from the database.
                    alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage("en","attention"));
                    alertDialog.setMessage(mydb.getLabelsTranslationFromLanguage("en","noInternet"));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
                else
                {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing or non-numeric ApiState throws and lands in the Throwable
                        // catch below.
                        int statusCode = jsonObject.getInt("ApiState");
                        // The body was read as ISO-8859-1; the message is UTF-8 text, as in getCountryDetails.
                        String messageText = new String(jsonObject.getString("Message").getBytes("ISO-8859-1"), "utf-8");

                        ((MyApplication)getApplication()).setStatusCode(statusCode);
                        ((MyApplication)getApplication()).setMessageText(messageText);

                        progress.dismiss();
                        Intent intent = new Intent(ChooseCountryActivity.this, LoginActivity.class);
                        startActivity(intent);

                    } catch (Throwable t) {
                        // An unparsable status still leads to LoginActivity, but without setting
                        // the status code or message on the application.
                        progress.dismiss();
                        LogUtils.debug("My App", "Could not parse malformed JSON: \"" + s + "\"");
                        Intent intent = new Intent(ChooseCountryActivity.this, LoginActivity.class);
                        startActivity(intent);

                    }
                }

            } catch (NullPointerException e) {
                // No status (a refusal or a failed call): the screen is freed for another try.
                progress.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Downloads one country's configuration, given its code as the only argument, and writes it to
     * the database, shared preferences and MyApplication before chaining to getStatus.
     */
    class getCountryDetails extends AsyncTask<String, String, String> {

        /**
         * This holds the I/O exception message, or a refusal's status line, which onPostExecute
         * shows in the error dialog.
         */
        String returnedMessage="";


        /**
         * Returns the response body on HTTP 200, the literal "SSL Error" on any IOException, and
         * null otherwise.
         */
        protected String doInBackground(String... args) {

            String result = null;
            String error = "";
            String countryCode = args[0];


            try {

                // The device's ANDROID_ID is sent as the device-id query parameter alongside the
                // application's access token.
                String android_id =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


                // For code "XX", the request goes to SERVER_URL plus
                // "/api/CountryDetails/XX?access-token=" and the token, then "&device-id=" and the
                // id.
                URL url = new URL(BuildConfig.SERVER_URL+"/api/CountryDetails/"+countryCode+"?access-token="+((MyApplication) getApplication()).getAccessToken()+"&device-id="+android_id);
                URLConnection urlConn = url.openConnection();
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Unlike getStatus, this task trusts the same bundled certificate whatever the
                // build type.
                InputStream caInput = new BufferedInputStream(getResources().openRawResource(R.raw.loomistest));

                Certificate ca = cf.generateCertificate(caInput);
                caInput.close();

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);

            /* Now Create a connection */

                HttpsURLConnection httpsConn = (HttpsURLConnection) urlConn;
                httpsConn.setAllowUserInteraction(false);
                httpsConn.setInstanceFollowRedirects(true);
                httpsConn.setRequestMethod("GET");
                httpsConn.setSSLSocketFactory(context.getSocketFactory());

                httpsConn.connect();
                int resCode = httpsConn.getResponseCode();
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    InputStream in = httpsConn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();

                    result = sb.toString();
                } else {
                    error += resCode;
                    // A refusal is shown as an I/O error is, with its status line.
                    returnedMessage = resCode + " " + httpsConn.getResponseMessage();
                }
            } catch (IOException e) {
                e.printStackTrace();

                // The exception text becomes the dialog message. The "SSL Error" marker sends
                // onPostExecute to the error dialog for any I/O failure, not only TLS ones.
                returnedMessage = e.getLocalizedMessage();
                result = "SSL Error";
            } catch (KeyStoreException e) {
                // These setup failures leave result null and returnedMessage empty, so the error
                // dialog shows only its title.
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

        protected void onPostExecute( String aResult ) {
            // The == test matches because doInBackground assigns the same interned "SSL Error"
            // literal. Null covers refusals and key store or certificate failures.
            if(aResult== "SSL Error" || aResult == null)
            {
                progress.dismiss();
                AlertDialog alertDialog = new AlertDialog.Builder(ChooseCountryActivity.this).create();
                alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage("en", "attention"));
                alertDialog.setMessage(returnedMessage);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Pressing OK closes this activity as well as the dialog.
                                finish();
                            }
                        });
                alertDialog.show();

            }
            else {
                try {
                    // Any parse or lookup error in this block, such as a missing key or a
                    // non-numeric androidUpdateVersion, goes to the Throwable catch, which still
                    // starts getStatus.
                    JSONObject jsonObject = new JSONObject(aResult);
                    String countryCode = jsonObject.getString("code");

                    String currencyName = jsonObject.getString("currencyName");
                    int androidVersion = Integer.parseInt(jsonObject.getString("androidUpdateVersion"));

                    // Data is imported only when the server's androidUpdateVersion equals
                    // CommonFunction.getStoreVersion for this code. For example, 65 against 64
                    // shows the update prompt and imports nothing.
                    if (androidVersion == CommonFunction.getStoreVersion(countryCode)) {

                        JSONArray jsonArray = jsonObject.getJSONArray("translations");
                        // Each token is stored twice: the local text under the country code and
                        // the English text under "en", where the dialogs read their "attention"
                        // label.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            String token = json_data.getString("token");
                            String translation = json_data.getString("translation");
                            // The text was read as ISO-8859-1, so turning it back into those bytes
                            // and decoding them as UTF-8 restores non-Latin characters. Error
                            // texts below are stored without this step.
                            String translation1 = new String(translation.getBytes("ISO-8859-1"), "utf-8");
                            String translationEn = json_data.getString("translationEn");
                            mydb.insertLabelsTranslation(token, translation1, countryCode);
                            mydb.insertLabelsTranslation(token, translationEn, "en");
                        }


                        JSONArray errorsJsonArray = jsonObject.getJSONArray("errors");
                        for (int i = 0; i < errorsJsonArray.length(); i++) {

                            JSONObject json_data = errorsJsonArray.getJSONObject(i);
                            String token = json_data.getString("token");
                            String translation = json_data.getString("translation");

                            mydb.insertErrorTranslation(token, translation, countryCode);

                        }

                        JSONObject generalInformationObject = jsonObject.getJSONObject("generalSettings");
                        String depositIdRegex = generalInformationObject.getString("depositIdRestriction");

                        SharedPreferences preferencesTimeout = PreferenceManager.getDefaultSharedPreferences(ChooseCountryActivity.this);
                        SharedPreferences.Editor editor = preferencesTimeout.edit();
                        // Every successful import resets the timeout that getStatus reads to 9000
                        // ms.
                        editor.putInt("timeout", 9000); //TODO PUT RIGHT WAY
                        // The regex is stored per country; code "XX" uses key
                        // "depositIdRestrictionXX". commit writes synchronously before the next
                        // steps run.
                        editor.putString("depositIdRestriction" + countryCode, depositIdRegex);

                        editor.commit();


                        JSONObject colorsJsonObject = jsonObject.getJSONObject("colors");
                        String textColorName = colorsJsonObject.getString("textcolor");

                        // Only textcolor is taken from the colors object; the stored colors are
                        // then read back so MyApplication holds the database copy.
                        mydb.insertColors("textcolor", textColorName, countryCode);

                        ArrayList<ColorsObject> colorsObjects = mydb.getAllColors(countryCode);
                        ((MyApplication) getApplication()).setColorsStored(colorsObjects);

                        JSONObject urlsJsonObject = jsonObject.getJSONObject("urls");
                        JSONObject urlAndroid = urlsJsonObject.getJSONObject("android");


                        // Every key under urls.android becomes a URL row, and getStatus later
                        // searches these rows for the name "Status". A key that fails is skipped,
                        // and the rest are still stored.
                        for (Iterator<String> iter = urlAndroid.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            try {
                                String value = urlAndroid.get(key).toString();
                                mydb.insertURLS(key, value, countryCode);
                            } catch (JSONException e) {
                                // Something went wrong!
                            }
                        }

                        // MyApplication must receive the URLs before getStatus starts, since that
                        // task reads them from the application, not the database.
                        ArrayList<URLSObject> arrayListOfUrls = mydb.getAllURLSForCountry(countryCode);
                        ((MyApplication) getApplication()).setAllUrls(arrayListOfUrls);

                        JSONArray currencyjsonArray = jsonObject.getJSONArray("currency");


                        // Each element of the currency array becomes one row sharing currencyName,
                        // so three values give three rows.
                        for (int i = 0; i < currencyjsonArray.length(); i++) {
                            String currencyValue = currencyjsonArray.get(i).toString();

                            mydb.insertCurrency(currencyName, currencyValue, countryCode);
                        }

                        ArrayList<CountryObject> countryObjectArrayList = mydb.getAllCountryByCode(countryCode);
                        // get(0) throws on an empty result; the catch below then logs it and still
                        // starts getStatus.
                        CountryObject object = countryObjectArrayList.get(0);

                        // The progress dialog is left open here; getStatus dismisses it when it
                        // finishes.
                        new getStatus().execute("");


                    } else {
                        // On a version mismatch the flow stops here, and pressing OK sends the
                        // user to the app's store listing.
                        progress.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(ChooseCountryActivity.this).create();
                        alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage("en", "attention"));
                        alertDialog.setMessage("Please update the version");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            // The market: scheme opens the store app; if no
                                            // activity handles it, the web address of the same
                                            // listing is opened instead.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }

                                    }
                                });
                        alertDialog.show();
                    }
                } catch (Throwable t) {
                    // A malformed response still moves on to getStatus, with whatever rows were
                    // inserted before the error.
                    LogUtils.debug("My App", "Could not parse malformed JSON: \"" + aResult + "\"");
                    new getStatus().execute("");
                }
            }
        }}
}
