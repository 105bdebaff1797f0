/*
 * Feeds a ListView whose rows are a header, one row per numbered entry, and a closing row. The row
 * count and the value column come from hashMap, keyed by the row position as a string.
 * hashMapValue fills the number column under the same keys, and allowedItemsObjects supplies each
 * row's label at position minus one. getView inflates a layout chosen by position and keeps its
 * TextViews in a ViewHolder tag, then binds the text. Header captions are translated through
 * DBHelper for the saved language code, and the closing row's value comes from the "CoinsValue"
 * preference.
 */
package com.dalsalor.pregapp.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.AllowedItemsObject;
import com.dalsalor.pregapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * When allowedItemsObjects is not empty it must hold at least hashMap.size() entries, because rows
 * 1 to hashMap.size() read index position - 1.
 */
public class Summary_Page_ListView_Adapter extends BaseAdapter {

    // Declare Variables
    Context context;

    /**
     * Row values keyed "1", "2", and so on by position. Its size sets the row count, and item rows
     * show its entries in the value column. The initializer is replaced by the constructor's map.
     */
    HashMap<String, String> hashMap = new HashMap<String, String>();
    /**
     * Number-column text under the same position keys, read by item rows and the closing row.
     */
    HashMap<String, String> hashMapValue = new HashMap<String, String>();
    private LayoutInflater inflater = null;

    //Allowed items Objects
    ArrayList<AllowedItemsObject> allowedItemsObjects;

