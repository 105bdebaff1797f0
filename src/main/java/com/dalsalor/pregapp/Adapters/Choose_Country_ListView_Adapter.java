/*
 * Shows one row per country for choosing a country. Each row has the country name, a bundled flag
 * image and a button background colour taken from that country's stored colour list. Rows are
 * recycled through convertView and refilled on every bind.
 */
package com.dalsalor.pregapp.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.ColorsObject;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;

public class Choose_Country_ListView_Adapter extends BaseAdapter {


    private LayoutInflater inflater=null;

    ArrayList<CountryObject> data;
    Context context;

    public Choose_Country_ListView_Adapter(Context context, ArrayList<CountryObject>  data) {
        this.context=context;
        this.data=data;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per country, with no header or footer row.
        return data.size();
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
        View vi=convertView;
        if(vi==null)
            vi = inflater.inflate(R.layout.choose_country_row, null);
        // Rows are at least 80 pixels high.
        vi.setMinimumHeight(80);
        CountryObject countryObject=data.get(position);
        RelativeLayout flagButton=(RelativeLayout)vi.findViewById(R.id.flagbutton);
        TextView countryName=(TextView)vi.findViewById(R.id.countryname);
        ImageView countryFlag=(ImageView)vi.findViewById(R.id.countryflag);
        String imageInSD=context.getFilesDir() +countryObject.getFlag_url();
        BitmapFactory.decodeFile(imageInSD);
        try {
            Drawable myIcon = context.getResources().getDrawable(R.mipmap.norwayflag);
            Drawable myIcon1 = context.getResources().getDrawable(R.mipmap.sewedenflag);
            // Only code "no" gets the bundled Norway flag; every other code gets the bundled
            // Sweden flag. The catch block makes the same choice.
            if(countryObject.getCode().equals("no")){
                countryFlag.setImageDrawable(myIcon);
            }else{
                countryFlag.setImageDrawable(myIcon1);
            }

        }catch(NullPointerException exception){
            Drawable myIcon = context.getResources().getDrawable(R.mipmap.norwayflag);
            Drawable myIcon1 = context.getResources().getDrawable(R.mipmap.sewedenflag);
            if(countryObject.getCode().equals("no")){
                countryFlag.setImageDrawable(myIcon);
            }else{
                countryFlag.setImageDrawable(myIcon1);
            }
        }
        countryName.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
        countryName.setTextColor(context.getResources().getColor(R.color.colortext));
        countryName.setTextSize(15);
        countryName.setText(countryObject.getName());
        // Loads the colours stored for this country code and uses the "buttonbackground" entry.
        // Color.parseColor needs a form such as "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot parse.
        DBHelper mydb=new DBHelper(context);
        ArrayList<ColorsObject> colorsObjects=mydb.getAllColors(countryObject.getCode());
        CommonFunction c=new CommonFunction();
        flagButton.setBackgroundColor(Color.parseColor(c.getColorFromName(colorsObjects,"buttonbackground")));
        return vi;
    }


}
