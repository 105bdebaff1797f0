/*
 * Shows one counting row per allowed item of the chosen customer's cash-in configuration, adds up
 * what the row adapter reports into a grouped total, and on Continue saves the amounts and counts
 * before opening ReferenceDynamicActivity. onCreate wires up the language list, the table and the
 * two buttons, then calls setLabels and may show the reminder dialog. setLabels has to run after
 * both buttons are found, because it sets their text. The two HashMaps are replaced by the
 * adapter's maps on each change, and they are the state that Continue writes out.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.content.Context;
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

import com.dalsalor.pregapp.Adapters.Add_Denomination_ListView_Adapter;
import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.CustomDialogClass;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Counting of the deposit: one row per banknote the customer may deposit and a last row for the
 * coins amount, with the running total. Continue keeps the counts for the summary page.
 */
public class AddDenominationActivity extends Activity {

    /**
     * Name of the private preferences file that Continue writes the two JSON maps to.
     */
    public static final String USERDATA = "MyVariables";
    private DBHelper mydb;
    String languageCode, countryCode;
    ListView listview, settingsList;
    TextView totalAmountTitle, totalAmountValue;
    MyView topView;
    MyButton continueButtonContainer, cancelButtonContainer;
    Button continueButton, cancelButton;
    /**
     * Amount per row key as the adapter reports it; empty until the first change, so Continue
     * would save "{}".
     */
    HashMap<String, String> hashMapSum = new HashMap<String, String>();
    /**
     * Entered quantity per row key, taken over from the adapter on each change; also "{}" when
     * saved before any change.
     */
    HashMap<String, String> hashMapValueEntered = new HashMap<String, String>();
    /**
     * Holds the formatted text as shown, such as "10 350", not a plain number. It starts at "0",
     * so the label and the saved TotalAmountValue read 0 before any row changes.
     */
    String totalAmount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_denomination_activity);
        mydb = new DBHelper(this);
        languageCode = CommonFunction.getValueSaved("languageCode", this);
        countryCode = CommonFunction.getValueSaved("countryCode", this);

        settingsList = (ListView) findViewById(R.id.settingslist);
        ArrayList<CountryObject> data = mydb.getAllCountryByCode(countryCode);
        // If no country row matches the saved code, countryObject is null and still goes into the
        // list as row 1.
        CountryObject countryObject = data.isEmpty() ? null : data.get(0);
        // Row 0 is English and row 1 the saved country, as on the other deposit screens.
        ArrayList<CountryObject> countryObjects = new ArrayList<CountryObject>();
        countryObjects.add(new CountryObject("english", "en", 0, "", "1", "1"));
        countryObjects.add(countryObject);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 saves "en" and any other position saves the saved country code;
                // setLabels reads this value back right after.
                CommonFunction.saveValue("languageCode", position == 0 ? "en" : countryCode, AddDenominationActivity.this);
                // The labels change in place, so what was counted stays.
                setLabels();
                listview.invalidateViews();
                // Hides the list after a pick, just as a second onClick1 would.
                settingsList.setVisibility(View.GONE);
            }
        });
        settingsList.setAdapter(new Settings_ListView_Adapter(this, countryObjects));

        topView = (MyView) findViewById(R.id.headerview);
        totalAmountTitle = (TextView) findViewById(R.id.add_denomination_total_amount_title_text);
        totalAmountTitle.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
        totalAmountTitle.setTextColor(getResources().getColor(R.color.colortext));
        totalAmountValue = (TextView) findViewById(R.id.add_denomination_total_amount_value_text);
        totalAmountValue.setTypeface(((MyApplication) getApplicationContext()).getArialBoldFont());
        totalAmountValue.setTextColor(getResources().getColor(R.color.colortext));
        totalAmountValue.setText(totalAmount);

        listview = (ListView) findViewById(R.id.add_denomination_table);
        listview.setAdapter(new Add_Denomination_ListView_Adapter(this,
                ((MyApplication) getApplicationContext()).getCashInConfigurationObject().getAllowedItems(),
                new Add_Denomination_ListView_Adapter.CostChangedListener() {
                    // Takes the adapter's maps by reference rather than copying them. It
                    // recomputes the total from every value in the sum map on each call, so a row
                    // set back to zero lowers the total too.
                    public void onCostChanged(HashMap<String, String> hashmapEntered, HashMap<String, String> hashmapSum, String quantity) {
                        hashMapValueEntered = hashmapEntered;
                        hashMapSum = hashmapSum;
                        long total = 0;
                        for (String value : hashmapSum.values()) {
                            // Each value must be a whole-number string, or parseLong throws;
                            // {"Coins":"350","5000":"10000"} adds up to 10350.
                            total += Long.parseLong(value);
                        }
                        // The same number format as the rows: 6000 shows as "6 000".
                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                        symbols.setDecimalSeparator(',');
                        symbols.setGroupingSeparator(' ');
                        // No fraction digits are shown; together with the space as grouping
                        // symbol, 10350 becomes "10 350".
                        formatter.setMaximumFractionDigits(0);
                        formatter.setDecimalFormatSymbols(symbols);
                        totalAmount = formatter.format(total);
                        totalAmountValue.setText(totalAmount);
                    }
                }));

        continueButtonContainer = (MyButton) findViewById(R.id.add_denomination_continue_button);
        Drawable myIcon = getResources().getDrawable(R.mipmap.continueiconselected);
        continueButtonContainer.initViewWithText("continue", myIcon, myIcon);
        continueButton = (Button) continueButtonContainer.findViewById(R.id.button_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amounts and the counts, as SummaryPageActivity and its adapter read them.
                SharedPreferences.Editor editor = getSharedPreferences(USERDATA, Context.MODE_PRIVATE).edit();
                // A JSONObject over the map gives text like {"Coins":"350"}; storedhash holds the
                // amounts and storedhashValue the entered counts.
                editor.putString("storedhash", new JSONObject(hashMapSum).toString());
                editor.putString("storedhashValue", new JSONObject(hashMapValueEntered).toString());
                // commit writes synchronously, so both strings are stored before the next screen
                // starts.
                editor.commit();
                // The spaced, formatted string is what gets saved, not the long total.
                CommonFunction.saveValue("TotalAmountValue", totalAmount, AddDenominationActivity.this);
                // The coins amount alone, or "0" when the coins row never reported a value.
                CommonFunction.saveValue("CoinsValue", hashMapSum.containsKey("Coins") ? hashMapSum.get("Coins") : "0", AddDenominationActivity.this);
                startActivity(new Intent(AddDenominationActivity.this, ReferenceDynamicActivity.class));
            }
        });

        cancelButtonContainer = (MyButton) findViewById(R.id.add_denomination_cancel_button);
        Drawable myIconCancel = getResources().getDrawable(R.mipmap.backbuttonicon);
        cancelButtonContainer.initViewWithTextAndLeftIcon("back", myIconCancel, myIconCancel);
        cancelButton = (Button) cancelButtonContainer.findViewById(R.id.button_continue_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without saving anything.
                finish();
            }
        });
        // Must stay after topView, totalAmountTitle and both buttons are assigned above, since
        // setLabels dereferences each of them.
        setLabels();

        // The reminder to count every currency, unless this user asked not to see it again.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The key is the decoded user name followed by "deposit". Any value other than "yes",
        // including no value at all, shows the dialog.
        String usernameSaved = CommonFunction.decodeBase64(preferences.getString("usernameshowme", ""));
        if (!preferences.getString(usernameSaved + "deposit", "").equals("yes")) {
            new CustomDialogClass(this).show();
        }
    }

    private void setLabels() {
        // Re-reads the saved language, because a pick in the language list changes it after
        // onCreate.
        languageCode = CommonFunction.getValueSaved("languageCode", this);
        // Clears the header's child views before initView builds the titles again in the current
        // language.
        topView.removeAllViews();
        topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode, "deposit") + "/", mydb.getLabelsTranslationFromLanguage(languageCode, "addDenomination"));
        totalAmountTitle.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "totalAmount"));
        continueButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "continue"));
        cancelButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "back"));
    }

    /**
     * Toggles the language list; bringToFront makes it draw above the denomination table while it
     * is open.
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
