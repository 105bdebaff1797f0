/*
 * Fetches the country list at launch, replaces the stored country table and the list in
 * MyApplication with it, then opens ChooseCountryActivity and finishes on every path. A failed
 * request, a status other than 200 or JSON that fails to parse leaves both the table and
 * MyApplication as they were.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dalsalor.pregapp.BuildConfig;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.LogUtils;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.CountryObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: fetches the country list from the server, keeps it in MyApplication and in the
 * country table, then opens ChooseCountryActivity. When the list can't be had, the countries
 * stored before are shown.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes to SERVER_URL followed by "/api/Countries".
        new getCountries().execute(BuildConfig.SERVER_URL + "/api/Countries");
    }

    class getCountries extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            try {
                HttpURLConnection urlConn = (HttpURLConnection) new URL(uri[0]).openConnection();
                // Fixed 9000 ms timeouts here, since the saved timeout preference isn't read on
                // this screen.
                urlConn.setConnectTimeout(9000);
                urlConn.setReadTimeout(9000);
                // A status other than 200 returns null, which skips the update below.
                if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    ArrayList<CountryObject> countryObjects = new ArrayList<CountryObject>();
                    // The whole array is parsed into objects before the database is touched, so a
                    // malformed element throws JSONException before deleteCountry and the stored
                    // rows remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        countryObjects.add(new CountryObject(json_data.getString("name"), json_data.getString("code"), 0,
                                json_data.getString("flag"), json_data.getString("version"), json_data.getString("androidVersion")));
                    }
                    DBHelper mydb = new DBHelper(SplashActivity.this);
                    // Deletes every stored country, then inserts each fetched one with 0 as the
                    // third value, as in the objects.
                    mydb.deleteCountry();
                    for (CountryObject country : countryObjects) {
                        mydb.insertCountry(country.getName(), country.getCode(), 0, country.getFlag_url(),
                                country.getVersion(), country.getAndroidVersion());
                    }
                    ((MyApplication) getApplication()).setAllCountries(countryObjects);
                } catch (JSONException e) {
                    LogUtils.debug("My App", "Could not parse malformed JSON: \"" + s + "\"");
                }
            }
            // Reached with or without new data, including when s is null.
            startActivity(new Intent(SplashActivity.this, ChooseCountryActivity.class));
            // finish removes the splash, so going back from the country screen doesn't return
            // here.
            finish();
        }
    }
}
