/*
 * Stores per-country app configuration in a local SQLite database. It holds a country list plus
 * six lookup tables (colors, currency, error translations, label translations, fonts and URLs),
 * each row tagged with a country code text. Callers fill the tables through the insert methods and
 * clear them with the delete methods: the country table is cleared all at once, the lookup tables
 * one code at a time. Most reads return lists of value objects built row by row from a cursor.
 * Most calls share the one writable handle opened when the helper is built. A schema version
 * change drops and recreates every table, so stored rows are lost.
 */
package com.dalsalor.pregapp.CommonFunctions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsalor.pregapp.Objects.ColorsObject;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.Objects.CurrencyObject;
import com.dalsalor.pregapp.Objects.ErrorsTranslationObject;
import com.dalsalor.pregapp.Objects.FontObject;
import com.dalsalor.pregapp.Objects.LabelsTranslationObject;
import com.dalsalor.pregapp.Objects.URLSObject;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name under the app's database directory. A different name opens a separate, empty
     * database, and onCreate builds it from scratch.
     */
    public static final String DATABASE_NAME = "Dalsalor.db";


    //COUNTRYS
    public static final String COUNTRY_TABLE_NAME = "country";
    /**
     * Columns of the country table. is_selected is stored as an integer, and getSelectedCountry
     * treats the value 1 as selected.
     */
    public static final String COUNTRY_COLUMN_ID = "id";
    public static final String COUNTRY_COLUMN_NAME = "name";
    public static final String COUNTRY_COLUMN_CODE = "code";
    public static final String COUNTRY_COLUMN_IS_SELECTED = "is_selected";
    public static final String COUNTRY_COLUMN_FLAG = "flag_data";
    public static final String COUNTRY_ANDROID_VERSION = "android_version";
    public static final String COUNTRY_VERSION = "version";


    //COLORS

    public static final String COLORS_TABLE_NAME = "ColorsByCountry";
    /**
     * Columns of the colors table. country_code is plain text with no foreign key, so deleting
     * countries leaves these rows in place.
     */
    public static final String COLORS_COLUMN_ID = "id";
    public static final String COLORS_COLUMN_NAME = "color_name";
    public static final String COLORS_COLUMN_VALUE = "color_value";
    public static final String COLORS_COLUMN_COUNTRY_CODE = "country_code";

    //CURRENCY
    public static final String CURRENCY_TABLE_NAME = "CurrencyByCountry";
    /**
     * Column names shared by the currency table schema, its insert and its read. The schema lists
     * currency_key before currency_name.
     */
    public static final String CURRENCY_COLUMN_ID = "id";
    public static final String CURRENCY_COLUMN_NAME = "currency_name";
    public static final String CURRENCY_COLUMN_KEY = "currency_key";
    public static final String CURRENCY_COLUMN_COUNTRY_CODE = "country_code";

    //ERRORS
    public static final String ERROR_TRANSLATION_TABLE_NAME = "ErrorTranslation";
    /**
     * Error translations are keyed by a title and a country code. The title column is not unique,
     * so repeated inserts add duplicate rows.
     */
    public static final String ERROR_TRANSLATION_COLUMN_ID = "id";
    public static final String ERROR_TRANSLATION_COLUMN_TITLE = "error_title";
    public static final String ERROR_TRANSLATION_COLUMN_VALUE = "error_translation";
    public static final String ERROR_TRANSLATION_COLUMN_COUNTRY_CODE = "country_code";

    //LABELS
    public static final String LABELS_TRANSLATION_TABLE_NAME = "LabelsTranslation";
    /**
     * Label translations are looked up by title and country code in
     * getLabelsTranslationFromLanguage.
     */
    public static final String LABELS_TRANSLATION_COLUMN_ID = "id";
    public static final String LABELS_TRANSLATION_COLUMN_TITLE = "label_title";
    public static final String LABELS_TRANSLATION_COLUMN_VALUE = "label_translation";
    public static final String LABELS_TRANSLATION_COLUMN_COUNTRY_CODE = "country_code";

    //URLS
    public static final String URL_TABLE_NAME = "UrlLinksByCountry";
    /**
     * URL rows map a name to a value per country, read either for every country or for one code.
     */
    public static final String URL_COLUMN_ID = "id";
    public static final String URL_COLUMN_NAME = "url_name";
    public static final String URL_COLUMN_VALUE = "url_value";
    public static final String URL_COLUMN_COUNTRY_CODE = "country_code";

    //FONTS
    public static final String FONT_TABLE_NAME = "FontsByCountry";
    /**
     * The font table schema, like the currency schema, places the key column before the name
     * column.
     */
    public static final String FONT_COLUMN_ID = "id";
    public static final String FONT_COLUMN_NAME = "font_name";
    public static final String FONT_COLUMN_KEY = "font_key";
    public static final String FONT_COLUMN_COUNTRY_CODE = "country_code";





    private HashMap hp;


    private static final String secureKey = "SECURE_KEY_PLACEHOLDER";


    /**
     * Opened by the field initializer, which runs after the super constructor has stored the name
     * and version. Building a DBHelper therefore already opens the file, and can run onCreate or
     * onUpgrade at that moment. Every insert, delete and list read except getData and numberOfRows
     * uses this handle.
     */
    SQLiteDatabase db = this.getWritableDatabase();


    public DBHelper(Context context) {
        // Schema version 1 with the default cursor factory. Raising this number makes
        // SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Runs only when the database file does not exist yet. It creates all seven tables, each with
     * an integer primary key that SQLite fills on insert, because no insert method supplies an id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        //country
        db.execSQL(
                "create table "+COUNTRY_TABLE_NAME +"("+COUNTRY_COLUMN_ID+" integer primary key,"+COUNTRY_COLUMN_NAME +"  text,"+COUNTRY_COLUMN_CODE+" text,"+COUNTRY_COLUMN_IS_SELECTED+" integer,"+COUNTRY_COLUMN_FLAG+" text,"+COUNTRY_ANDROID_VERSION+" text,"+COUNTRY_VERSION+" text)"
        );

        //colors
        db.execSQL(
                "create table "+COLORS_TABLE_NAME +"("+COLORS_COLUMN_ID+" integer primary key,"+COLORS_COLUMN_NAME +"  text,"+COLORS_COLUMN_VALUE+" text,"+COLORS_COLUMN_COUNTRY_CODE+" text)"
        );

        //currency
        db.execSQL(
                "create table "+CURRENCY_TABLE_NAME +"("+CURRENCY_COLUMN_ID+" integer primary key,"+CURRENCY_COLUMN_KEY +"  text,"+CURRENCY_COLUMN_NAME+" text,"+CURRENCY_COLUMN_COUNTRY_CODE+" text)"
        );

        //error
        db.execSQL(
                "create table "+ERROR_TRANSLATION_TABLE_NAME +"("+ERROR_TRANSLATION_COLUMN_ID+" integer primary key,"+ERROR_TRANSLATION_COLUMN_TITLE +"  text,"+ERROR_TRANSLATION_COLUMN_VALUE+" text,"+ERROR_TRANSLATION_COLUMN_COUNTRY_CODE+" text)"
        );

        //fonts
        db.execSQL(
                "create table "+FONT_TABLE_NAME +"("+FONT_COLUMN_ID+" integer primary key,"+FONT_COLUMN_KEY +"  text,"+FONT_COLUMN_NAME+" text,"+FONT_COLUMN_COUNTRY_CODE+" text)"
        );

        //labels
        db.execSQL(
                "create table "+LABELS_TRANSLATION_TABLE_NAME +"("+LABELS_TRANSLATION_COLUMN_ID+" integer primary key,"+LABELS_TRANSLATION_COLUMN_TITLE +"  text,"+LABELS_TRANSLATION_COLUMN_VALUE+" text,"+LABELS_TRANSLATION_COLUMN_COUNTRY_CODE+" text)"
        );

        //urls
        db.execSQL(
                "create table "+URL_TABLE_NAME +"("+URL_COLUMN_ID+" integer primary key,"+URL_COLUMN_NAME +"  text,"+URL_COLUMN_VALUE+" text,"+URL_COLUMN_COUNTRY_CODE+" text)"
        );







    }

    /**
     * Ignores oldVersion and newVersion. Every upgrade drops all seven tables and rebuilds them
     * through onCreate, so all stored configuration must be fetched and inserted again afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Uses the literal table name rather than COUNTRY_TABLE_NAME. The two must stay equal or
        // the old country table survives and onCreate fails on it.
        db.execSQL("DROP TABLE IF EXISTS country");
        db.execSQL("DROP TABLE IF EXISTS "+COLORS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+CURRENCY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ERROR_TRANSLATION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+LABELS_TRANSLATION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+URL_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+FONT_TABLE_NAME);
        // Recreating must come after every drop; otherwise "create table" hits an existing table
        // and throws.
        onCreate(db);
    }


    /**
     * Adds one country row. is_selected is stored as given, so marking a country selected (1) does
     * not clear the flag on other rows. The method returns true whatever insert reports, so a
     * failed insert is not visible to the caller.
     */
    public boolean insertCountry  (String name, String code, int is_selected,String flag_url,String version,String androidVersion)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNTRY_COLUMN_NAME, name);
        contentValues.put(COUNTRY_COLUMN_CODE, code);
        contentValues.put(COUNTRY_COLUMN_IS_SELECTED, is_selected);
        contentValues.put(COUNTRY_COLUMN_FLAG, flag_url);
        contentValues.put(COUNTRY_VERSION, version);
        contentValues.put(COUNTRY_ANDROID_VERSION, androidVersion);


        // SQLiteDatabase.insert reports failure as -1 rather than throwing. That value is dropped
        // here.
        db.insert(COUNTRY_TABLE_NAME, null, contentValues);
        return true;
    }


    /**
     * Inserts one color for a country. Repeating the same name and code adds a second row instead
     * of replacing the first, and getAllColors then returns both.
     */
    public boolean insertColors  (String name,String value,String country_code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLORS_COLUMN_NAME, name);
        contentValues.put(COLORS_COLUMN_VALUE, value);
        contentValues.put(COLORS_COLUMN_COUNTRY_CODE, country_code);

        db.insert(COLORS_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * The parameters come in the order key, name. getAllCurrency rebuilds CurrencyObject in the
     * same order, so the objects get back what was inserted.
     */
    public boolean insertCurrency  (String key,String name,String country_code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CURRENCY_COLUMN_KEY, key);
        contentValues.put(CURRENCY_COLUMN_NAME, name);
        contentValues.put(CURRENCY_COLUMN_COUNTRY_CODE, country_code);

        db.insert(CURRENCY_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Adds one error translation row. Like the other inserts, it returns true regardless of the
     * outcome.
     */
    public boolean insertErrorTranslation  (String title,String value,String country_code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ERROR_TRANSLATION_COLUMN_TITLE, title);
        contentValues.put(ERROR_TRANSLATION_COLUMN_VALUE, value);
        contentValues.put(ERROR_TRANSLATION_COLUMN_COUNTRY_CODE, country_code);

        db.insert(ERROR_TRANSLATION_TABLE_NAME, null, contentValues);
        return true;
    }


    /**
     * Key comes before name, matching the order in which getAllFonts passes the values to
     * FontObject.
     */
    public boolean insertFonts  (String key,String name,String country_code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FONT_COLUMN_KEY, key);
        contentValues.put(FONT_COLUMN_NAME, name);
        contentValues.put(FONT_COLUMN_COUNTRY_CODE, country_code);

        db.insert(FONT_TABLE_NAME, null, contentValues);
        return true;
    }


    /**
     * Adds a label translation. If a title is inserted twice for one code,
     * getLabelsTranslationFromLanguage returns the value of the last row the cursor reaches.
     */
    public boolean insertLabelsTranslation  (String title,String value,String country_code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LABELS_TRANSLATION_COLUMN_TITLE, title);
        contentValues.put(LABELS_TRANSLATION_COLUMN_VALUE, value);
        contentValues.put(LABELS_TRANSLATION_COLUMN_COUNTRY_CODE, country_code);

        db.insert(LABELS_TRANSLATION_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Adds one URL row for a country code.
     */
    public boolean insertURLS  (String name,String value,String country_code)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(URL_COLUMN_NAME, name);
        contentValues.put(URL_COLUMN_VALUE, value);
        contentValues.put(URL_COLUMN_COUNTRY_CODE, country_code);

        db.insert(URL_TABLE_NAME, null, contentValues);
        return true;
    }


    /**
     * Opens a readable handle and returns an open cursor over the country row with the given id.
     * The caller must close the cursor. An id with no row yields an empty cursor, not null.
     */
    public Cursor getData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from country where id="+id+"", null );
        return res;
    }

    /**
     * Counts rows in the country table only. The result is cast from long to int.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, COUNTRY_TABLE_NAME);
        return numRows;
    }

    /**
     * Takes no arguments and removes every country row. The lookup tables are left untouched.
     */
    public Integer deleteCountry(

    ) {
        return db.delete(COUNTRY_TABLE_NAME,
                null,
                null);
    }

    /**
     * Removes the color rows whose country_code equals the argument. String.valueOf turns a null
     * code into the text "null", so null deletes only rows stored with that literal text.
     */
    public Integer deleteColors(String countryCode) {

        return db.delete(COLORS_TABLE_NAME,
                COLORS_COLUMN_COUNTRY_CODE+"=?",
                new String[]{String.valueOf(countryCode)});
    }


    /**
     * Deletes the error translations of one country and returns the count from delete.
     */
    public Integer deleteErrorsTranslation(String countryCode) {

        return db.delete(ERROR_TRANSLATION_TABLE_NAME,
                ERROR_TRANSLATION_COLUMN_COUNTRY_CODE+"=?",
                new String[]{String.valueOf(countryCode)});
    }

    /**
     * Unlike the other deletes, this one returns nothing and passes countryCode straight in as the
     * bind argument. Android refuses a null bind value, so a null code raises an exception, which
     * the catch below prints and swallows.
     */
    public void deleteLabelsTranslation(String countryCode) {
        try {
            db.delete(DBHelper.LABELS_TRANSLATION_TABLE_NAME, LABELS_TRANSLATION_COLUMN_COUNTRY_CODE+" = ?",
                    new String[]{
                            countryCode
                    });

        } catch (Exception e) {
            // The failure is only printed. The caller carries on as if the rows were removed.
            e.printStackTrace();
        }
    }

    /**
     * Removes the currency rows of one country.
     */
    public Integer deleteCurrency(String countryCode) {
        return db.delete(CURRENCY_TABLE_NAME,
                CURRENCY_COLUMN_COUNTRY_CODE+"=?",
                new String[]{String.valueOf(countryCode)});
    }

    /**
     * Removes the font rows of one country.
     */
    public Integer deleteFonts(String countryCode) {
        return db.delete(FONT_TABLE_NAME,
                FONT_COLUMN_COUNTRY_CODE+"=?",
                new String[]{String.valueOf(countryCode)});
    }

    /**
     * Removes the URL rows of one country.
     */
    public Integer deleteUrls(String countryCode) {
        return db.delete(URL_TABLE_NAME,
                URL_COLUMN_COUNTRY_CODE+"=?",
                new String[]{String.valueOf(countryCode)});
    }


    /**
     * Reads every country row in table order into CountryObject instances. An empty table gives an
     * empty list.
     */
    public  ArrayList<CountryObject>  getAllCountries()
    {
        ArrayList<CountryObject> array_list = new ArrayList<CountryObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+COUNTRY_TABLE_NAME, null );
        // moveToFirst returns false on an empty result, which skips the do-while. Without this
        // check the loop would read from a cursor with no current row.
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(COUNTRY_COLUMN_NAME)); // get the  values of a row in the list;
                String code = c.getString(c.getColumnIndex(COUNTRY_COLUMN_CODE));
                int is_selected = c.getInt(c.getColumnIndex(COUNTRY_COLUMN_IS_SELECTED));
                String flag_url = c.getString(c.getColumnIndex(COUNTRY_COLUMN_FLAG));
                String version = c.getString(c.getColumnIndex(COUNTRY_VERSION));
                String androidVersion = c.getString(c.getColumnIndex(COUNTRY_ANDROID_VERSION));

                CountryObject nextCountry = new CountryObject(name,code,is_selected,flag_url,version,androidVersion);


                array_list.add(nextCountry);



            } while (c.moveToNext());
        }
        // The cursor is closed on both the empty and the filled path before the list is returned.
        c.close();
        return array_list;
    }

    /**
     * Returns every country row whose code matches. Codes are not unique in the schema, so the
     * list may hold more than one entry, or none.
     */
    public  ArrayList<CountryObject>  getAllCountryByCode(String countryCode)
    {
        ArrayList<CountryObject> array_list = new ArrayList<CountryObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+COUNTRY_TABLE_NAME+" where "+COUNTRY_COLUMN_CODE+"=?", new String[]{String.valueOf(countryCode)} );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(COUNTRY_COLUMN_NAME)); // get the  values of a row in the list;
                String code = c.getString(c.getColumnIndex(COUNTRY_COLUMN_CODE));
                int is_selected = c.getInt(c.getColumnIndex(COUNTRY_COLUMN_IS_SELECTED));
                String flag_url = c.getString(c.getColumnIndex(COUNTRY_COLUMN_FLAG));
                String version = c.getString(c.getColumnIndex(COUNTRY_VERSION));
                String androidVersion = c.getString(c.getColumnIndex(COUNTRY_ANDROID_VERSION));

                CountryObject nextCountry = new CountryObject(name,code,is_selected,flag_url,version,androidVersion);



                array_list.add(nextCountry);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }


    /**
     * Returns every row flagged 1. Nothing in the inserts limits selection to one country, so
     * callers may get zero, one or several countries.
     */
    public  ArrayList<CountryObject>  getSelectedCountry()
    {
        ArrayList<CountryObject> array_list = new ArrayList<CountryObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+COUNTRY_TABLE_NAME+ " where "+COUNTRY_COLUMN_IS_SELECTED+"=1", null );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(COUNTRY_COLUMN_NAME)); // get the  values of a row in the list;
                String code = c.getString(c.getColumnIndex(COUNTRY_COLUMN_CODE));
                int is_selected = c.getInt(c.getColumnIndex(COUNTRY_COLUMN_IS_SELECTED));
                String flag_url = c.getString(c.getColumnIndex(COUNTRY_COLUMN_FLAG));
                String version = c.getString(c.getColumnIndex(COUNTRY_VERSION));
                String androidVersion = c.getString(c.getColumnIndex(COUNTRY_ANDROID_VERSION));

                CountryObject nextCountry = new CountryObject(name,code,is_selected,flag_url,version,androidVersion);


                array_list.add(nextCountry);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }


    /**
     * Filters colors by country code through a bound parameter. An unknown code gives an empty
     * list.
     */
    public  ArrayList<ColorsObject>  getAllColors(String countryCode)
    {
        ArrayList<ColorsObject> array_list = new ArrayList<ColorsObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+COLORS_TABLE_NAME+" where "+COLORS_COLUMN_COUNTRY_CODE+"=?", new String[]{String.valueOf(countryCode)} );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(COLORS_COLUMN_NAME)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(COLORS_COLUMN_VALUE));
                String country_code = c.getString(c.getColumnIndex(COLORS_COLUMN_COUNTRY_CODE));

                ColorsObject nextColor = new ColorsObject(name,value,country_code);


                array_list.add(nextColor);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }

    /**
     * Returns currency rows for every country, unfiltered. Callers must pick by the country code
     * stored in each object.
     */
    public  ArrayList<CurrencyObject>  getAllCurrency()
    {
        ArrayList<CurrencyObject> array_list = new ArrayList<CurrencyObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+CURRENCY_TABLE_NAME, null );
        if (c != null && c.moveToFirst()) {
            do {
                // The local name holds the key column and value holds the name column.
                // CurrencyObject therefore receives key, name, code, the same order insertCurrency
                // takes.
                String name = c.getString(c.getColumnIndex(CURRENCY_COLUMN_KEY)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(CURRENCY_COLUMN_NAME));
                String country_code = c.getString(c.getColumnIndex(CURRENCY_COLUMN_COUNTRY_CODE));

                CurrencyObject nextColor = new CurrencyObject(name,value,country_code);


                array_list.add(nextColor);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }

    /**
     * Returns all error translations across every country code. Nothing here filters by country.
     */
    public  ArrayList<ErrorsTranslationObject>  getAllErrorsTranslation()
    {
        ArrayList<ErrorsTranslationObject> array_list = new ArrayList<ErrorsTranslationObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+ERROR_TRANSLATION_TABLE_NAME, null );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(ERROR_TRANSLATION_COLUMN_TITLE)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(ERROR_TRANSLATION_COLUMN_VALUE));
                String country_code = c.getString(c.getColumnIndex(ERROR_TRANSLATION_COLUMN_COUNTRY_CODE));

                ErrorsTranslationObject nextColor = new ErrorsTranslationObject(name,value,country_code);


                array_list.add(nextColor);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }

    /**
     * Returns the label translations of one country in table order.
     */
    public  ArrayList<LabelsTranslationObject>  getAllLabelsTranslation(String countryCode)
    {
        ArrayList<LabelsTranslationObject> array_list = new ArrayList<LabelsTranslationObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+LABELS_TRANSLATION_TABLE_NAME+" where "+LABELS_TRANSLATION_COLUMN_COUNTRY_CODE+"=?", new String[]{String.valueOf(countryCode)} );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(LABELS_TRANSLATION_COLUMN_TITLE)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(LABELS_TRANSLATION_COLUMN_VALUE));
                String country_code = c.getString(c.getColumnIndex(LABELS_TRANSLATION_COLUMN_COUNTRY_CODE));

                LabelsTranslationObject nextColor = new LabelsTranslationObject(name,value,country_code);


                array_list.add(nextColor);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }

    /**
     * Translates one label for a country. It returns the stored translation when a row matches
     * both code and title, and otherwise returns the input unchanged.
     */
    public  String  getLabelsTranslationFromLanguage(String countryCode,String textToTranslate)
    {
        // The default is the input text. For example, code "x" with title "Save" and no matching
        // row returns "Save".
        String labelTranslate = textToTranslate;
        Cursor c =  db.rawQuery( "SELECT "+LABELS_TRANSLATION_COLUMN_VALUE+" FROM "+LABELS_TRANSLATION_TABLE_NAME+" where "+LABELS_TRANSLATION_COLUMN_COUNTRY_CODE+"=? and "+LABELS_TRANSLATION_COLUMN_TITLE+"=?", new String[]{String.valueOf(countryCode), String.valueOf(textToTranslate)} );
        if (c != null && c.moveToFirst()) {
            do {
                // Each matching row overwrites the previous one, so with duplicates the last row
                // read wins.
                labelTranslate = c.getString(c.getColumnIndex(LABELS_TRANSLATION_COLUMN_VALUE)); // get the  values of a row in the list;

            } while (c.moveToNext());
        }
        c.close();
        return labelTranslate;
    }

    /**
     * Returns font rows for all countries. As with currency, name holds the key column and value
     * holds the font name.
     */
    public  ArrayList<FontObject>  getAllFonts()
    {
        ArrayList<FontObject> array_list = new ArrayList<FontObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+FONT_TABLE_NAME, null );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(FONT_COLUMN_KEY)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(FONT_COLUMN_NAME));
                String country_code = c.getString(c.getColumnIndex(FONT_COLUMN_COUNTRY_CODE));

                FontObject nextFont = new FontObject(name,value,country_code);


                array_list.add(nextFont);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }

    /**
     * Returns URL rows for every country. getAllURLSForCountry returns the rows of one code.
     */
    public  ArrayList<URLSObject>  getAllURLS()
    {
        ArrayList<URLSObject> array_list = new ArrayList<URLSObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+URL_TABLE_NAME, null );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(URL_COLUMN_NAME)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(URL_COLUMN_VALUE));
                String country_code = c.getString(c.getColumnIndex(URL_COLUMN_COUNTRY_CODE));

                URLSObject nextColor = new URLSObject(name,value,country_code);


                array_list.add(nextColor);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }

    /**
     * Same mapping as getAllURLS, limited to rows whose country_code equals the bound argument.
     */
    public  ArrayList<URLSObject>  getAllURLSForCountry(String countryCode)
    {
        ArrayList<URLSObject> array_list = new ArrayList<URLSObject>();

        Cursor c =  db.rawQuery( "SELECT * FROM "+URL_TABLE_NAME+" where "+URL_COLUMN_COUNTRY_CODE+"=?", new String[]{String.valueOf(countryCode)} );
        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex(URL_COLUMN_NAME)); // get the  values of a row in the list;
                String value = c.getString(c.getColumnIndex(URL_COLUMN_VALUE));
                String country_code = c.getString(c.getColumnIndex(URL_COLUMN_COUNTRY_CODE));

                URLSObject nextColor = new URLSObject(name,value,country_code);


                array_list.add(nextColor);



            } while (c.moveToNext());
        }
        c.close();
        return array_list;
    }


}
