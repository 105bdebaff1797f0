/*
 * Lists language-switch rows, one per country, followed by a footer row with fixed version text.
 * The "en" row uses a bundled English flag and fixed English text. Other rows scale a flag image
 * from external storage and take their label from the database in the row's own language, falling
 * back to bundled flags when the image cannot be loaded. A new view is inflated on every bind, so
 * convertView is never reused.
 */
package com.dalsalor.pregapp.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

public class Settings_ListView_Adapter extends BaseAdapter {


    private LayoutInflater inflater=null;

    ArrayList<CountryObject> data;
    Context context;

    public Settings_ListView_Adapter(Context context, ArrayList<CountryObject>  data) {
        this.context=context;
        this.data=data;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The extra position, data.size(), is the footer row.
        return data.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starting from null ignores convertView, so a footer layout is never reused for a country
        // row, or the reverse.
        View vi=null;

        if(vi==null){
            if(position==data.size()){
                vi = inflater.inflate(R.layout.settings_last_row, null);
            }else{
                vi = inflater.inflate(R.layout.settings_row, null);
            }
        }
        // The footer row is at least 40 pixels high; country rows are at least 80.
        if(position==data.size()){
            TextView versionText=(TextView)vi.findViewById(R.id.settings_last_text);
            versionText.setText("Acme cash manager - version Android 1.1");
            vi.setMinimumHeight(40);
        }else{
            vi.setMinimumHeight(80);
            CountryObject countryObject=data.get(position);
            ImageView flagButton=(ImageView)vi.findViewById(R.id.settings_image_flag);
            TextView settingsText=(TextView)vi.findViewById(R.id.settings_text);

            // The English row skips the database and external storage entirely.
            if(countryObject.getCode().equals("en")){
                Drawable myIcon = context.getResources().getDrawable(R.mipmap.englishflag);
                flagButton.setImageDrawable(myIcon);
                settingsText.setText("Switch to English");
                settingsText.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                settingsText.setTextColor(Color.WHITE);
            }else{
                // The row's own country gives the label's language; no code is treated as "no".
                String countryCode=  countryObject.getCode();
                if(countryCode.equals("")) {
                    countryCode="no";
                }
                DBHelper mydb=new DBHelper(context);
                // The flag image is read from external storage under dalsalor_files, joined with the
                // country's flag path.
                String imageInSD = Environment.getExternalStorageDirectory().getAbsolutePath()+"/dalsalor_files/" + countryObject.getFlag_url();
                // decodeFile returns null when the file is missing or cannot be decoded.
                // createScaledBitmap then throws NullPointerException, which is handled in the
                // catch below.
                Bitmap bit= BitmapFactory.decodeFile(imageInSD);
                try{
                    // The flag is scaled to 140 by 80 pixels with filtering.
                    BitmapDrawable d = new BitmapDrawable(context.getResources(),  Bitmap.createScaledBitmap(bit, 140, 80, true));
                    flagButton.setImageDrawable(d);
                    // The label follows this row's country. "no" appends " Norsk", and anything
                    // else appends " Svenska".
                    if(countryCode.equals("no")) {
                        settingsText.setText(mydb.getLabelsTranslationFromLanguage(countryCode, "switchTo") + " Norsk");
                    }else{
                        settingsText.setText(mydb.getLabelsTranslationFromLanguage(countryCode, "switchTo") + " Svenska");
                    }
                    settingsText.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                    settingsText.setTextColor(Color.WHITE);
                }catch(NullPointerException exception){
                    // The flag file could not be decoded; fall back to the bundled flags
                    Drawable myIcon = context.getResources().getDrawable(R.mipmap.norwayflag);
                    Drawable myIcon1 = context.getResources().getDrawable(R.mipmap.sewedenflag);
                    // This check uses the unmodified code. An empty code therefore gets the Sweden
                    // flag, while the label below uses "no" and " Norsk".
                    if(countryObject.getCode().equals("no")){
                        flagButton.setImageDrawable(myIcon);
                    }else{
                        flagButton.setImageDrawable(myIcon1);
                    }
                    // The background is cleared only on the fallback path.
                    flagButton.setBackgroundColor(Color.TRANSPARENT);
                    if(countryCode.equals("no")){
                        settingsText.setText(mydb.getLabelsTranslationFromLanguage(countryCode,"switchTo")+" Norsk");
                    }else{
                        settingsText.setText(mydb.getLabelsTranslationFromLanguage(countryCode,"switchTo")+" Svenska");
                    }
                    settingsText.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                    settingsText.setTextColor(Color.WHITE);
                }
            }
        }
        return vi;
    }


}
