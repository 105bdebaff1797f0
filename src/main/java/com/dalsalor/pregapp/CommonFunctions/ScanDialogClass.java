/*
 * A title-less dialog that asks the user to confirm continuing with an entered deposit or bag
 * number. The constructor stores the calling activity, the number, a flag and the saved language
 * code. onCreate translates all labels and builds the message with the number in bold. Clicking
 * yes optionally stores a per-user "don't show again" flag, saves the number under two preference
 * keys, marks the entry route in MyApplication and opens AddDenominationActivity. Every click, yes
 * or no, ends by dismissing the dialog.
 */
package com.dalsalor.pregapp.CommonFunctions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.R;

public class ScanDialogClass extends Dialog implements View.OnClickListener {

    /**
     * The activity that opened the dialog; it is used for preferences, the application object and
     * starting the next screen.
     */
    public Activity c;
    public Dialog d;
    public Button yes, no;
    public CheckBox checkBox;
    public TextView txt_dia;
    public String numberEntered;
    public boolean isScan;
    TextView dialogText;
    private  DBHelper mydb;
    String languageCode;
    private TextView dontShowAgain;

    public ScanDialogClass(Activity activity, String depositId, boolean isFromScan) {
        super(activity);
        this.c = activity;
        this.numberEntered = depositId;
        this.isScan = isFromScan;
        this.mydb=new DBHelper(getContext());
        this.languageCode=CommonFunction.getValueSaved("languageCode", getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; called afterwards, Android throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scan_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        txt_dia = (TextView) findViewById(R.id.txt_dia);
        dialogText=(TextView)findViewById(R.id.title_dialog);
        dontShowAgain=(TextView)findViewById(R.id.dontshowtextview);
        this.mydb=new DBHelper(getContext());

        dontShowAgain.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"dontShowThisMessage"));
        dialogText.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"attention"));
        // Both branches build the same text and span, so the shown message does not depend on
        // isScan.
        if (isScan) {

            SpannableStringBuilder ssb = null;
            ssb = new SpannableStringBuilder(mydb.getLabelsTranslationFromLanguage(languageCode, "bagNumber")+" "
                    + numberEntered + " \n" +  mydb.getLabelsTranslationFromLanguage(languageCode, "not12digits") +"\n" +  mydb.getLabelsTranslationFromLanguage(languageCode, "sureToContinue"));

            StyleSpan b = new StyleSpan(Typeface.BOLD);
            String bagNumberLabel = mydb.getLabelsTranslationFromLanguage(languageCode, "bagNumber");

            // The bold span starts just after the label and its following space and runs for the
            // number's length. For example, a 10-character label and the number "12345" give bold
            // over characters 11 to 16. This only lines up because the label is fetched the same
            // way as for the message.
            ssb.setSpan(b, bagNumberLabel.length() + 1, bagNumberLabel.length() + 1+ numberEntered.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            txt_dia.setText(ssb);
        } else {
            SpannableStringBuilder ssb = null;
            ssb = new SpannableStringBuilder(mydb.getLabelsTranslationFromLanguage(languageCode, "bagNumber")+" "
                    + numberEntered + " \n" +  mydb.getLabelsTranslationFromLanguage(languageCode, "not12digits") +"\n" +  mydb.getLabelsTranslationFromLanguage(languageCode, "sureToContinue"));

            StyleSpan b = new StyleSpan(Typeface.BOLD);
            String bagNumberLabel = mydb.getLabelsTranslationFromLanguage(languageCode, "bagNumber");

            ssb.setSpan(b, bagNumberLabel.length() + 1, bagNumberLabel.length() + 1+ numberEntered.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            txt_dia.setText(ssb);
        }
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        no.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "no"));
        yes.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "yes"));

        // The checkbox is looked up here and read only when yes is clicked, which can happen only
        // after onCreate has run.
        checkBox = (CheckBox) findViewById(R.id.showmecheckbox);

    }

    @Override
    public void onClick(View v) {
        // Only the yes button has work to do; the no button falls to default and reaches the
        // shared dismiss below.
        switch (v.getId()) {
            case R.id.btn_yes:
                if (checkBox.isChecked()) {
// remember per user that this message should not be shown again
                    String username = PreferenceManager
                            .getDefaultSharedPreferences(c).getString("usernameshowme", "");
                    // The stored username is Base64-encoded; the flag key is the decoded name plus
                    // "scan", so the choice is kept per user.
                    username= CommonFunction.decodeBase64(username);
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(c);
                    SharedPreferences.Editor editor2 = prefs2.edit();
                    editor2.putString(username+"scan", "yes");
                    // commit writes the flag synchronously before the number is saved and the next
                    // screen opens.
                    editor2.commit();

                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                SharedPreferences.Editor editor = prefs.edit();
                // The number is stored twice, under "depositid" in the default preferences and
                // under "depositId" through saveValue; the keys differ in case, so readers of
                // either key find it.
                editor.putString("depositid", numberEntered);
                editor.commit();
                CommonFunction.saveValue("depositId",numberEntered,getContext());
                ((MyApplication) c.getApplicationContext()).setAddDenoComing("enter");
                // The entry route is recorded in MyApplication just before this intent, so
                // AddDenominationActivity can read it when it starts.
                Intent intent = new Intent(c, AddDenominationActivity.class);
                c.startActivity(intent);
                break;
            default:
                break;
        }
        // Reached after any click, so the dialog closes whether or not the next screen was
        // started.
        dismiss();
    }
}
