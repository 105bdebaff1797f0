/*
 * Collects a deposit reference made of several configured parts, shows the parts joined together,
 * and checks them before opening the summary screen. The part list comes from the application's
 * cash-in configuration and is drawn by a list adapter. The adapter's change callback stores the
 * entered values in hashMapSum and rebuilds the joined text. The continue handler later reads
 * hashMapSum under the same keys: the part's format number, "//", and the part's list index. A
 * two-entry settings list switches the stored language between English and the current country's
 * code, then re-translates the labels.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Adapters.Reference_ListView_Adapter;
import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.Objects.ReferencePartsObject;
import com.dalsalor.pregapp.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReferenceDynamicActivity extends Activity {

    Button cancelButton, continueButton,signOut,preRegistration,switchButton,depositHistory;
    MyButton cancelButtonContainer, continueButtonContainer,signOutContainer,preRegistrationContainer,switchButtonContainer,depositHistoryContainer;
    ArrayList<ReferencePartsObject> referencePartsObjectArrayList;
    ListView listView,settingsList;
    String countryCode, languageCode, messageToShow;
    TextView yourReference, referenceValue;
    /**
     * Last map handed to onCostChanged, keyed by format + "//" + index. It starts empty, so
     * pressing continue before anything is entered finds no value for any part.
     */
    HashMap<String, String> hashMapSum = new HashMap<String, String>();
    private DBHelper mydb;
    MyView topView;


    @Override
    protected void onResume() {
        super.onResume();

        languageCode = CommonFunction.getValueSaved("languageCode",this);
        countryCode = CommonFunction.getValueSaved("countryCode",this);

        // A touch on the root layout hides the soft keyboard when some view has focus. Returning
        // true marks the touch as handled by this layout.
        findViewById(R.id.relativeLayout).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                return true;
            }
        });

        // The null check skips the label refresh until onCreate has bound the buttons. Labels are
        // looked up again because languageCode was just reloaded from storage.
        if(cancelButtonContainer != null) {
            topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode,"reference"));
            continueButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"continue"));
            cancelButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"back"));
            yourReference.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"yourReference"));

        }

    }

    /**
     * Toggles the language list. bringToFront moves it above its sibling views so it is drawn over
     * them when shown.
     */
    public void onClick1(View v) {
        if (settingsList.getVisibility() == View.VISIBLE) {
            settingsList.setVisibility(View.GONE);

        } else {

            settingsList.setVisibility(View.VISIBLE);
            settingsList.bringToFront();
        }
    }

    /**
     * On each ACTION_DOWN that lands outside the visible rectangle of a focused EditText, focus is
     * cleared and the keyboard hidden. The event is still passed to super, so the touched view
     * handles it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reference_dynamic_activity);

        mydb = new DBHelper(this);

        languageCode = CommonFunction.getValueSaved("languageCode",this);
        countryCode = CommonFunction.getValueSaved("countryCode",this);

        settingsList = (ListView) findViewById(R.id.settingslist);

        // Finds the stored country among all countries in the database. If none has the saved
        // code, countryObject stays null and that null becomes the list's second entry.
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

        // Position 0 is always this English entry and position 1 the current country; the click
        // handler below depends on that order.
        CountryObject countryObject1 = new CountryObject("english", "en", 0, "", "1", "1");

        countryObjects.add(countryObject1);
        countryObjects.add(countryObject);

        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 stores "en". Any other position stores the country code itself as the
                // language code.
                if (position == 0) {
                    CommonFunction.saveValue("languageCode", "en", ReferenceDynamicActivity.this);

                } else {
                    CommonFunction.saveValue("languageCode", countryCode, ReferenceDynamicActivity.this);

                }

                languageCode = CommonFunction.getValueSaved("languageCode",ReferenceDynamicActivity.this);
                countryCode = CommonFunction.getValueSaved("countryCode",ReferenceDynamicActivity.this);

                // After a language change the labels are re-translated and a fresh adapter is
                // built over the reference parts, with the same change callback as in onCreate.
                if(cancelButtonContainer != null) {
                    topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode,"reference"));
                    continueButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"continue"));
                    cancelButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"back"));
                    yourReference.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"yourReference"));

                    referencePartsObjectArrayList = ((MyApplication) getApplicationContext()).getCashInConfigurationObject().getDepositReferenceRule();


                    listView.setAdapter(new Reference_ListView_Adapter(
                            ReferenceDynamicActivity.this, referencePartsObjectArrayList,
                            new Reference_ListView_Adapter.CostChangedListener() {

                                // Clears the shown reference, then appends each part's entered
                                // value in list order, skipping parts with no entry.
                                public void onCostChanged( HashMap<String, String> valueEntered,HashMap<String, String> change, String position) {
                                    referenceValue.setText("");

                                    hashMapSum = change;

                                    for(int i = 0; i < referencePartsObjectArrayList.size(); i++) {

                                        ReferencePartsObject referencePartsObject = referencePartsObjectArrayList.get(i);

                                        if(referencePartsObject != null) {

                                            String partKey = referencePartsObject.getReferenceFormat() + "//" + i;

                                            String valueChanged = change.get(partKey);

                                            if (valueChanged != null) {

                                                referenceValue.setText(referenceValue.getText() + valueChanged);
                                            }
                                        }

                                    }

                                }
                            }));
                }

                settingsList.setVisibility(View.GONE);
            }
        });
        settingsList.setAdapter(new Settings_ListView_Adapter(this, countryObjects));

        // Empty placeholder list, replaced by the configured parts near the end of onCreate.
        referencePartsObjectArrayList = new ArrayList<ReferencePartsObject>();

        continueButtonContainer = (MyButton)findViewById(R.id.reference_continue_button);

        Drawable myIcon = getResources().getDrawable(R.mipmap.continueiconselected);

        continueButtonContainer.initViewWithText("continue",myIcon,myIcon);

        // The inner button is looked up inside its container. The cancel container uses the same
        // id, so each lookup must stay scoped to its own container.
        continueButton = (Button)continueButtonContainer.findViewById(R.id.button_continue_button);

        topView = (MyView)findViewById(R.id.headerview);

        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode,"reference"));

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts empty; an empty message after the loop means every part passed. Each part
                // is looked up by the same key the change callback uses.
                messageToShow = "";

                for(int i = 0; i < referencePartsObjectArrayList.size(); i++) {

                    ReferencePartsObject referencePartsObject = referencePartsObjectArrayList.get(i);

                    if(referencePartsObject != null) {

                        String partKey = referencePartsObject.getReferenceFormat() + "//" + i;

                        String valueChanged = hashMapSum.get(partKey);

                        Map<String, String> helpTextDict = referencePartsObject.getHelpText();

                        String helpTextStr = "";

                        // Help text language: "no" maps to "nb-NO", "sw" to "sv-SE", and anything
                        // else to "en-GB". When the chosen entry is missing, "en-GB" is used
                        // instead.
                        if(languageCode.equals("no")) {
                            helpTextStr = helpTextDict.get("nb-NO");
                        } else if(languageCode.equals("sw")) {
                            helpTextStr = helpTextDict.get("sv-SE");
                        } else {
                            helpTextStr = helpTextDict.get("en-GB");
                        }

                        if(helpTextStr == null) {
                            helpTextStr = helpTextDict.get("en-GB");

                        }

                        // A part with no entered value fails at once unless its format is 1, and
                        // the loop stops, so that part's help text is shown. Format 1 parts are
                        // never checked here, even when empty.
                        if(valueChanged == null && referencePartsObject.getReferenceFormat() != 1) {

                            messageToShow = helpTextStr;

                            break;

                        } else {

                            // Format 2 checks only length: a value shorter than the intended
                            // length fails. Failures here do not stop the loop, so a later failing
                            // part replaces this message; e.g. part 0 too short and part 1 missing
                            // shows part 1's help text.
                            if(referencePartsObject.getReferenceFormat() == 2) {

                                if(valueChanged.length() < referencePartsObject.getIntendedLength()) {

                                    messageToShow = helpTextStr;

                                }

                            } else if(referencePartsObject.getReferenceFormat() == 3) {

                                // Format 3 checks in order. An empty value gives a fixed English
                                // message and a too-short value gives the help text. Otherwise the
                                // whole value must match the rule, since String.matches anchors
                                // the pattern at both ends.
                                String regex = referencePartsObject.getRule();

                                // Reinterpret the rule's Latin-1 bytes as UTF-8
                                try {
                                    // If decoding throws, regex keeps the rule as received.
                                    // ISO-8859-1 and UTF-8 are both charsets every Java platform
                                    // must support.
                                    regex = new String(regex.getBytes("ISO-8859-1"), "utf-8");
                                } catch (UnsupportedEncodingException e) {

                                }

                                if(valueChanged.length() == 0) {

                                    messageToShow = "Enter a valid reference";

                                } else if(valueChanged.length() < referencePartsObject.getIntendedLength()) {

                                    messageToShow = helpTextStr;

                                } else if(!valueChanged.matches(regex)) {

                                    messageToShow = helpTextStr;
                                }
                            }
                        }

                    }

                }

                // On success, the joined text shown on screen is stored as "referenceCode" and the
                // application is told the summary is reached from the reference step. This
                // activity is not finished, so back returns here.
                if(messageToShow.equals("")) {

                    String referenceNum = referenceValue.getText().toString();

                    CommonFunction.saveValue("referenceCode",referenceNum,ReferenceDynamicActivity.this);

                    ((MyApplication) getApplicationContext()).setDepositSummaryComing("reference");

                    Intent intent = new Intent(ReferenceDynamicActivity.this, SummaryPageActivity.class);
                    startActivity(intent);

                } else {

                    // Otherwise the collected message is shown in a dialog titled with the
                    // translated "attention" label; OK only dismisses it.
                    AlertDialog alertDialog = new AlertDialog.Builder(ReferenceDynamicActivity.this).create();
                    alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode,"attention"));
                    alertDialog.setMessage(messageToShow);
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }

            }
        });

        // The back button simply finishes this screen.
        cancelButtonContainer = (MyButton)findViewById(R.id.reference_cancel_button);

        Drawable myIconCancel = getResources().getDrawable(R.mipmap.backbuttonicon);

        cancelButtonContainer.initViewWithTextAndLeftIcon("back",myIconCancel,myIconCancel);

        cancelButton = (Button)cancelButtonContainer.findViewById(R.id.button_continue_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        yourReference = (TextView)findViewById(R.id.total_reference_your_reference);

        referenceValue = (TextView)findViewById(R.id.total_reference_value_text);

        // A local DBHelper, separate from the field mydb, serves the label lookup below.
        DBHelper mydb = new DBHelper(this);

        yourReference.setTypeface(((MyApplication)getApplicationContext()).getArialFont());
        yourReference.setTextColor(getResources().getColor(R.color.colortext));
        yourReference.setTextSize(15.0f);
        yourReference.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"yourReference"));

        referenceValue.setTypeface(((MyApplication)getApplicationContext()).getArialFont());
        referenceValue.setTextColor(getResources().getColor(R.color.colortext));
        referenceValue.setTextSize(15.0f);
        referenceValue.setText("");

        listView = (ListView) findViewById(R.id.reference_listview);

        // The real part list comes from the application's cash-in configuration. The adapter
        // reports edits through the callback, which feeds hashMapSum and the joined reference
        // text.
        referencePartsObjectArrayList = ((MyApplication) getApplicationContext()).getCashInConfigurationObject().getDepositReferenceRule();


        listView.setAdapter(new Reference_ListView_Adapter(
                ReferenceDynamicActivity.this, referencePartsObjectArrayList,
                new Reference_ListView_Adapter.CostChangedListener() {

                    // hashMapSum keeps the received map itself, and the text is rebuilt from it.
                    // E.g. parts [format 1, format 3] with change {"1//0"="AB", "3//1"="123"} show
                    // "AB123".
                    public void onCostChanged( HashMap<String, String> valueEntered,HashMap<String, String> change, String position) {
                        referenceValue.setText("");

                        hashMapSum = change;

                        for(int i = 0; i < referencePartsObjectArrayList.size(); i++) {

                            ReferencePartsObject referencePartsObject = referencePartsObjectArrayList.get(i);

                            if(referencePartsObject != null) {

                                String partKey = referencePartsObject.getReferenceFormat() + "//" + i;

                                String valueChanged = change.get(partKey);

                                if (valueChanged != null) {

                                    referenceValue.setText(referenceValue.getText() + valueChanged);
                                }
                            }

                        }

                    }
                }));

    }

}
