/*
 * Runs the deposit code scanning screen. A ZXing scanner view passes each decoded barcode to
 * handleResult, which checks it against a per-country pattern kept in shared preferences. A
 * matching code is shown and enables Continue; any other code clears the value and disables
 * Continue. Continue then checks the shown text (present, digits only, and either 12 characters or
 * confirmed) before storing it as the deposit id and opening AddDenominationActivity. A language
 * list offers English or the saved country's language; picking one saves languageCode and relabels
 * the screen the same way onResume does. The camera starts in onResume and stops in onPause.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.dalsalor.pregapp.Adapters.Settings_ListView_Adapter;
import com.dalsalor.pregapp.CommonFunctions.CameraPreview;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.CommonFunctions.ScanDialogClass;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanBarCodeActivity extends Activity implements ZXingScannerView.ResultHandler
{

	/**
	 * Read only by releaseCamera, which does nothing while mCamera is null; the scanner view
	 * starts and stops its own camera.
	 */
	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;
	ListView settingsList;
	TextView scannedValue;
	TextView scannedStatus;
	ImageView rightSign;
	MyView topView;
	MyButton continueButtonContainer;
	Button continueButton;
	MyButton cancelContainer;
	Button cancel;
	MyButton enterManualNumberContainer;
	Button enterManualNumber;
	String languageCode;
	String countryCode;
	private DBHelper mydb ;
	/**
	 * Set to 1 once a language is picked from the settings list.
	 */
	int firstTime=0;
	/**
	 * Tracks whether the last scan matched the country pattern: handleResult sets it true on a
	 * match and false otherwise.
	 */
	private boolean barcodeScanned = false;
	private boolean previewing = true;
	private Button scanButton;
	private ZXingScannerView mScannerView;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_bar_code_activity);
		mydb = new DBHelper(this);

		mScannerView = (ZXingScannerView) findViewById(R.id.cameraPreview);

		// Both codes come from values saved through CommonFunction. countryCode picks the country
		// row below and later forms the scan pattern key in handleResult.
		languageCode=CommonFunction.getValueSaved("languageCode", this);
		countryCode=CommonFunction.getValueSaved("countryCode", this);
		rightSign=(ImageView)findViewById(R.id.greenicon);
		settingsList=(ListView) findViewById(R.id.settingslist);
		ArrayList<CountryObject> countryObjects=new ArrayList<CountryObject>();
		ArrayList<CountryObject> data;
		CountryObject countryObject = null;
		// Linear search for the first country whose code equals the saved countryCode. If none
		// matches, countryObject stays null, and that null is still added as the list's second
		// entry.
		data=mydb.getAllCountries();
		for (int i = 0; i < data.size(); i++) {
			CountryObject country=data.get(i);
			String code=country.getCode();
			if(code.equals(countryCode))
			{
				countryObject=country;
				break;
			}
		}
		// Index 0 of the list is this fixed English entry and index 1 is the saved country, which
		// matches the selectedIndex check in the click handler.
		CountryObject countryObject1=new CountryObject("english", "en", 0, "", "1", "1");
		countryObjects.add(countryObject1);
		countryObjects.add(countryObject);
		settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int selectedIndex,
					long arg3) {

				// Picking any entry releases the camera and saves the chosen language: index 0
				// gives "en" and any other index gives the country code. It then re-reads both
				// codes, relabels the screen and hides the list.
				firstTime=1;
				releaseCamera();

				if(selectedIndex==0)
				{
					CommonFunction.saveValue("languageCode", "en", ScanBarCodeActivity.this);
				}
				else
				{
					CommonFunction.saveValue("languageCode", countryCode, ScanBarCodeActivity.this);
				}
				languageCode=CommonFunction.getValueSaved("languageCode", ScanBarCodeActivity.this);
				countryCode=CommonFunction.getValueSaved("countryCode", ScanBarCodeActivity.this);
				// Relabels only once the buttons are bound, repeating the same refresh that
				// onResume performs.
				if(continueButton!=null)
				{

					topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit")+"/",mydb.getLabelsTranslationFromLanguage(languageCode,"scanCode"));

					scannedStatus.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
					scannedValue.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
					scannedStatus.setTextColor(getResources().getColor(R.color.colortext));
					scannedValue.setTextColor(getResources().getColor(R.color.colortext));
					scannedValue.setTextSize(15);
					scannedStatus.setTextSize(15);

					scannedStatus.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"notScanned"));

					continueButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"continue"));
					cancel.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"back"));
					enterManualNumber.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"enterCodeManually"));
				}
				settingsList.setVisibility(View.GONE);
			}

		});


		settingsList.setAdapter(new Settings_ListView_Adapter(this, countryObjects));


		continueButtonContainer=(MyButton)findViewById(R.id.scan_continue_button);
		Drawable myIcon = getResources().getDrawable(R.mipmap.continueiconselected);
		// The selected icon given to the container is replaced at once on the inner button by the
		// deactivated one. Continue starts disabled until handleResult accepts a scan.
		continueButtonContainer.initViewWithText("continue", myIcon,myIcon);
		continueButton=(Button)continueButtonContainer.findViewById(R.id.button_continue_button);
		Drawable myIconInitial = getResources().getDrawable(R.mipmap.continuedeactivate);
		continueButton.setPadding(0, 0, 20, 0);
		continueButton.setCompoundDrawablePadding(20);
		continueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, myIconInitial, null);
		continueButton.setEnabled(false);

		topView = (MyView)findViewById(R.id.headerview);
		topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit")+"/",mydb.getLabelsTranslationFromLanguage(languageCode,"scanCode"));

		scannedValue=(TextView)findViewById(R.id.scannedvalue);
		scannedStatus=(TextView)findViewById(R.id.scannedstatus);
		scannedStatus.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
		scannedValue.setTypeface(((MyApplication) getApplicationContext()).getArialFont());

		scannedStatus.setTextColor(getResources().getColor(R.color.colortext));
		scannedValue.setTextColor(getResources().getColor(R.color.colortext));
		scannedValue.setTextSize(15);
		scannedStatus.setTextSize(15);
		scannedStatus.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"notScanned"));
		scannedValue.setText("");

		continueButton.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				// Checks run in order: empty text shows the notScanned alert, and any non-digit
				// shows the noCaracteres alert. Only digit-only text reaches the length check.
				if(scannedValue.getText().equals("")){

					AlertDialog alertDialog = new AlertDialog.Builder(
							ScanBarCodeActivity.this).create();
					alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode,"attention"));
					alertDialog.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode,"notScanned"));
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();	
						}
					});
					alertDialog.show();
				}

				else
				{
					if(!CheckNumbers(scannedValue.getText().toString())){

						AlertDialog alertDialog = new AlertDialog.Builder(
								ScanBarCodeActivity.this).create();
						alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode,"attention"));
						alertDialog.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode,"noCaracteres"));
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
							}
						});
						alertDialog.show();

					}

					else
					{
						// Twelve digits, e.g. "123456789012", go straight to
						// AddDenominationActivity. Any other length, e.g. "12345", goes through
						// ScanDialogClass unless the user's stored flag is "yes".
						if(scannedValue.getText().toString().length() !=12){
							// Non-standard length: confirm with the user unless they opted out of the dialog
							SharedPreferences sharedpref=PreferenceManager.getDefaultSharedPreferences(ScanBarCodeActivity.this);
							String username=sharedpref.getString("usernameshowme", "");
							username = CommonFunction.decodeBase64(username);
							// The opt-out flag is stored per user. Its key is the decoded
							// username followed by "scan". If nothing is stored, the confirmation
							// dialog is shown.
							String scanDialogStatus = sharedpref.getString(username +"scan", "");
							if(scanDialogStatus.equals("yes")){
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ScanBarCodeActivity.this);
								SharedPreferences.Editor e2=prefs.edit();
								// The value is written under "depositid" in the default
								// preferences and again under "depositId" through
								// CommonFunction.saveValue. commit writes synchronously, so it is
								// stored before the next activity starts.
								e2.putString("depositid",scannedValue.getText().toString());
								e2.commit();
								CommonFunction.saveValue("depositId", scannedValue.getText().toString(), ScanBarCodeActivity.this);
								((MyApplication) getApplicationContext()).setAddDenoComing("scan");
								final Intent intent2 = new Intent(ScanBarCodeActivity.this, AddDenominationActivity.class);
								ScanBarCodeActivity.this.startActivity(intent2);
							}
							else{
								// Instead of navigating here, the flow continues in
								// ScanDialogClass with the scanned text.
								ScanDialogClass scanDialog=new ScanDialogClass(ScanBarCodeActivity.this, scannedValue.getText().toString(),true);
								scanDialog.show();
							}
						}
						else
						{
							// Same storage and navigation as the opted-out branch above, used when
							// the value has exactly 12 digits.
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ScanBarCodeActivity.this);
							SharedPreferences.Editor e2=prefs.edit();
							e2.putString("depositid",scannedValue.getText().toString());
							e2.commit();
							CommonFunction.saveValue("depositId", scannedValue.getText().toString(), ScanBarCodeActivity.this);
							((MyApplication) getApplicationContext()).setAddDenoComing("scan");
							final Intent intent2 = new Intent(ScanBarCodeActivity.this, AddDenominationActivity.class);
							ScanBarCodeActivity.this.startActivity(intent2);
						}
					}
				}
			}
		});


		// Manual entry and back are MyButton containers whose inner Button both use id
		// button_continue_button. Calling findViewById on each container keeps the lookups apart.
		enterManualNumberContainer=(MyButton)findViewById(R.id.enter_manual_number_button);
		Drawable enterManuallyIcon = getResources().getDrawable(R.mipmap.entermanuallyicon);
		enterManualNumberContainer.initViewWithText("enterCodeManually", enterManuallyIcon,enterManuallyIcon);
		enterManualNumber=(Button)enterManualNumberContainer.findViewById(R.id.button_continue_button);

		enterManualNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Intent intent = new Intent(ScanBarCodeActivity.this, EnterManualNumberActivity.class);
				ScanBarCodeActivity.this.startActivity(intent);

			}
		});


		cancelContainer=(MyButton)findViewById(R.id.scan_cancel_button);
		Drawable myIconCancel = getResources().getDrawable(R.mipmap.backbuttonicon);
		cancelContainer.initViewWithTextAndLeftIcon("back", myIconCancel,myIconCancel);
		cancel=(Button)cancelContainer.findViewById(R.id.button_continue_button);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Releases mCamera if it is held before closing; onPause then stops the scanner
				// view's camera as the activity leaves.
				releaseCamera();
				finish();
			}
		});


	}

	/**
	 * Walks each character and returns false at the first one outside ASCII 0-9, e.g. "12a4" stops
	 * at index 2. An empty string returns true, so the Continue handler tests for empty text
	 * before calling this.
	 */
	public static boolean CheckNumbers(String s)
	{
		boolean result = true;
		String res = "1234567890";
		for(int i = 0 ; i < s.length(); i++){
			if(!res.contains(Character.valueOf(s.charAt(i)).toString())){
				result= false;
				break;
			}
		}
		return result;
	}

	/**
	 * Toggles the language list. bringToFront keeps the list drawn above its sibling views while
	 * it is visible.
	 */
	public void onClick1(View v) {
		if(settingsList.getVisibility()==View.VISIBLE)
		{
			settingsList.setVisibility(View.GONE);
		}
		else
		{
			settingsList.setVisibility(View.VISIBLE);
			settingsList.bringToFront();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();


		// Codes are re-read on every resume, so labels follow the values stored at that moment,
		// including any saved while another screen was showing.
		languageCode=CommonFunction.getValueSaved("languageCode", this);
		countryCode=CommonFunction.getValueSaved("countryCode", this);
		if(continueButton!=null)
		{

			topView.initView(mydb.getLabelsTranslationFromLanguage(languageCode,"deposit")+"/",mydb.getLabelsTranslationFromLanguage(languageCode,"scanCode"));

			scannedStatus.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
			scannedValue.setTypeface(((MyApplication) getApplicationContext()).getArialFont());
			scannedStatus.setTextColor(getResources().getColor(R.color.colortext));
			scannedValue.setTextColor(getResources().getColor(R.color.colortext));
			scannedValue.setTextSize(15);
			scannedStatus.setTextSize(15);


			// The status follows the shown value. handleResult sets it only for a matching scan
			// and clears it on a failed one, so any text means an accepted code.
			if(scannedValue.getText().length()>0)
			{
				scannedStatus.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"scanned"));
			}

			else
			{
				scannedStatus.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"notScanned"));   
			}
			continueButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"continue"));
			cancel.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"back"));
			enterManualNumber.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"enterCodeManually"));
		}
		// The handler is set before startCamera so decoded results reach handleResult; onPause
		// stops the camera again.
		mScannerView.setResultHandler(this);
		mScannerView.startCamera();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Returns null instead of throwing when Camera.open fails, for example when the camera is
	 * already in use, so callers must check for null.
	 */
	public static Camera getCameraInstance(){
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		}
		catch (Exception e){
		}
		return c; 
	}

	/**
	 * Clears the preview and surface callbacks before release so neither fires on a released
	 * camera. It then nulls the field, so a second call does nothing.
	 */
	private void releaseCamera(){
		if (mCamera != null){
			previewing = false;
			mCamera.setPreviewCallback(null);
			mPreview.getHolder().removeCallback(mPreview);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		mScannerView.stopCamera();
	}

	@Override
	public void handleResult(Result rawResult) {
		
		String scanResult = rawResult.getText();
		
		// Only accept codes that match the deposit ID pattern stored for the current country
		SharedPreferences sharedpref=PreferenceManager.getDefaultSharedPreferences(this);
		// The pattern is read under "depositIdRestriction" plus the country code, e.g.
		// "depositIdRestrictionES" for code "ES". String.matches requires the whole scanned text
		// to match, and a malformed stored pattern throws PatternSyntaxException.
		String depositIdValue=sharedpref.getString("depositIdRestriction"+countryCode, "");
		
		if(scanResult.matches(depositIdValue))
		{
			scannedValue.setText(scanResult);
			barcodeScanned = true;
			scannedStatus.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"scanned"));
			rightSign.setImageResource(R.mipmap.rightsign);
			rightSign.setVisibility(View.VISIBLE);
			
			// Stopping and restarting with the handler reattached resumes scanning, so a later
			// scan can replace this value.
			mScannerView.stopCamera();
			mScannerView.setResultHandler(this);
			mScannerView.startCamera();

			Drawable myIcon = getResources().getDrawable(R.mipmap.continueiconselected);
			continueButton.setPadding(0, 0, 20, 0);
			continueButton.setCompoundDrawablePadding(20);
			continueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, myIcon, null);
			continueButton.setEnabled(true);
		}
		else
		{
			// A non-matching code shows the red cross, clears the value and disables Continue, so
			// it also discards an earlier valid scan.
			rightSign.setVisibility(View.VISIBLE);
			rightSign.setImageResource(R.mipmap.closered);
			scannedValue.setText("");

			Drawable myIcon = getResources().getDrawable(R.mipmap.continuedeactivate);
			continueButton.setPadding(0, 0, 20, 0);
			continueButton.setCompoundDrawablePadding(20);
			continueButton.setCompoundDrawablesWithIntrinsicBounds(null, null, myIcon, null);
			continueButton.setEnabled(false);
			barcodeScanned = false;
			
			scannedStatus.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"notScanned"));
			
			mScannerView.stopCamera();
			mScannerView.setResultHandler(this);
			mScannerView.startCamera();
			
		}
		
	}
	
	/**
	 * Builds a non-cancelable support-library alert titled with the app name. The OK listener is
	 * empty, so the button's default dismissal closes it.
	 */
	private void showAlertDialog(String message) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScanBarCodeActivity.this);
		builder.setTitle(getResources().getString(R.string.app_name))
		.setCancelable(false)
		.setMessage(message)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		final android.support.v7.app.AlertDialog alert = builder.create();
		alert.show();
	}

}
