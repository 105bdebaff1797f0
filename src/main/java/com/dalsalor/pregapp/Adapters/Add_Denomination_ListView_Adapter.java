/*
 * Builds an editable cash-count list with a header row, one row per denomination where the user
 * types a quantity, and a final coins row where the user types an amount. Row positions map to
 * data as position - 1, so the last data item feeds the coins row and not a denomination row. When
 * a quantity is confirmed with Enter or Done, or its field loses focus, the adapter multiplies it
 * by the denomination and stores the quantity and the product in two shared maps keyed by row
 * position (or "Coins"). It then passes both whole maps to the CostChangedListener and shows the
 * formatted product. Each row's entries are seeded with "0" when that row is first inflated.
 */
package com.dalsalor.pregapp.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.AllowedItemsObject;
import com.dalsalor.pregapp.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Add_Denomination_ListView_Adapter extends BaseAdapter {
    private LayoutInflater inflater=null;
    /**
     * Called after every confirmed change; the third argument is the key of the row that changed.
     */
    CostChangedListener listener;
    /**
     * Item i feeds row i + 1, and the last item feeds the coins row, so n items give n + 1 rows.
     */
    ArrayList<AllowedItemsObject> data;
    Context context;
    View lastConvertView;
    View lastDenominationRow;
    /**
     * Row totals as strings. A denomination row stores denomination times quantity under its
     * position; the coins row stores the typed amount under "Coins".
     */
    HashMap<String,String> hashMapSum=new HashMap<>();
    /**
     * Quantities as typed, under the same keys as hashMapSum; an empty field is stored as "0".
     */
    HashMap<String,String> hashMapValueEntered=new HashMap<>();
    public interface CostChangedListener {
        /**
         * The maps passed here are the adapter's own instances, so a reference the listener keeps
         * will see later edits.
         */
        void onCostChanged(HashMap<String,String> hashmapEntered,HashMap<String,String> hashmapSum, String quantity);
    }
    public Add_Denomination_ListView_Adapter(Context context, ArrayList<AllowedItemsObject> data,CostChangedListener listener) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.data=data;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        // Example with 5 items: row 0 is the header, rows 1 to 4 show items 0 to 3, and row 5 is
        // the coins row built from item 4.
        return  data.size()+1;
    }

    @Override
    public Object getItem(int position) {
        Object res="";
        // The header row and the coins row return an empty string here, even though the coins row
        // reads item data.size() - 1 in getView.
        if (position != 0 && position != data.size()) {
            res = this.data.get(position - 1);
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    // Every row has its own view type, so a row view is never recycled for another position.
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches a row's views. The header uses the three captions; a denomination row uses two
     * captions, the quantity field and its focus listener; the coins row sets no holder.
     */
    static class ViewHolder {
        public TextView mCaptionTextView;
        public TextView mCaptionTextView1;
        public TextView mCaptionTextView2;
        public EditText mDetailEditText;
        public QuantityFocusListener mFocusListener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        lastConvertView=convertView;
        if (convertView == null)
        {
            if(position==0){
                // The header captions come from database translations of "notes", "quantity" and
                // "sum", looked up with the saved language code.
                DBHelper mydb=new DBHelper(context);
                String languageCode= CommonFunction.getValueSaved("languageCode",context);
                convertView = inflater.inflate(R.layout.add_denomination_title_row, null);
                lastConvertView=convertView;
                holder=new ViewHolder();
                holder.mCaptionTextView = (TextView)convertView.findViewById(R.id.add_denomination_title_text);
                holder.mCaptionTextView1 = (TextView)convertView.findViewById(R.id.add_denomination_number_text);
                holder.mCaptionTextView2 = (TextView)convertView.findViewById(R.id.add_denomination_value_text);
                holder.mCaptionTextView.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView.setTextSize(15);
                holder.mCaptionTextView.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"notes"));
                holder.mCaptionTextView1.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView1.setTextSize(15);
                holder.mCaptionTextView1.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"quantity"));
                holder.mCaptionTextView2.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                holder.mCaptionTextView2.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView2.setTextSize(15);
                holder.mCaptionTextView2.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"sum"));
                convertView.setTag(holder);
            }else if(position==data.size()){
                // The last row holds the coins entry
                convertView = inflater.inflate(R.layout.add_denomination_coins_row, null);
                lastConvertView=convertView;
                // Seeds the coins entries so both maps hold a value before anything is typed.
                hashMapSum.put("Coins","0");
                hashMapValueEntered.put("Coins","0");
            }else{
                convertView = inflater.inflate(R.layout.add_denomination_all_row, null);
                lastDenominationRow=convertView;
                // A final copy, so the editor-action callback below can reach this row's value
                // text.
                final View denominationRow=convertView;
                holder=new ViewHolder();
                holder.mCaptionTextView = (TextView)convertView.findViewById(R.id.add_denomination_all_title_text);
                holder.mCaptionTextView1 = (TextView)convertView.findViewById(R.id.add_denomination_all_value_text);
                holder.mCaptionTextView1.setText("0");
                holder.mCaptionTextView.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView.setTextSize(15);
                holder.mCaptionTextView1.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mCaptionTextView1.setTextSize(15);
                // Seeding under the position key means the listener sees zero for rows that were
                // never edited.
                hashMapSum.put(""+position,"0");
                hashMapValueEntered.put(""+position,"0");

                // One focus listener per row view; getView retargets it on every bind.
                holder.mFocusListener=new QuantityFocusListener();
                holder.mDetailEditText = (EditText)convertView.findViewById(R.id.add_denomination_all_number_text);
                // The 4-character limit, together with the digit-only key listener, keeps
                // quantities between 0 and 9999.
                holder.mDetailEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
                holder.mDetailEditText.setText("");
                holder.mDetailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                holder.mDetailEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
                holder.mDetailEditText.setKeyListener(new DigitsKeyListener());
                holder.mDetailEditText.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
                holder.mDetailEditText.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mDetailEditText.setTextSize(15);
                holder.mDetailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                holder.mDetailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // && binds tighter than ||, so this runs on an Enter key event or on the
                        // Done action.
                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                                actionId == EditorInfo.IME_ACTION_DONE) {
                            v.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
                            String numberEntered=v.getText().toString();

                            // An empty field counts as quantity zero, which keeps parseInt from
                            // failing on "".
                            if(numberEntered.equals("")){
                                numberEntered="0";
                            }
                            TextView valueTextView =(TextView) denominationRow.findViewById(R.id.add_denomination_all_value_text);
                            // position - 1 maps this row back to its item. The captured position
                            // stays valid because a row view is only reused for its own position.
                            int currency=data.get(position-1).getDenomination();
                            // Example: denomination 200 and quantity 15 give 3000, which is shown
                            // as "3 000".
                            long multipliedValue=currency*Integer.parseInt(numberEntered);
                            DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                            DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

                            // getDecimalFormatSymbols returns a copy, so these separator changes
                            // take effect only through setDecimalFormatSymbols below.
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator(' ');
                            formatter.setMaximumFractionDigits(0);
                            formatter.setMinimumFractionDigits(0);
                            formatter.setDecimalFormatSymbols(symbols);
                            formatter.setDecimalSeparatorAlwaysShown(false);
                            // The maps are updated before the listener call, so the listener sees
                            // the new quantity and total.
                            hashMapSum.put(""+position,""+multipliedValue);
                            hashMapValueEntered.put(""+position,""+numberEntered);
                            listener.onCostChanged(hashMapValueEntered,hashMapSum,""+(position));
                            valueTextView.setText(formatter.format(multipliedValue));
                        }
                        // Returning false leaves the event unconsumed, so the default handling of
                        // Done still runs.
                        return false;
                    }
                });
                // Losing focus triggers the same recalculation as pressing Done.
                holder.mDetailEditText.setOnFocusChangeListener(holder.mFocusListener);
                convertView.setTag(holder);
            }
        } else {

            // A recycled view only comes back for its own position, so the tag holds the holder
            // built for this row. The coins row never set a tag, so the holder is null there and
            // is not used.
            holder=(ViewHolder)convertView.getTag();
        }
        // A floor of 80 pixels for every row kind.
        convertView.setMinimumHeight(80);
        // The header captions are re-read on each bind, using the language code saved at that
        // moment.
        if(position==0){

            DBHelper mydb=new DBHelper(context);
            String languageCode= CommonFunction.getValueSaved("languageCode",context);

            holder.mCaptionTextView.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
            holder.mCaptionTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mCaptionTextView.setTextSize(15);
            holder.mCaptionTextView.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"notes"));
            holder.mCaptionTextView1.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
            holder.mCaptionTextView1.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mCaptionTextView1.setTextSize(15);
            holder.mCaptionTextView1.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"quantity"));
            holder.mCaptionTextView2.setTypeface(((MyApplication)context.getApplicationContext()).getArialFont());
            holder.mCaptionTextView2.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mCaptionTextView2.setTextSize(15);
            holder.mCaptionTextView2.setText(mydb.getLabelsTranslationFromLanguage(languageCode,"sum"));
        }else if(position==data.size()){
            // The coins row takes its label from the last data item.
            AllowedItemsObject allowedItemsObject=data.get(position-1);
            TextView text=(TextView) convertView.findViewById(R.id.add_denomination_coins_title_text);
            text.setText(allowedItemsObject.getLabel());
            final EditText coinsValueEditText=(EditText)convertView.findViewById(R.id.add_denomination_coins_number_text);
            coinsValueEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
            coinsValueEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
            coinsValueEditText.setKeyListener(new DigitsKeyListener());
            coinsValueEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Both listeners are set again on every bind of the coins row and replace the earlier
            // ones.
            coinsValueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                            actionId == EditorInfo.IME_ACTION_DONE) {
                        DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

                        symbols.setDecimalSeparator(',');
                        symbols.setGroupingSeparator(' ');
                        formatter.setMaximumFractionDigits(0);

                        formatter.setDecimalFormatSymbols(symbols);

                        // The coins amount is stored unmultiplied as both the sum and the
                        // quantity; an empty field is stored as "0".
                        if(coinsValueEditText.getText().toString().equals("")){
                            hashMapSum.put("Coins","0");
                            hashMapValueEntered.put("Coins","0");
                        }else{
                            hashMapSum.put("Coins",coinsValueEditText.getText().toString());
                            hashMapValueEntered.put("Coins",coinsValueEditText.getText().toString());
                        }
                        listener.onCostChanged(hashMapValueEntered,hashMapSum,"Coins");
                    }
                    return false;
                }
            });
            coinsValueEditText.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                            DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator(' ');
                            formatter.setMaximumFractionDigits(0);

                            formatter.setDecimalFormatSymbols(symbols);

                            if(coinsValueEditText.getText().toString().equals("")){
                                hashMapSum.put("Coins","0");
                                hashMapValueEntered.put("Coins","0");
                            }else{
                                hashMapSum.put("Coins",coinsValueEditText.getText().toString());
                                hashMapValueEntered.put("Coins",coinsValueEditText.getText().toString());
                            }
                            listener.onCostChanged(hashMapValueEntered,hashMapSum,"Coins");
                        }
                    });
        }else{
            lastConvertView=convertView;
            AllowedItemsObject allowedItemsObject=data.get(position-1);
            holder.mCaptionTextView.setText(allowedItemsObject.getLabel());
            // Points the row's focus listener at this position and row view before the field can
            // report again.
            holder.mFocusListener.setActive(false);
            holder.mFocusListener.setPosition(position);
            holder.mFocusListener.setRow(convertView);
            holder.mFocusListener.setCurrency(allowedItemsObject.getCurrencyCode());
            holder.mFocusListener.setActive(true);
        }
        return convertView;
    }
    /**
     * Recalculates a denomination row when its quantity field loses focus. getView must call
     * setPosition and setRow before the first focus loss.
     */
    class QuantityFocusListener implements View.OnFocusChangeListener{
        private boolean mActive;
        /**
         * Adapter position of the row; the row reads data item mPosition - 1.
         */
        private int mPosition;
        /**
         * The row view whose quantity field is read and whose value text is written.
         */
        private View mRow;
        private String mCurrency;
        void setPosition(int position) {
            this.mPosition = position;
        }
        void setActive(boolean active) {
            this.mActive = active;
        }
        void setRow(View row) {
            this.mRow=row;
        }
        void setCurrency(String currency){
            this.mCurrency=currency;
        }
        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            // Acts only when focus leaves the field, and reads the field through mRow, not through
            // the view argument.
            if(!hasFocus ){

                EditText e=(EditText)mRow.findViewById(R.id.add_denomination_all_number_text);
                String numberEntered=e.getText().toString();
                e.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
                if(numberEntered.equals("")){
                    numberEntered="0";
                }
                TextView valueTextView =(TextView) mRow.findViewById(R.id.add_denomination_all_value_text);
                int currency=data.get(mPosition-1).getDenomination();
                // Long.parseLong makes this a long multiplication. Example: 500 times 9999 gives
                // 4999500, shown as "4 999 500".
                long multipliedValue=currency*Long.parseLong(numberEntered);
                DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                symbols.setDecimalSeparator(',');
                symbols.setGroupingSeparator(' ');
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumFractionDigits(0);
                formatter.setDecimalFormatSymbols(symbols);
                formatter.setDecimalSeparatorAlwaysShown(false);
                hashMapSum.put(""+mPosition,""+multipliedValue);
                hashMapValueEntered.put(""+mPosition,""+numberEntered);
                listener.onCostChanged(hashMapValueEntered,hashMapSum,""+(mPosition));
                valueTextView.setText(formatter.format(multipliedValue));
            }

        }
    }
}
