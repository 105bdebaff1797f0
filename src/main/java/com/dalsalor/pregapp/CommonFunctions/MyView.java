/*
 * Builds a screen header: initView inflates header_layout, sets the title and subtitle with the
 * application's fonts, fills the icon button and appends the header as a child. Clicking the icon
 * opens a confirmation dialog, and choosing yes starts MenuActivity. The database helper and
 * language code are kept in fields because the click handler reads them later, when the dialog is
 * built. The fallback for an empty country code is "no".
 */
package com.dalsalor.pregapp.CommonFunctions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.MenuActivity;
import com.dalsalor.pregapp.Objects.ColorsObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

public class MyView extends RelativeLayout
{
    /**
     * Set in initView and read later by the icon's click handler; both stay null until initView
     * has run.
     */
    DBHelper mydb;
    String languageCode;
    public MyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
 
    public MyView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }

    public MyView(Context context)
    {
        super(context);
    }
 
    public void initView(String title, String subtitle)
    {
        View v= inflate(getContext(), R.layout.header_layout, null);
        languageCode = CommonFunction.getValueSaved("languageCode", getContext());

        String countryCode = CommonFunction.getValueSaved("countryCode",
                getContext());
        // An empty saved country code falls back to "no" before the colour query.
        if (countryCode.equals("")) {
            countryCode = "no";
        }
        mydb = new DBHelper(getContext());
        ArrayList<ColorsObject> colorsobject=mydb.getAllColors(countryCode);
        CommonFunction cm=new CommonFunction();
 
        TextView titlelbl = (TextView) v.findViewById(R.id.titlelbl);
 
        TextView subtitlelbl = (TextView) v.findViewById(R.id.subtitlelbl);
 
        ImageButton iconButton = (ImageButton) v.findViewById(R.id.dolphinMinusButton);
 
        cm.loadImageFromStorageToImageButton(getContext(), iconButton, "iconSmall");

        // The dialog is built anew on every click, with its labels translated at that moment using
        // the language code stored by initView.
        iconButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                builder.setMessage(mydb.getLabelsTranslationFromLanguage(languageCode, "cancelMessage"));
                builder.setPositiveButton(mydb.getLabelsTranslationFromLanguage(languageCode, "yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        
                        // Yes opens MenuActivity from this view's context and then closes the
                        // dialog; the current screen is not finished here.
                        Intent myIntent = new Intent(getContext(), MenuActivity.class);
                        getContext().startActivity(myIntent);
                        dialog.dismiss();

                    }
                });

                // No only closes the dialog and leaves the screen as it was.
                builder.setNegativeButton(mydb.getLabelsTranslationFromLanguage(languageCode, "no"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }

        });
        titlelbl.setTypeface(((MyApplication)getContext().getApplicationContext()).getArialBoldFont());
        subtitlelbl.setTypeface(((MyApplication)getContext().getApplicationContext()).getArialFont());
        
        titlelbl.setText(title);
 
        subtitlelbl.setText(subtitle);
 
        // addView appends, so a second initView call adds a second header.
        addView(v);
    }
 



}
