/*
 * Builds the rows of a form list from ReferencePartsObject entries, picking a layout and behavior
 * from each entry's reference format. Formats 0 and 5 show a fixed value, format 4 picks a date
 * through a dialog, and formats 1, 2 and 3 take typed text, with format 2 limited to digits. Each
 * value a row shows, receives or has typed is put into two maps under the key "format//position",
 * and CostChangedListener is called with both maps and that key after each write. getView builds a
 * row's views once and rebinds them on later calls, and editable rows get their typed text back
 * from the maps when rebound. Date rows share adapter fields (datePosition, dateRowView,
 * dateRowPart, fromDate, toDate). A button click sets these fields and mDateSetListener reads
 * them, so a click must come before its onDateSet.
 */
package com.dalsalor.pregapp.Adapters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.ReferencePartsObject;
import com.dalsalor.pregapp.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Views are never shared between positions (see getViewTypeCount), so each position's views are
 * built once, and its holder keeps that row's listeners and watcher from one bind to the next.
 */
public class Reference_ListView_Adapter extends BaseAdapter {

    /**
     * Gets every map update. getView calls it while binding format 0 and 5 rows, so it also runs
     * during list layout and not only on user input.
     */
    CostChangedListener listener;
    /**
     * The list passed in is kept by reference, not copied. Its size sets both the row count and
     * the number of view types.
     */
    ArrayList<ReferencePartsObject> data;
    ReferencePartsObject dateRowPart;
    /**
     * Taken from the constructor's context and used for every row layout inflated in getView.
     */
    private LayoutInflater inflater = null;
    Context context;

    private String blockCharacterSet = "~#^|$%&*!@_+/-':;?(){}";

    /**
     * Maps "format//position" to a row's current value. For example, typing "1234" in a format 2
     * row at position 3 stores "2//3" -> "1234". Editable rows read their text back from here when
     * they are bound again.
     */
    HashMap<String, String> hashMapSum = new HashMap<String, String>();
    /**
     * Each put in this class writes the same key and value here as in hashMapSum, so the two maps
     * hold the same entries. Both are handed to the listener.
     */
    HashMap<String, String> hashMapValueEntered = new HashMap<String, String>();

    EditText editText;
    /**
     * Starts false. It is set true when the short-input alert opens and set back to false by any
     * text change in a format 1, 2 or 3 row. So the alert shows once, then waits until some text
     * is edited again.
     */
    Boolean isFirstTime;

    /**
     * The position under which onDateSet stores a picked date, as "4//" + datePosition. It is set
     * when a format 4 row is bound and again when its button is clicked.
     */
    public int datePosition;
    /**
     * The row view whose value text onDateSet writes. It is set when a format 4 row is first built
     * and again on each click of that row's button.
     */
    View dateRowView;

    /**
     * Range bounds of the last format 4 row that was bound or clicked. They are parsed at midnight
     * from yyyy-MM-dd text, and onDateSet checks the picked date against them.
     */
    Date fromDate, toDate;

