/*
 * Shows the confirmation after a deposit has been saved, with a button to the main menu and a
 * logout button. Logging out, by the button or the back key, asks for confirmation. It then
 * overwrites the stored username and opens the login screen with FLAG_ACTIVITY_CLEAR_TOP. A
 * two-entry settings list changes the stored language and rebuilds the whole screen by running
 * onCreate again, so every label is re-read in the new language.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

public class SavedScreenActivity extends Activity {

    TextView savedScreenResultTextView;
    Button cancelButton, continueButton;
    MyButton cancelButtonContainer, continueButtonContainer;
    ListView settingsList;
    String countryCode, languageCode;
    private DBHelper mydb;
    MyView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saved_screen_activity);

        mydb = new DBHelper(this);

        languageCode = CommonFunction.getValueSaved("languageCode",this);
        countryCode = CommonFunction.getValueSaved("countryCode",this);

        settingsList = (ListView) findViewById(R.id.settingslist);

        // If no country has the saved code, the second list entry is null. Position 0 is always
        // English.
        CountryObject countryObject = null;
        ArrayList<CountryObject> countryObjects = new ArrayList<CountryObject>();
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

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 stores "en"; any other position stores the country code as the
                // language.
                if (position == 0) {
                    CommonFunction.saveValue("languageCode", "en", SavedScreenActivity.this);

                } else {
                    CommonFunction.saveValue("languageCode", countryCode, SavedScreenActivity.this);

                }

                // Running onCreate again re-inflates the layout, creates a new DBHelper, re-reads
                // the saved language and rebinds every field, so all texts switch language.
                // settingsList then refers to the new list, which the next line hides.
                onCreate(null);

                settingsList.setVisibility(View.GONE);
            }
        });
        settingsList.setAdapter(new Settings_ListView_Adapter(this, countryObjects));

        savedScreenResultTextView = (TextView)findViewById(R.id.saved_screen_result_textview);
        savedScreenResultTextView.setTypeface(((MyApplication)getApplicationContext()).getArialFont());
        savedScreenResultTextView.setTextColor(getResources().getColor(R.color.colortext));
        savedScreenResultTextView.setTextSize(15.0f);
        savedScreenResultTextView.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"depositSaved"));

        continueButtonContainer = (MyButton)findViewById(R.id.saved_screen_start_page_button);
        Drawable myIcon = getResources().getDrawable(R.mipmap.homeiconbutton);
        continueButtonContainer.initViewWithText("goToStartPage",myIcon,myIcon);
        continueButton = (Button)continueButtonContainer.findViewById(R.id.button_continue_button);

        topView = (MyView)findViewById(R.id.headerview);

        // The header reads the translated "deposit" plus "/" followed by the translated
        // "completed".
        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode,"completed"));

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the menu without finishing this screen or setting flags, so this screen
                // stays in the back stack.
                Intent intent = new Intent(SavedScreenActivity.this, MenuActivity.class);
                startActivity(intent);

            }
        });

        cancelButtonContainer = (MyButton)findViewById(R.id.saved_screen_logout_button);
        Drawable myIconSignOut = getResources().getDrawable(R.mipmap.logouticon);
        cancelButtonContainer.initViewWithText("logout",myIconSignOut,myIconSignOut);
        cancelButton = (Button)cancelButtonContainer.findViewById(R.id.button_continue_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The language is read fresh from storage at tap time rather than taken from the
                // field.
                String languageCode = CommonFunction.getValueSaved("languageCode",SavedScreenActivity.this);

                AlertDialog.Builder builder = new AlertDialog.Builder(SavedScreenActivity.this);

                builder.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode,"attention"));

                builder.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode,"logoutMessage"));

                builder.setPositiveButton(mydb.getLabelsTranslationFromLanguage(languageCode,"yes"), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Yes replaces the username key and starts the login screen. With
                        // FLAG_ACTIVITY_CLEAR_TOP, an existing login activity in this task is
                        // brought up and the activities above it are closed.
                        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(SavedScreenActivity.this);
                        SharedPreferences.Editor editor1 = prefs1.edit();
                        // The username key is overwritten with the encoded empty string rather
                        // than removed.
                        editor1.putString("username", CommonFunction.encodeBase64(""));
                        editor1.commit();

                        Intent intent = new Intent(SavedScreenActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });


                // No only closes the dialog and leaves the user on this screen.
                builder.setNegativeButton(mydb.getLabelsTranslationFromLanguage(languageCode,"no"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();


            }
        });

    }

    /**
     * Back does not call super, so it never leaves this screen directly. It shows the same logout
     * confirmation as the logout button, and answering no keeps the user here.
     */
    @Override
    public void onBackPressed() {

        // Codes are reloaded so the dialog uses the language currently stored.
        languageCode = CommonFunction.getValueSaved("languageCode",this);
        countryCode = CommonFunction.getValueSaved("countryCode",this);

        AlertDialog.Builder builder = new AlertDialog.Builder(SavedScreenActivity.this);

        builder.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode,"attention"));

        builder.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode,"logoutMessage"));

        builder.setPositiveButton(mydb.getLabelsTranslationFromLanguage(languageCode,"yes"), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(SavedScreenActivity.this);
                SharedPreferences.Editor editor1 = prefs1.edit();
                // Same logout step as in the button handler above.
                editor1.putString("username", CommonFunction.encodeBase64(""));
                editor1.commit();

                Intent intent = new Intent(SavedScreenActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();

            }
        });


        builder.setNegativeButton(mydb.getLabelsTranslationFromLanguage(languageCode,"no"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Toggles the language list and brings it in front of sibling views when shown.
     */
    public void onClick1(View v) {
        if (settingsList.getVisibility() == View.VISIBLE) {
            settingsList.setVisibility(View.GONE);

        } else {

            settingsList.setVisibility(View.VISIBLE);
            settingsList.bringToFront();
        }
    }

}
