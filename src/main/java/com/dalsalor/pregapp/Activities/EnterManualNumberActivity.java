/*
 * Lets the user type a numeric deposit id, checks it against a per-country regular expression kept
 * in the default shared preferences, and hands it to AddDenominationActivity. onCreate wires
 * everything: a two-row language list (English plus the saved country), a digit-only field whose
 * watcher enables Continue only while the text matches, and the Continue and Back buttons. Labels
 * come from DBHelper translations keyed by the saved languageCode, and both the list click and
 * onResume apply them again. On Continue, a valid id of exactly 12 characters is stored and
 * forwarded at once, while any other valid length first needs the user's saved scan approval,
 * otherwise ScanDialogClass is shown.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.CommonFunctions.ScanDialogClass;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

/**
 * Duty: Enter manually a deposit id
 */
public class EnterManualNumberActivity extends Activity {

	/** Default instances */
	private DBHelper mydb;
	/**
	 * Language picker list; it is hidden after a pick and toggled by onClick1.
	 */
	ListView settingsList;

	EditText enterManualNumberEdittext;
	MyButton continueButtonContainer;
	MyButton cancelButtonContainer;
	MyView topView;
	Button continueButton;
	Button cancelButton;
	/**
	 * Both are read from saved values in onCreate and onResume; languageCode picks the label
	 * translations, and countryCode selects both the second list row and the regex preference key.
	 */
	String languageCode ,countryCode;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_manual_code_activity);



		this.mydb = new DBHelper(this);
		languageCode = CommonFunction.getValueSaved("languageCode",this);
		countryCode = CommonFunction.getValueSaved("countryCode",this);

		// Tapping the background closes the soft keyboard; returning true consumes the touch so
		// nothing beneath reacts to it.
		findViewById(R.id.relativeLayout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				// getCurrentFocus returns null when no view holds focus, and then there is no
				// window token to hide the keyboard from.
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
				return true;
			}
		});



		settingsList = (ListView)findViewById(R.id.settingslist);
		ArrayList<CountryObject> countryObjects= new ArrayList<CountryObject>();
		CountryObject countryObject = null;
		ArrayList<CountryObject> data = this.mydb.getAllCountries();
		// Linear scan for the stored country whose code equals the saved countryCode; the break
		// keeps the first match if codes repeat.
		for (int i=0; i<data.size(); i++){
			CountryObject storedCountry = data.get(i);
			if(storedCountry.getCode().equals(countryCode)){
				countryObject = storedCountry;
				break;
			}

		}
		// The fixed English row is added first, so position 0 in the click handler is English.
		CountryObject countryObjectEnglish = new CountryObject("english","en",0,"","1","1");
		countryObjects.add(countryObjectEnglish);
		countryObjects.add(countryObject);



		settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row 0 selects English; the other row reuses the country code as the language
				// code, e.g. a saved countryCode of fr makes languageCode fr.
				if(position==0){
					CommonFunction.saveValue("languageCode", "en", EnterManualNumberActivity.this);
				}
				else{
					CommonFunction.saveValue("languageCode", countryCode, EnterManualNumberActivity.this);
				}
				languageCode = CommonFunction.getValueSaved("languageCode",EnterManualNumberActivity.this);
				countryCode = CommonFunction.getValueSaved("countryCode",EnterManualNumberActivity.this);

				// cancelButtonContainer is assigned near the end of onCreate, after topView and
				// continueButton, so this check skips relabelling before those views are bound.
				if (cancelButtonContainer != null){
					topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit")+"/",mydb.getLabelsTranslationFromLanguage(languageCode,"enterCodeManually"));
					continueButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "continue"));
					cancelButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "back"));
					enterManualNumberEdittext.setHint(mydb.getLabelsTranslationFromLanguage(languageCode, "enterCodeManually"));

				}
				settingsList.setVisibility(View.GONE);


			}
		});

		Settings_ListView_Adapter adapter = new Settings_ListView_Adapter(this,countryObjects);
		settingsList.setAdapter(adapter);



		enterManualNumberEdittext = (EditText) findViewById(R.id.enter_manual_number_edittext);
		enterManualNumberEdittext.setHint(this.mydb.getLabelsTranslationFromLanguage(languageCode, "enterCodeManually"));
		// The 12-key raw input type asks for a numeric keypad, and DigitsKeyListener accepts only
		// digit characters.
		enterManualNumberEdittext.setRawInputType(Configuration.KEYBOARD_12KEY);
		enterManualNumberEdittext.setKeyListener(new DigitsKeyListener());

		SharedPreferences preferencesTimeout = PreferenceManager.getDefaultSharedPreferences(EnterManualNumberActivity.this);
		// The pattern is read once, for the country saved at creation; being final, it is shared
		// by the watcher and the Continue handler, and a later countryCode change does not reload
		// it.
		final String depositIdRegex = preferencesTimeout.getString("depositIdRestriction" +countryCode, "");
		

		enterManualNumberEdittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Drawable myIcon;
				// String.matches tests the whole text, so a pattern such as \d{10,12} keeps
				// Continue disabled at 9 digits and enables it from 10 to 12; each edit sets the
				// icon and padding again along with the enabled state.
				if(!s.toString().matches(depositIdRegex)) {
					myIcon = getResources().getDrawable(R.mipmap.continuedeactivate);
					continueButton.setPadding(0, 0, 20, 0);
					continueButton.setCompoundDrawablePadding(20);
					continueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, myIcon, null);
					continueButton.setEnabled(false);
				}
				else {

					myIcon = getResources().getDrawable(R.mipmap.continueiconselected);
					continueButton.setPadding(0, 0, 20, 0);
					continueButton.setCompoundDrawablePadding(20);
					continueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, myIcon, null);
					continueButton.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		continueButtonContainer = (MyButton) findViewById(R.id.enter_manual_number_continue_button);

		Drawable myIcon = getResources().getDrawable(R.mipmap.continuedeactivate);
		continueButtonContainer.initViewWithText("continue", myIcon,myIcon);
		continueButton = (Button)continueButtonContainer.findViewById(R.id.button_continue_button);
		topView = (MyView) findViewById(R.id.headerview);
		topView.initView(this.mydb.getLabelsTranslationFromLanguage(languageCode, "deposit")+"/",this.mydb.getLabelsTranslationFromLanguage(languageCode, "enterCodeManually"));
		// Continue stays disabled, with the deactivated icon, until the watcher sees text that
		// matches the pattern.
		continueButton.setEnabled(false);

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeEntered = enterManualNumberEdittext.getText().toString();
				// The pattern is checked again at click time; a mismatch shows a translated
				// warning instead of moving on.
				if(!codeEntered.toString().matches(depositIdRegex)) {
					AlertDialog alertDialog = new AlertDialog.Builder(EnterManualNumberActivity.this).create();
					alertDialog.setTitle((mydb.getLabelsTranslationFromLanguage(languageCode, "attention")));
					alertDialog.setMessage((mydb.getLabelsTranslationFromLanguage(languageCode, "codeNumberRestriction")));
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();
								}
							});

					alertDialog.show();
				}
				else {

					// Exactly 12 characters skips the scan approval check, e.g. a valid 10-digit
					// id goes through the check below while a 12-digit one is stored straight
					// away.
					if (codeEntered.length() != 12) {

						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(EnterManualNumberActivity.this);
						// The approval flag is stored per user under the decoded username plus
						// "scan"; only the exact value "yes" counts.
						String usernameSaved = preferences.getString("usernameshowme", "");
						usernameSaved = CommonFunction.decodeBase64(usernameSaved);
						//It is used to check if we have the scan already approved by the user
						if (!preferences.getString(usernameSaved + "scan", "").equals("yes")) {

							//It is used to show a warning message in order to scan the bundles
							ScanDialogClass scanDialog = new ScanDialogClass(EnterManualNumberActivity.this, codeEntered, false);
							// The dialog receives the entered code, and this screen does not
							// advance from here.
							scanDialog.show();

						} else {
							//It is used to set the barcode id in the variables for all the application in order to get it when it is needed

							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EnterManualNumberActivity.this);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("depositid", codeEntered);
							// commit writes synchronously, so depositid is stored before the next
							// activity starts; the id is also saved as depositId through
							// CommonFunction.
							editor.commit();
							CommonFunction.saveValue("depositId", codeEntered, EnterManualNumberActivity.this);
							MyApplication appState = ((MyApplication) getApplicationContext());
							// Records "enter" in the shared application state before
							// AddDenominationActivity starts.
							appState.setAddDenoComing("enter");
							Intent intent = new Intent(EnterManualNumberActivity.this, AddDenominationActivity.class);
							startActivity(intent);
						}
					} else {
						//It is used to set the barcode id in the variables for all the application in order to get it when it is needed
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EnterManualNumberActivity.this);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("depositid", codeEntered);
						editor.commit();
						CommonFunction.saveValue("depositId", codeEntered, EnterManualNumberActivity.this);
						MyApplication appState = ((MyApplication) getApplicationContext());
						appState.setAddDenoComing("enter");
						Intent intent = new Intent(EnterManualNumberActivity.this, AddDenominationActivity.class);
						startActivity(intent);
					}
				}

			}
		});

		cancelButtonContainer = (MyButton) findViewById(R.id.enter_manual_number_cancel_button);
		Drawable myIconCancel = getResources().getDrawable(R.mipmap.backbuttonicon);
		cancelButtonContainer.initViewWithTextAndLeftIcon("back", myIconCancel,myIconCancel);
		// The back button inside its container shares the button_continue_button id, so the lookup
		// is scoped to cancelButtonContainer.
		cancelButton = (Button)cancelButtonContainer.findViewById(R.id.button_continue_button);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closes this screen without saving anything.
				finish();
			}
		});

	}
	/**
	 * Toggles the language list; bringToFront raises it above its siblings so it is drawn over the
	 * form.
	 */
	public void onClick1(View v){
		if (settingsList.getVisibility() == View.VISIBLE) {
			settingsList.setVisibility(View.GONE);

		}
		else {
			settingsList.setVisibility(View.VISIBLE);
			settingsList.bringToFront();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the saved codes on every resume, so the header and button labels follow
		// whatever languageCode is saved when the screen returns.
		languageCode = CommonFunction.getValueSaved("languageCode",this);
		countryCode = CommonFunction.getValueSaved("countryCode", this);

		if (cancelButtonContainer != null){
			topView.initView(this.mydb.getLabelsTranslationFromLanguage(languageCode, "deposit")+"/",this.mydb.getLabelsTranslationFromLanguage(languageCode, "enterCodeManually"));
			continueButton.setText(this.mydb.getLabelsTranslationFromLanguage(languageCode, "continue"));
			cancelButton.setText(this.mydb.getLabelsTranslationFromLanguage(languageCode, "back"));
		}
	}



}