    /**
     * The context's application context must be a MyApplication, because getView casts it to get
     * the Arial font for every row.
     */
    public Reference_ListView_Adapter(Context context, ArrayList<ReferencePartsObject> data, CostChangedListener listener) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.data = data;
        this.listener = listener;
        isFirstTime = false;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position equal to the list size returns an empty string instead of an item. Any other
        // position outside the list still throws from ArrayList.get.
        return (position == data.size() ? "" : data.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Each row gets its own view type, so ListView only hands back a convertView that was
        // built for the same position. The bind code below relies on that when it reads
        // format-specific holder fields. With 20 rows there are 20 types, and no view is shared
        // between rows. An empty list still has one type, as ListView needs at least one.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position keeps each type within 0 to count-1, the range ListView accepts
        // for getViewTypeCount() types.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            ReferencePartsObject referencePartsObject = data.get(position);
            // The format picks the layout. Formats 0 and 5 share the non-editable row, format 4
            // uses the button-and-date row, and formats 1, 2 and 3 use the text field row.
            int referenceFormatType = referencePartsObject.getReferenceFormat();

            // Opened here only to read the translated label of the date button, in the saved
            // language.
            DBHelper mydb = new DBHelper(context);
            String languageCode = CommonFunction.getValueSaved("languageCode", context);

            // Format 0 shows a title and a fixed value. The bind stage below sets the same fonts
            // and colors again and fills the text.
            if (referenceFormatType == 0) {

                convertView = inflater.inflate(R.layout.reference_noteditable_row, null);
                holder = new ViewHolder();
                holder.mTitleTextView = (TextView) convertView.findViewById(R.id.reference_title_text);
                holder.mValueTextView = (TextView) convertView.findViewById(R.id.reference_value_text);

                holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mTitleTextView.setTextSize(15);
                holder.mValueTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mValueTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mValueTextView.setTextSize(15);

                convertView.setTag(holder);
            } else if (referenceFormatType == 5) {

                convertView = inflater.inflate(R.layout.reference_noteditable_row, null);
                holder = new ViewHolder();
                holder.mTitleTextView = (TextView) convertView.findViewById(R.id.reference_title_text);
                holder.mValueTextView = (TextView) convertView.findViewById(R.id.reference_value_text);

                holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mTitleTextView.setTextSize(15);
                holder.mValueTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mValueTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mValueTextView.setTextSize(15);

                convertView.setTag(holder);
            } else if (referenceFormatType == 4) {

                // Format 4 has a title, a value text that receives the picked date, and a button
                // that opens the date picker.
                convertView = inflater.inflate(R.layout.reference_buttondate_row, null);
                holder = new ViewHolder();


                holder.mTitleTextView = (TextView) convertView.findViewById(R.id.reference_title_text);
                holder.mValueTextView = (TextView) convertView.findViewById(R.id.reference_value_text);
                holder.mValueTextView.setText("");

                holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mTitleTextView.setTextSize(15);
                holder.mValueTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mValueTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mValueTextView.setTextSize(15);


                // dateRowPart and dateRowView keep the format 4 row that was built or clicked
                // last. mDateSetListener reads the date format from this object and writes into
                // that view.
                dateRowPart = referencePartsObject;

                holder.mInputDateButton = (Button) convertView.findViewById(R.id.reference_input_date_button);
                // The button label is the "enterDate" translation for the saved language code.
                holder.mInputDateButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "enterDate"));

                // datePosition is shared by all rows. Each click overwrites it, so onDateSet stores
                // the value under the clicked row's key.
                datePosition = position;

                holder.mInputDateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker opens on today's date, and the range limits set below narrow
                        // what can be picked.
                        Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        datePosition = position;

                        int selected = mDay;
                        System.out.println("the selected " + selected);
                        DatePickerDialog dialog = new DatePickerDialog(context, new mDateSetListener(), mYear, mMonth, mDay);

