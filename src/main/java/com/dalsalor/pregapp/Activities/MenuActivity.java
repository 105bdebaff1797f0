/*
 * Shows the main menu with four MyButton containers: register a deposit, view deposit history,
 * switch the display language, and sign out. onCreate reads the saved language and country codes,
 * finds the matching country through DBHelper, and wires each container's inner button. onResume
 * runs after onCreate, rereads both codes and rewrites every button's text and the switch icon, so
 * it depends on the button fields onCreate assigned. The switch button flips the saved language
 * between English and the country's language and then rebuilds the screen. The sign-out button and
 * the back key share the same confirmation dialog, which blanks the stored username and opens the
 * login screen.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

public class MenuActivity extends Activity {


    Button signOut;
    private DBHelper mydb;
    /**
     * The saved language code. Only "en" is tested for; any other value is treated as the
     * country's own language by the switch logic.
     */
    String languageCode;
    String countryCode;
    ImageView logoImage;
    Button switchButton;
    Button preRegistration;
    Button depositHistory;

    MyButton preRegistrationContainer;
    MyButton depositHistoryContainer;
    MyButton switchButtonContainer;
    MyButton signOutContainer;

    /**
     * Holds the stored country whose code equals countryCode. It stays null when none matches, and
     * the flag code relies on catching NullPointerException for that case.
     */
    CountryObject countryObject = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        mydb = new DBHelper(this);
        languageCode = CommonFunction.getValueSaved("languageCode", this);
        countryCode = CommonFunction.getValueSaved("countryCode", this);

        // Each MyButton container holds an inner button with id button_continue_button. Listeners
        // and later text updates go to that inner button, not to the container.
        preRegistrationContainer = (MyButton) findViewById(R.id.deposit_pre_registration_button);
        Drawable myIcon = getResources().getDrawable(R.mipmap.opendepositicon);
        // The text passed here is the same string onResume uses as a label key. onResume then
        // replaces the inner button's text with that key's translation for languageCode.
        preRegistrationContainer.initViewWithText("registerDeposit", myIcon, myIcon);
        preRegistration = (Button) preRegistrationContainer.findViewById(R.id.button_continue_button);
        preRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                // Both deposit buttons open the same chooser screen, and only this stored flag
                // ("NO" here, "YES" for history) tells them apart. commit() writes synchronously,
                // so the value is stored before the next screen starts.
                editor.putString("isFromHistory", "NO");
                editor.commit();
                Intent intent = new Intent(MenuActivity.this, ChooseCustomerActivity.class);
                startActivity(intent);
            }
        });


        logoImage = (ImageView) findViewById(R.id.logo);
        CommonFunction.loadImageFromStorage(this, logoImage, "icon1");

        // A linear search over all stored countries that stops at the first one whose code equals
        // countryCode. If the list is empty or nothing matches, countryObject keeps its null
        // value.
        ArrayList<CountryObject> data = mydb.getAllCountries();
        for (int i = 0; i < data.size(); i++) {
            CountryObject country = data.get(i);
            if (country.getCode().equals(countryCode)) {
                countryObject = country;
                break;
            }
        }

        switchButtonContainer = (MyButton) findViewById(R.id.switch_language_button);
        // While the language is English, the button offers the country's language. Its label is
        // the "switchTo" translation in the country's language plus the language name. In any
        // other language it offers English with a fixed label.
        if (languageCode.equals("en")) {
            try {
                // The flag file named by the country record is read from the device's external
                // storage and scaled to 140 by 80 pixels. When countryObject is null,
                // getFlag_url() throws, and the catch below falls back to bundled flag images.
                String imageInSD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dalsalor_files/" + countryObject.getFlag_url();
                Bitmap bitmap = BitmapFactory.decodeFile(imageInSD);
                Drawable flag = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 140, 80, true));
                Drawable swedenFlag = getResources().getDrawable(R.mipmap.sewedenflag);
                // Only the code "no" gets the Norsk label and the downloaded flag. Every other
                // country code gets Svenska with the bundled sewedenflag drawable.
                if (countryCode.equals("no")) {
                    switchButtonContainer.initViewWithTextAndLeftIconSwitch(mydb.getLabelsTranslationFromLanguage(countryCode,
                            "switchTo") + " Norsk", flag, flag);
                } else {
                    switchButtonContainer.initViewWithTextAndLeftIconSwitch(mydb.getLabelsTranslationFromLanguage(countryCode,
                            "switchTo") + " Svenska", swedenFlag, swedenFlag);
                }
            } catch (NullPointerException ex) {
                // Uses the same labels as the try block, but with the bundled norwayflag and
                // sewedenflag drawables in place of the downloaded file.
                Drawable flag = getResources().getDrawable(R.mipmap.norwayflag);
                Drawable swedenFlag = getResources().getDrawable(R.mipmap.sewedenflag);
                if (countryCode.equals("no")) {
                    switchButtonContainer.initViewWithTextAndLeftIconSwitch(mydb.getLabelsTranslationFromLanguage(countryCode,
                            "switchTo") + " Norsk", flag, flag);
                } else {
                    switchButtonContainer.initViewWithTextAndLeftIconSwitch(mydb.getLabelsTranslationFromLanguage(countryCode,
                            "switchTo") + " Svenska", swedenFlag, swedenFlag);
                }
            }
        } else {
            Drawable flag = getResources().getDrawable(R.mipmap.englishflag);
            switchButtonContainer.initViewWithTextAndLeftIconSwitch("Switch to English", flag, flag);
        }
        switchButton = (Button) switchButtonContainer.findViewById(R.id.button_continue_button);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with language "en" and country "no", a press stores "no", and the
                // next press stores "en". The country code itself becomes the saved language code.
                if (languageCode.equals("en")) {
                    CommonFunction.saveValue("languageCode", countryCode, MenuActivity.this);
                } else {
                    CommonFunction.saveValue("languageCode", "en", MenuActivity.this);
                }
                // Rebuild the screen with the newly saved language
                onCreate(null);
            }
        });


        depositHistoryContainer = (MyButton) findViewById(R.id.deposit_history_button);
        Drawable myIconDeposit = getResources().getDrawable(R.mipmap.showhistoryicon);
        depositHistoryContainer.initViewWithText("history", myIconDeposit, myIconDeposit);
        depositHistory = (Button) depositHistoryContainer.findViewById(R.id.button_continue_button);
        depositHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("isFromHistory", "YES");
                editor.commit();
                Intent intent = new Intent(MenuActivity.this, ChooseCustomerActivity.class);
                startActivity(intent);
            }
        });

        signOutContainer = (MyButton) findViewById(R.id.sign_out_button);
        Drawable myIconSignOut = getResources().getDrawable(R.mipmap.logouticon);
        signOutContainer.initViewWithText("logout", myIconSignOut, myIconSignOut);
        signOut = (Button) signOutContainer.findViewById(R.id.button_continue_button);
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(MenuActivity.this);
                // The title, message and both button labels are translated with the languageCode
                // field's value at the time of the click.
                builder.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                builder.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "logoutMessage"));
                builder.setPositiveButton(mydb.getLabelsTranslationFromLanguage(languageCode,
                        "yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The username is overwritten with an encoded empty value, not removed.
                        // The login screen is then started afresh, closing every screen above it.
                        editor.putString("username", CommonFunction.encodeBase64(""));
                        editor.commit();
                        Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
                        // Without this flag, the menu and any screens above the login screen would
                        // stay on the back stack after signing out.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(mydb.getLabelsTranslationFromLanguage(languageCode, "no"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Does not call super, so the back key never closes this screen directly. It asks the same
     * sign-out question as the sign-out button, and "no" just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        // This local shadows the field and rereads the saved value, so the dialog follows the
        // latest stored language.
        String languageCode = CommonFunction.getValueSaved("languageCode", this);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
        builder.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "logoutMessage"));
        builder.setPositiveButton(mydb.getLabelsTranslationFromLanguage(languageCode,
                "yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", CommonFunction.encodeBase64(""));
                editor.commit();
                Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mydb.getLabelsTranslationFromLanguage(languageCode, "no"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The codes are reread so the texts follow a language saved by the switch button or
        // changed while this screen was hidden.
        languageCode = CommonFunction.getValueSaved("languageCode", this);
        countryCode = CommonFunction.getValueSaved("countryCode", this);
        // These calls use the inner buttons assigned in onCreate, which always runs before the
        // first onResume. A missing translation is whatever DBHelper returns for that key.
        preRegistration.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "registerDeposit"));
        depositHistory.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "history"));
        signOut.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "logout"));

        // Mirrors the switch-button setup in onCreate, but sets the text and left icon directly on
        // the existing inner button. countryObject is not looked up again, so it still holds the
        // match found in onCreate even if countryCode has since changed.
        if (languageCode.equals("en")) {
            try {
                String imageInSD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dalsalor_files/" + countryObject.getFlag_url();
                Bitmap bitmap = BitmapFactory.decodeFile(imageInSD);
                Drawable flag = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 140, 80, true));
                // Here the downloaded flag is shown beside both the Norsk and the Svenska labels.
                // Only the catch branch chooses between bundled flags by country code.
                if (countryCode.equals("no")) {
                    switchButton.setText(mydb.getLabelsTranslationFromLanguage(countryCode, "switchTo") + " Norsk");
                    switchButton.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
                } else {
                    switchButton.setText(mydb.getLabelsTranslationFromLanguage(countryCode, "switchTo") + " Svenska");
                    switchButton.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
                }
            } catch (NullPointerException ex) {
                // Reached when countryObject is null or building the flag throws
                // NullPointerException. The bundled drawables are picked the same way as in
                // onCreate's fallback.
                Drawable flag = getResources().getDrawable(R.mipmap.norwayflag);
                Drawable swedenFlag = getResources().getDrawable(R.mipmap.sewedenflag);
                if (countryCode.equals("no")) {
                    switchButton.setText(mydb.getLabelsTranslationFromLanguage(countryCode, "switchTo") + " Norsk");
                    switchButton.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
                } else {
                    switchButton.setText(mydb.getLabelsTranslationFromLanguage(countryCode, "switchTo") + " Svenska");
                    switchButton.setCompoundDrawablesWithIntrinsicBounds(swedenFlag, null, null, null);
                }
            }
        } else {
            // For any non-English language, the button offers English with the bundled englishflag
            // icon and a fixed untranslated label.
            Drawable flag = getResources().getDrawable(R.mipmap.englishflag);
            switchButton.setText("Switch to English");
            switchButton.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
        }
    }
}
