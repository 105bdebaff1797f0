/*
 * Collects a user name and password and posts them as a password-grant form to LOGIN_URL in
 * getToken. When the reply has access_token, it saves the token, its type and the Base64 user
 * name, then opens MenuActivity. Any other reply becomes an attention dialog: a translated or
 * server error text when the JSON carries "error", and the noInternet label otherwise. The
 * progress dialog shown on the click is dismissed in onPostExecute on every path. The username
 * field set on the click is what gets saved.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsalor.pregapp.BuildConfig;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.LogUtils;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.ErrorsTranslationObject;
import com.dalsalor.pregapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Log in with user name and password. The token from LOGIN_URL is saved in the default
 * preferences and in MyApplication, then the menu opens.
 */
public class LoginActivity extends Activity {

    private DBHelper mydb;
    /**
     * username is set on each login click and read back in onPostExecute to be saved.
     */
    String languageCode, countryCode, username;
    EditText usernameEditText, passwordEditText;
    MyButton loginButtonContainer;
    Button loginButton;
    MyView topView;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mydb = new DBHelper(this);
        languageCode = CommonFunction.getValueSaved("languageCode", this);
        countryCode = CommonFunction.getValueSaved("countryCode", this);

        topView = (MyView) findViewById(R.id.headerview);
        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode, "login"), "");

        usernameEditText = (EditText) findViewById(R.id.login_username_edittext);
        usernameEditText.setHint(mydb.getLabelsTranslationFromLanguage(languageCode, "username"));
        // The last user name is kept Base64-encoded; log out overwrites it with an empty one.
        usernameEditText.setText(CommonFunction.decodeBase64(CommonFunction.getValueSaved("username", this)));
        passwordEditText = (EditText) findViewById(R.id.login_password_edittext);
        passwordEditText.setHint(mydb.getLabelsTranslationFromLanguage(languageCode, "password"));

        // Not cancelable, so it stays up while the request runs; only onPostExecute dismisses it.
        progress = new ProgressDialog(this);
        progress.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "loading"));
        progress.setCancelable(false);

        loginButtonContainer = (MyButton) findViewById(R.id.login_button);
        Drawable myIcon = getResources().getDrawable(R.mipmap.continueiconselected);
        loginButtonContainer.initViewWithText("login", myIcon, myIcon);
        loginButton = (Button) loginButtonContainer.findViewById(R.id.button_continue_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // Either field empty shows the message and sends no request; spaces count as
                // content.
                if (username.length() == 0 || password.length() == 0) {
                    showMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "fillAllFields"));
                } else {
                    progress.show();
                    // params[0] is the user name and params[1] the password, as doInBackground
                    // reads them.
                    new getToken().execute(username, password);
                }
            }
        });

        // A message that the server's status call gave is shown once the screen opens.
        String messageText = ((MyApplication) getApplication()).getMessageText();
        if (messageText != null && messageText.length() > 0) {
            showMessage(messageText);
        }
    }

    /**
     * Unlike ChooseCustomerActivity's version, this one takes the text to show, not a translation
     * key.
     */
    private void showMessage(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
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

    /**
     * Posts grant_type=password with the user name and password as a form. Gives the response
     * body, whatever its status, "nointernet" when no connection could be made, or null.
     */
    class getToken extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(BuildConfig.LOGIN_URL).openConnection();
                // Same saved timeout as the customer request, 9000 ms when none is stored.
                int timeoutValue = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getInt("timeout", 9000);
                urlConnection.setConnectTimeout(timeoutValue);
                urlConnection.setReadTimeout(timeoutValue);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                Writer writer = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
                // URLEncoder form-encodes each value, so "a b&c" is sent as "a+b%26c" and an & or
                // = in the password can't split the form fields.
                writer.write("grant_type=password&username=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(params[1], "UTF-8"));
                writer.close();
                // On any other status the error stream is read, so the server's error JSON still
                // reaches onPostExecute.
                InputStream in = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK
                        ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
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
            // Dismissed before parsing, so every path below closes it.
            progress.dismiss();
            String message;
            try {
                // A null result or "nointernet" fails to parse here, and the catch shows the
                // noInternet label.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("access_token")) {
                    String accessToken = jsonObject.getString("access_token");
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                    editor.putString("access_token", accessToken);
                    editor.putString("tokenType", jsonObject.getString("token_type"));
                    // Both keys hold the Base64 of the typed name; AddDenominationActivity decodes
                    // usernameshowme to build its reminder key.
                    editor.putString("username", CommonFunction.encodeBase64(username));
                    editor.putString("usernameshowme", CommonFunction.encodeBase64(username));
                    // commit writes synchronously, so the token is stored before MenuActivity
                    // starts.
                    editor.commit();
                    ((MyApplication) getApplication()).setAccessToken(accessToken);
                    startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                    // Returning here skips the error dialog.
                    return;
                }
                // A refusal shows the country's translation of the error, else the server's text.
                String error = jsonObject.getString("error");
                // error_description is used when present, and the bare error name otherwise.
                message = jsonObject.optString("error_description", error);
                ArrayList<ErrorsTranslationObject> errors = mydb.getAllErrorsTranslation();
                for (int i = 0; i < errors.size(); i++) {
                    ErrorsTranslationObject errorsTranslationObject = errors.get(i);
                    // The first row whose name equals the error and whose country code equals the
                    // saved one replaces the message.
                    if (errorsTranslationObject.getName().equals(error) && errorsTranslationObject.getCountryCode().equals(countryCode)) {
                        message = errorsTranslationObject.getValue();
                        break;
                    }
                }
            } catch (Throwable t) {
                LogUtils.debug("My App", "Could not parse malformed JSON: \"" + s + "\"");
                message = mydb.getLabelsTranslationFromLanguage(languageCode, "noInternet");
            }
            showMessage(message);
        }
    }
}