    /**
     * The maps and the list are kept as references, not copied, so changes to them show on the
     * next getView. A changed row count needs notifyDataSetChanged before the ListView sees it.
     */
    public Summary_Page_ListView_Adapter(Context context, ArrayList<AllowedItemsObject> allowedItemsObjects, HashMap<String, String> hashMap, HashMap<String, String> hashMapValue) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.hashMap = hashMap;
        this.hashMapValue = hashMapValue;
        this.allowedItemsObjects = allowedItemsObjects;
    }

    @Override
    public int getCount() {

        // One row more than hashMap holds. With 3 entries, positions 0 to 3 give the header at 0,
        // item rows at 1 and 2, and the closing row at 3. An empty map gives a single row, which
        // getView draws as the header because the position 0 test comes first.
        return hashMap.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header and the last row have no item and return an empty string. The other rows
        // give their amount, keyed by the position as a string, as getView reads it.
        if (position == 0 || position == hashMap.size())
            return "";
        return hashMap.get("" + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every position is its own view type, which is allowed because each position is below
        // getCount. The ListView then recycles a row only into the same position, so the tagged
        // ViewHolder always matches the inflated layout. Header holders lack mDetailTextView and
        // other rows lack mCaptionTextView2, so shared types would mix them up.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflation and styling run once per position. Later calls reuse convertView and only
        // rebind the text below.
        if(convertView == null)
        {

            if (position == 0) {
                // Header row: column captions are translated from the DBHelper labels "notes",
                // "quantity" and "sum" for the code saved under "languageCode". The binding step
                // below sets the same captions again.
                convertView = inflater.inflate(R.layout.add_denomination_title_row, null);

                DBHelper mydb;
                mydb = new DBHelper(context);

                String languageCode = CommonFunction.getValueSaved("languageCode", context);

                holder = new ViewHolder();

                holder.mCaptionTextView = (TextView) convertView
                        .findViewById(R.id.add_denomination_title_text);
                holder.mCaptionTextView1 = (TextView) convertView
                        .findViewById(R.id.add_denomination_number_text);
                holder.mCaptionTextView2 = (TextView) convertView
                        .findViewById(R.id.add_denomination_value_text);

                holder.mCaptionTextView.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView.setTextSize(15);
                holder.mCaptionTextView.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "notes"));

                holder.mCaptionTextView1.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView1.setTextSize(15);
                holder.mCaptionTextView1.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "quantity"));

                holder.mCaptionTextView2.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView2.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView2.setTextSize(15);
                holder.mCaptionTextView2.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "sum"));

                convertView.setTag(holder);
            } else if (position == hashMap.size()) {
                // Closing row at position hashMap.size(). It uses the item-row layout, with "22"
                // as its number text until binding replaces it.
                convertView = inflater.inflate(R.layout.summary_page_all_row,
                        null);
                holder = new ViewHolder();

                holder.mCaptionTextView = (TextView) convertView
                        .findViewById(R.id.summary_page_all_title_text);
                holder.mCaptionTextView1 = (TextView) convertView
                        .findViewById(R.id.summary_page_all_value_text);
                holder.mDetailTextView = (TextView) convertView
                        .findViewById(R.id.summary_page_all_number_text);

                holder.mCaptionTextView.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView.setTextSize(15);

                holder.mCaptionTextView1.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView1.setTextSize(15);

                holder.mDetailTextView.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mDetailTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mDetailTextView.setTextSize(15);
                holder.mDetailTextView.setText("22");

                convertView.setTag(holder);

            } else {
                // Item rows, positions 1 to hashMap.size() - 1. The "22" number text stays only
                // when allowedItemsObjects is empty, because binding is then skipped.
                convertView = inflater.inflate(R.layout.summary_page_all_row,
                        null);
                holder = new ViewHolder();

                holder.mCaptionTextView = (TextView) convertView
                        .findViewById(R.id.summary_page_all_title_text);
                holder.mCaptionTextView.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView.setTextSize(15);

                holder.mCaptionTextView1 = (TextView) convertView
                        .findViewById(R.id.summary_page_all_value_text);
                holder.mDetailTextView = (TextView) convertView
                        .findViewById(R.id.summary_page_all_number_text);

                holder.mCaptionTextView1.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView1.setTextSize(15);
                holder.mDetailTextView.setTypeface(((MyApplication) context
                        .getApplicationContext()).getArialFont());
                holder.mDetailTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mDetailTextView.setTextSize(15);
                holder.mDetailTextView.setText("22");

                convertView.setTag(holder);

            }
        }
        else
            holder=(ViewHolder)convertView.getTag();

        // Applied on every bind, in pixels, as View.setMinimumHeight takes them.
        convertView.setMinimumHeight(80);

        // Binding step, which runs for new and recycled views alike.
        if (position == 0) {
            DBHelper mydb;
            mydb = new DBHelper(context);

            String languageCode = CommonFunction.getValueSaved("languageCode", context);

            holder.mCaptionTextView.setTypeface(((MyApplication) context
                    .getApplicationContext()).getArialFont());
            holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mCaptionTextView.setTextSize(15);
            holder.mCaptionTextView.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "notes"));


            holder.mCaptionTextView1.setTypeface(((MyApplication) context
                    .getApplicationContext()).getArialFont());
            holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mCaptionTextView1.setTextSize(15);
            holder.mCaptionTextView1.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "quantity"));

            holder.mCaptionTextView2.setTypeface(((MyApplication) context
                    .getApplicationContext()).getArialFont());
            holder.mCaptionTextView2.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mCaptionTextView2.setTextSize(15);
            holder.mCaptionTextView2.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "sum"));

        } else if (position == hashMap.size() && allowedItemsObjects.size() > 0) {

            // Closing row: the label comes from list index hashMap.size() - 1, and the number from
            // hashMapValue under its position. The value column shows the "CoinsValue" preference
            // instead of hashMap. For example, with 3 map entries it reads list index 2 and
            // hashMapValue key "3", and shows "0" if CoinsValue was never saved.
            AllowedItemsObject allowedItemsObject = allowedItemsObjects
                    .get(position-1);

            // Capture position and set to the TextViews
            holder.mCaptionTextView.setText(allowedItemsObject.getLabel());

            holder.mDetailTextView.setText(hashMapValue.get(
                    "" + (position)));

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String amountMax = sharedPreferences.getString("CoinsValue", "0");
            holder.mCaptionTextView1.setText(amountMax);

        } else if (allowedItemsObjects.size() > 0) {


            // Item row: position 2 shows the label at list index 1, hashMapValue.get("2") as its
            // number and hashMap.get("2") as its value.
            AllowedItemsObject allowedItemsObject = allowedItemsObjects
                    .get(position-1);

            // Capture position and set to the TextViews
            holder.mCaptionTextView.setText(allowedItemsObject.getLabel());

            holder.mDetailTextView.setText(hashMapValue.get(
                    "" + (position)));
            holder.mCaptionTextView1.setText(hashMap.get("" + (position)));

        }
        return convertView;
    }

    /**
     * Caches a row's TextViews in the view tag so that rebinding skips findViewById. The header
     * fills mCaptionTextView, mCaptionTextView1 and mCaptionTextView2. Other rows fill
     * mCaptionTextView, mCaptionTextView1 and mDetailTextView.
     */
    static class ViewHolder {
        public TextView mCaptionTextView;
        public TextView mCaptionTextView1;
        public TextView mDetailTextView;
        public TextView mCaptionTextView2;
    }

}
