/*
 * Shows a title-less dialog whose heading, message and "don't show" text are built in onCreate
 * from DBHelper labels for the saved language code. Clicking the button closes the dialog. If the
 * box is ticked, it first stores a "yes" flag in the default SharedPreferences, under a key made
 * from the stored username plus "deposit".
 */
package com.dalsalor.pregapp.CommonFunctions;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalsalor.pregapp.R;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    /**
     * Owning activity, used as the SharedPreferences context in onClick.
     */
    public Activity c;
    public Dialog d;
    public Button yes;
    public TextView txt_dia;
    public CheckBox checkBox;
    private TextView dontShowAgain;
    TextView dialogText;
    private DBHelper mydb;
    String languageCode;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        yes.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.showmecheckbox);

        // The "don't show this again" text beside the checkbox.
        dontShowAgain = (TextView) findViewById(R.id.dontshowtextview);

        dialogText = (TextView) findViewById(R.id.title_dialog);

        // Label lookups use the language code saved in the default preferences under
        // "languageCode".
        mydb = new DBHelper(this.getContext());
        languageCode = CommonFunction.getValueSaved("languageCode", this.getContext());

        dialogText.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
        dontShowAgain.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "dontShowThisMessage"));
        txt_dia = (TextView) findViewById(R.id.txt_dia);
        txt_dia.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "dopositContainsCurrency"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                if (checkBox.isChecked()) {

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
                    // The username is stored Base64-encoded under "usernameshowme" and is decoded
                    // before it forms the key.
                    String usernameSaved = sharedPreferences.getString("usernameshowme", "");
                    usernameSaved = CommonFunction.decodeBase64(usernameSaved);

                    SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(c);
                    SharedPreferences.Editor editor1 = prefs1.edit();
                    // The key is the decoded username followed by "deposit", so "user1" gives
                    // "user1deposit" and each user keeps a separate flag.
                    editor1.putString(usernameSaved  + "deposit", "yes");
                    editor1.commit();
                }
                break;
            default:
                break;
        }
        // Runs after every click, whether or not the box is ticked.
        dismiss();
    }
}