                        try {
                            dialog.getClass().getDeclaredField("mDatePicker").setAccessible(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Calendar cal = Calendar.getInstance();
                        final int yy = c.get(Calendar.YEAR); // current year
                        final int mm = c.get(Calendar.MONTH); // current month
                        final int dd = c.get(Calendar.DAY_OF_MONTH);

                        // Sets the minimum to two months before today, the same way as the bind
                        // listener further down.
                        cal.set(Calendar.MONTH, mm - 2);
                        cal.set(Calendar.DAY_OF_MONTH, dd);
                        cal.set(Calendar.YEAR, yy);

                        dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        dialog.getDatePicker().setMaxDate(new Date().getTime());

                        dialog.show();
                    }
                });

                holder.mInputDateButton.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mInputDateButton.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mInputDateButton.setTextSize(15);

                // Lets onDateSet find this row's value text before any click has happened.
                dateRowView = convertView;

                convertView.setTag(holder);

            } else if (referenceFormatType == 2) {

                // Format 2 is a text field that accepts only digits.
                convertView = inflater.inflate(R.layout.reference_textfield_row, null);
                holder = new ViewHolder();
                holder.mTitleTextView = (TextView) convertView.findViewById(R.id.reference_title_text);
                holder.mValueEditText = (EditText) convertView.findViewById(R.id.reference_number_text);

                holder.mValueEditText.setText("");

                holder.mValueEditText.setRawInputType(Configuration.KEYBOARD_12KEY);

                // An intended length of 0 means no limit was given, and it becomes 20 characters.
                int intendedLength = referencePartsObject.getIntendedLength();
                if (intendedLength == 0)
                    intendedLength = 20;
                final String rule = referencePartsObject.getRule();
                try {
                    new String(rule.getBytes("ISO-8859-1"), "utf-8");
                } catch (UnsupportedEncodingException e) {

                }
                final int finalIntendedLength = intendedLength;
                // LengthFilter drops input beyond the limit. With an intended length of 6, a
                // seventh typed digit is not added.
                holder.mValueEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(finalIntendedLength)
                });
                // DigitsKeyListener with no arguments accepts only the characters 0 to 9, with no
                // sign and no decimal point.
                holder.mValueEditText.setKeyListener(new DigitsKeyListener());

                holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mTitleTextView.setTextSize(15);
                holder.mValueEditText.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mValueEditText.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mValueEditText.setTextSize(15);

                convertView.setTag(holder);

            } else if (referenceFormatType == 3 || referenceFormatType == 1) {
                // Formats 3 and 1 use the same field and length limit as format 2 but no digit key
                // listener, so they accept any characters up to the limit.
                convertView = inflater.inflate(R.layout.reference_textfield_row, null);
                holder = new ViewHolder();
                holder.mTitleTextView = (TextView) convertView.findViewById(R.id.reference_title_text);
                holder.mValueEditText = (EditText) convertView.findViewById(R.id.reference_number_text);

                holder.mValueEditText.setText("");

                int intendedLength = referencePartsObject.getIntendedLength();
                if (intendedLength == 0)
                    intendedLength = 20;
                final String rule = referencePartsObject.getRule();
                try {
                    new String(rule.getBytes("ISO-8859-1"), "utf-8");
                } catch (UnsupportedEncodingException e) {

                }
                final int finalIntendedLength = intendedLength;
                holder.mValueEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(finalIntendedLength)
                });

                holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mTitleTextView.setTextSize(15);
                holder.mValueEditText.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
                holder.mValueEditText.setTextColor(context.getResources().getColor(R.color.colortext));
                holder.mValueEditText.setTextSize(15);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row is at least 80 pixels tall, whatever its format.
        convertView.setMinimumHeight(80);
        ReferencePartsObject referencePartsObject = data.get(position);
        // The help text map is keyed by locale. Saved code "no" reads "nb-NO", "sw" reads "sv-SE",
        // and any other code reads "en-GB".
        Map<String, String> helpText = referencePartsObject.getHelpText();
        String helpTextStr = "";
        String languageCode = CommonFunction.getValueSaved("languageCode", context);
        if (languageCode.equals("no")) {
            helpTextStr = helpText.get("nb-NO");
        } else if (languageCode.equals("sw")) {
            helpTextStr = helpText.get("sv-SE");
        } else {
            helpTextStr = helpText.get("en-GB");
        }

        // The bind stage runs on every call, whether the view was just built or handed back by the
        // ListView.
        int referenceFormatType = referencePartsObject.getReferenceFormat();
        DBHelper mydb = new DBHelper(context);
        if (referenceFormatType == 0) {
            holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mTitleTextView.setTextSize(15);
            holder.mValueTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mValueTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mValueTextView.setTextSize(15);

            holder.mTitleTextView.setText(helpTextStr);
            holder.mValueTextView.setText(referencePartsObject.getInitialValue());

            // The key joins format and position, so a format 0 row at position 2 writes "0//2".
            // This runs on every bind, so each time the row is shown again the listener is called
            // again with the same value.
            hashMapSum.put(referenceFormatType + "//" + position, referencePartsObject.getInitialValue());
            hashMapValueEntered.put(referenceFormatType + "//" + position, referencePartsObject.getInitialValue());
            listener.onCostChanged(hashMapValueEntered, hashMapSum, referenceFormatType + "//" + position);
        } else if (referenceFormatType == 5) {
            holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mTitleTextView.setTextSize(15);
            holder.mValueTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mValueTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mValueTextView.setTextSize(15);

            holder.mTitleTextView.setText(helpTextStr);
            // The saved "depositId" value is read once for display and once for each map, so all
            // three get the same text.
            holder.mValueTextView.setText(CommonFunction.getValueSaved("depositId", context));

            hashMapSum.put(referenceFormatType + "//" + position, CommonFunction.getValueSaved("depositId", context));
            hashMapValueEntered.put(referenceFormatType + "//" + position, CommonFunction.getValueSaved("depositId", context));
            listener.onCostChanged(hashMapValueEntered, hashMapSum, referenceFormatType + "//" + position);
        } else if (referenceFormatType == 4) {

            holder.mValueTextView.setText("");

            String fromDateText = referencePartsObject.getFromDate();
            // Only the text before the first "T" is kept. A value like yyyy-MM-ddThh:mm:ss becomes
            // yyyy-MM-dd, which the parser below expects.
            fromDateText = fromDateText.split("T")[0];
            String toDateText = referencePartsObject.getToDate();
            toDateText = toDateText.split("T")[0];

            datePosition = position;

            SimpleDateFormat spdf;
            spdf = new SimpleDateFormat("yyyy-MM-dd");
            // Both bounds start at the current time. If parsing fromDate fails, both stay at now.
            // If only toDate fails, fromDate is parsed and toDate stays at now.
            fromDate = new Date();
            toDate = new Date();

            try {
                fromDate = spdf.parse(fromDateText);
                toDate = spdf.parse(toDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Final copies let each button's listener carry its own row's bounds, while the shared
            // fields are overwritten by every format 4 bind.
            final Date rowFromDate = fromDate, rowToDate = toDate;
            final View dateRow = convertView;

            holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mTitleTextView.setTextSize(15);
            holder.mTitleTextView.setText(helpTextStr);
            holder.mValueTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mValueTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mValueTextView.setTextSize(15);
            holder.mInputDateButton.setText(mydb.getLabelsTranslationFromLanguage(languageCode, "enterDate"));
            // Each bind sets a new click listener, tied to this position, this row view and this
            // row's range.
            holder.mInputDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    datePosition = position;
                    // The picked date goes to this row, checked against its range, in its format.
                    dateRowView = dateRow;
                    dateRowPart = referencePartsObject;
                    fromDate = rowFromDate;
                    toDate = rowToDate;

                    int selected = mDay;
                    System.out.println("the selected " + selected);
                    DatePickerDialog dialog = new DatePickerDialog(context, new mDateSetListener(), mYear, mMonth, mDay);
                    try {
                        dialog.getClass().getDeclaredField("mDatePicker").setAccessible(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    Calendar cal = Calendar.getInstance();
                    final int yy = c.get(Calendar.YEAR); // current year
                    final int mm = c.get(Calendar.MONTH); // current month
                    final int dd = c.get(Calendar.DAY_OF_MONTH);

                    // Calendar is lenient and resolves set fields only when the time is computed.
                    // So month index 5 becomes index 3 with the same day and year. For month index
                    // 1, index -1 resolves to the previous year's December, even though YEAR is
                    // set after MONTH. If the day does not exist in the target month (day 31 in a
                    // 30-day month), it rolls over to the first day of the next month.
                    cal.set(Calendar.MONTH, mm - 2);
                    cal.set(Calendar.DAY_OF_MONTH, dd);
                    cal.set(Calendar.YEAR, yy);

                    // The picker allows dates from two months ago up to the current moment.
                    // onDateSet then checks the choice again against the row's own fromDate and
                    // toDate.
                    dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                    dialog.getDatePicker().setMaxDate(new Date().getTime());

                    dialog.show();

                }
            });

            holder.mInputDateButton.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mInputDateButton.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mInputDateButton.setTextSize(15);

        } else if (referenceFormatType == 2) {
            // A row shown again keeps what was typed in it. Its earlier watcher is removed first,
            // so the row has one watcher at a time.
            holder.mValueEditText.removeTextChangedListener(holder.mTextWatcher);
            // The saved text is set before the new watcher is attached, so restoring a row's value
            // does not call onCostChanged.
            holder.mValueEditText.setText(hashMapSum.get(referenceFormatType + "//" + position));
            int intendedLength = referencePartsObject.getIntendedLength();
            if (intendedLength == 0)
                intendedLength = 20;
            final String rule = referencePartsObject.getRule();
            try {
                new String(rule.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            holder.mValueEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(intendedLength)
            });
            // Set again on every bind, so the field keeps accepting only digits.
            holder.mValueEditText.setKeyListener(new DigitsKeyListener());

            holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mTitleTextView.setTextSize(15);
            holder.mTitleTextView.setText(helpTextStr);
            holder.mValueEditText.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mValueEditText.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mValueEditText.setTextSize(15);

            // The watcher builds its map key from this captured position, not from the shared
            // datePosition.
            final int rowPosition = position;

            holder.mValueEditText.addTextChangedListener(holder.mTextWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                // Each edit, including a deletion, stores the whole current text. Clearing the
                // field stores "" under the key; it does not remove the key.
                public void afterTextChanged(Editable s) {

                    isFirstTime = false;
                    hashMapSum.put(referenceFormatType + "//" + rowPosition, s.toString());
                    hashMapValueEntered.put(referenceFormatType + "//" + rowPosition, s.toString());
                    listener.onCostChanged(hashMapValueEntered, hashMapSum, referenceFormatType + "//" + rowPosition);
                }
            });


            // Lets a touch focus the field, so the focus listener below sees focus arrive and
            // leave.
            holder.mValueEditText.setFocusableInTouchMode(true);
            // editText holds the last editable row bound; the check below reads the field that
            // lost focus.
            editText = holder.mValueEditText;

            holder.mValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    final EditText editText = (EditText) v;

                    if (!hasFocus) {

                        // The alert only opens when the field loses focus with 1 to 3 characters.
                        // "123" raises it, while "1234" and an empty field do not. It also needs
                        // isFirstTime to be false.
                        if (!editText.getText().toString().isEmpty()) {

                            if (editText.getText().length() < 4 && !isFirstTime) {

                                isFirstTime = true;
                                // The title, message and button texts here are fixed strings, not
                                // translations read through DBHelper.
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                                alert.setTitle("attention");

                                alert.setMessage("error it should be 4");

                                alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // "yes" gives focus back to the same field and shows the
                                        // keyboard for it. "no" only closes the alert and leaves
                                        // the text as it is.
                                        editText.requestFocus();

                                        // Show the soft keyboard for the field again
                                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                                        dialog.dismiss();


                                    }
                                });

                                alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        dialog.dismiss();

                                    }
                                });

                                alert.show();

                            }
                        }
                    }
                }
            });

        } else if (referenceFormatType == 3) {
            // Format 3 follows the same restore-then-watch order as format 2, but without the
            // digit key listener.
            holder.mValueEditText.removeTextChangedListener(holder.mTextWatcher);
            holder.mValueEditText.setText(hashMapSum.get(referenceFormatType + "//" + position));
            int intendedLength = referencePartsObject.getIntendedLength();
            if (intendedLength == 0)
                intendedLength = 20;
            final String rule = referencePartsObject.getRule();
            try {
                new String(rule.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            holder.mValueEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(intendedLength)
            });

            holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mTitleTextView.setTextSize(15);
            holder.mTitleTextView.setText(helpTextStr);
            holder.mValueEditText.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mValueEditText.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mValueEditText.setTextSize(15);

            final int rowPosition = position;
            // Each edit writes the whole text to both maps under "3//" + position and reports it.
            // Like the other watchers, it also resets isFirstTime.
            holder.mValueEditText.addTextChangedListener(holder.mTextWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                public void afterTextChanged(Editable s) {

                    isFirstTime = false;
                    hashMapSum.put(referenceFormatType + "//" + rowPosition, s.toString());
                    hashMapValueEntered.put(referenceFormatType + "//" + rowPosition, s.toString());
                    listener.onCostChanged(hashMapValueEntered, hashMapSum, referenceFormatType + "//" + rowPosition);
                }
            });

            holder.mValueEditText.setFocusableInTouchMode(true);
            editText = holder.mValueEditText;

            holder.mValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus && editText.getText().toString().isEmpty()) {
                    }
                }
            });

        } else if (referenceFormatType == 1) {

            // Format 1 binds the same way as format 3. Its keys are "1//" + position.
            holder.mValueEditText.removeTextChangedListener(holder.mTextWatcher);
            holder.mValueEditText.setText(hashMapSum.get(referenceFormatType + "//" + position));
            int intendedLength = referencePartsObject.getIntendedLength();
            if (intendedLength == 0)
                intendedLength = 20;
            final String rule = referencePartsObject.getRule();
            try {
                new String(rule.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            holder.mValueEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(intendedLength)
            });

            holder.mTitleTextView.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mTitleTextView.setTextSize(15);
            holder.mTitleTextView.setText(helpTextStr);
            holder.mValueEditText.setTypeface(((MyApplication) context.getApplicationContext()).getArialFont());
            holder.mValueEditText.setTextColor(context.getResources().getColor(R.color.colortext));
            holder.mValueEditText.setTextSize(15);

            final int rowPosition = position;

            // Same watcher as the other editable rows. The key prefix is this row's format, so
            // format 1 and format 3 rows never share a key.
            holder.mValueEditText.addTextChangedListener(holder.mTextWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                public void afterTextChanged(Editable s) {

                    isFirstTime = false;
                    hashMapSum.put(referenceFormatType + "//" + rowPosition, s.toString());
                    hashMapValueEntered.put(referenceFormatType + "//" + rowPosition, s.toString());
                    listener.onCostChanged(hashMapValueEntered, hashMapSum, referenceFormatType + "//" + rowPosition);
                }
            });

            holder.mValueEditText.setFocusableInTouchMode(true);
            editText = holder.mValueEditText;

            holder.mValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus && editText.getText().toString().isEmpty()) {
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Caches a row's child views. Formats 0 and 5 fill only the two text views, format 4 also
     * fills the button, and formats 1, 2 and 3 fill the title and edit text.
     */
    static class ViewHolder {

        public Button mInputDateButton;
        public TextView mTitleTextView;
        public TextView mValueTextView;
        public EditText mValueEditText;
        /**
         * The last watcher added to mValueEditText. The next bind removes it before adding a new
         * one.
         */
        public TextWatcher mTextWatcher;

    }

    /**
     * Writes the picked date into the value text of dateRowView and reports it. One listener type
     * serves every format 4 row.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // DatePicker months are 0-based, so monthOfYear 2 becomes month 3.
            int month = monthOfYear + 1;
            String formattedDay = dayOfMonth + "";
            String formattedMonth = month + "";
            // Single digits get a leading zero. Day 5 and month 3 become "05" and "03", so the
            // string matches dd.MM.yyyy.
            if (month < 10) {

                formattedMonth = "0" + month;
            }

            if (dayOfMonth < 10) {
                formattedDay = "0" + dayOfMonth;
            }

            String pickDateString = formattedDay + "." + formattedMonth + "." + year;

            // The value text is looked up in whichever row view was last set in dateRowView.
            TextView numberEditText = (TextView) dateRowView.findViewById(R.id.reference_value_text);
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            Date convertedDate = new Date();

            try {
                convertedDate = formatter.parse(pickDateString);

                // The accepted range includes fromDate and toDate. The picked date and both bounds
                // are parsed at midnight.
                if ((!convertedDate.before(fromDate) && convertedDate.before(toDate)) || (convertedDate.equals(toDate))) {

                    // A date in range is shown as dd.MM.yyyy, but the value stored in the maps
                    // uses the row's own date pattern. For example, a pattern of yyyy-MM-dd stores
                    // the same day with the year first.
                    SimpleDateFormat spdf2 = new SimpleDateFormat(dateRowPart.getDateFormat());
                    numberEditText.setText(formattedDay + "." + formattedMonth + "." + year);

                    pickDateString = spdf2.format(convertedDate);
                } else {

                    // A date out of range is replaced by fromDate. It is formatted as dd.MM.yyyy,
                    // split on "." into day, month and year, and joined back with "." for display.
                    pickDateString = formatter.format(fromDate);
                    StringTokenizer st = new StringTokenizer(pickDateString, ".");
                    String day = st.nextToken();
                    String month_ = st.nextToken();
                    String year_ = st.nextToken();
                    numberEditText.setText(day + "." + month_ + "." + year_);

                    // The stored value is then fromDate in the row's pattern, so the maps never
                    // get the rejected date.
                    SimpleDateFormat spdf2 = new SimpleDateFormat(dateRowPart.getDateFormat());
                    String formattedDate = spdf2.format(fromDate);
                    pickDateString = formattedDate;

                    // The alert title is the translated "attention" label. The message names
                    // fromDate as dd-MM-yyyy; it is in English when the saved code is "en" and
                    // uses the other text for any other code.
                    DBHelper mydb = new DBHelper(context);
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    String languageCode = CommonFunction.getValueSaved("languageCode", context);
                    alertDialog.setTitle(mydb.getLabelsTranslationFromLanguage(languageCode, "attention"));
                    SimpleDateFormat spdf = new SimpleDateFormat("dd-MM-yyyy");
                    if ("en".equals(languageCode))
                        alertDialog.setMessage("Please select date between " + spdf.format(fromDate) + " and today");
                    else
                        alertDialog.setMessage("Vennligst velg dato mellom " + spdf.format(fromDate) + " og idag");
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, this prints the Date created before the try block, which holds
            // the time onDateSet ran.
            System.out.println(convertedDate);

            // Both maps key the date by its row. If parsing failed, the stored value is the
            // unconverted dd.MM.yyyy string.
            hashMapSum.put("4//" + datePosition, pickDateString);
            hashMapValueEntered.put("4//" + datePosition, pickDateString);
            // The listener gets the key of the row that was clicked last, the same key written to
            // both maps just above.
            listener.onCostChanged(hashMapValueEntered, hashMapSum, "4//" + datePosition);
        }

    }

    /**
     * Implemented by the adapter's owner, which learns of each value a row sets.
     */
    public interface CostChangedListener {

        /**
         * Both maps are the adapter's own live instances, not copies. key names the row that just
         * changed, in the form "format//position".
         */
        public void onCostChanged(HashMap<String, String> hashMapValueEntered, HashMap<String, String> hashMapSum, String key);
    }

}
