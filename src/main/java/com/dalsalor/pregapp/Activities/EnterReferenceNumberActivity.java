/*
 * Collects a reference number and passes it on to SummaryPageActivity. onCreate sets fixed English
 * labels, then wires Continue to warn when the field is empty and otherwise save the text and open
 * the summary, while Cancel closes the screen.
 */
package com.dalsalor.pregapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyButton;
import com.dalsalor.pregapp.CommonFunctions.MyView;
import com.dalsalor.pregapp.R;

import java.util.HashMap;

public class EnterReferenceNumberActivity extends Activity{
	public static final String USERDATA = "MyVariables";
	/** Default instances */
	private DBHelper mydb;
	HashMap<String,String> hashMap = new HashMap<String,String>();
	
	EditText enterReferenceNumberEdittext;
	MyButton continueButtonContainer;
	MyButton cancelButtonContainer;
	MyView topView;
	Button continueButton;
	Button cancelButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_reference_number_activity);

		this.mydb = new DBHelper(this);
		
		enterReferenceNumberEdittext = (EditText)findViewById(R.id.enter_reference_number_edittext);
		// Labels on this screen are fixed English strings, not DBHelper translations.
		enterReferenceNumberEdittext.setHint("Enter Manual Code");
		
		
		continueButtonContainer = (MyButton)findViewById(R.id.enter_reference_number_continue_button);
		
		Drawable myIcon = getResources().getDrawable(R.drawable.continueiconselected);
		continueButtonContainer.initViewWithText("Continue", myIcon,myIcon);
		continueButton = (Button)continueButtonContainer.findViewById(R.id.button_continue_button);
		topView = (MyView)findViewById(R.id.headerview);
		topView.initView("Deposit/", "Choose Customer");

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeEntered = enterReferenceNumberEdittext.getText().toString();
				//No reference number entered: warn the user
				if(codeEntered.length()==0){
					// Only an empty field is refused; any other text, including spaces, passes
					// with no format check.
					AlertDialog alertDialog = new AlertDialog.Builder(EnterReferenceNumberActivity.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("You should enter a reference number");
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();
								}
							});

					alertDialog.show();
				}
				else{

					// SummaryPageActivity reads the entered text back under referenceCode.
					CommonFunction.saveValue("referenceCode", codeEntered, EnterReferenceNumberActivity.this);
					Intent intent = new Intent(EnterReferenceNumberActivity.this,SummaryPageActivity.class);
					// This activity is not finished, so going back from the summary returns here.
					startActivity(intent);
				}
		    
		    

			}
		});
		
		cancelButtonContainer = (MyButton)findViewById(R.id.enter_reference_number_cancel_button);
		Drawable myIconCancel = getResources().getDrawable(R.drawable.backbuttonicon);
		cancelButtonContainer.initViewWithTextAndLeftIcon("Cancel", myIconCancel,myIconCancel);
		// Looked up inside cancelButtonContainer because both button containers use the
		// button_continue_button id.
		cancelButton = (Button)cancelButtonContainer.findViewById(R.id.button_continue_button);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closes the screen without saving the reference.
				finish();
			}
		});
	}


}
