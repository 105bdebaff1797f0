package com.dalsalor.pregapp.CommonFunctions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalsalor.pregapp.Objects.ColorsObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CommonFunction {

    /**
     * Loads a font file from the dalsalor_files folder on external storage. A null name or a missing
     * file gives Typeface.DEFAULT.
     */
    public static Typeface getFont(String fileName) {
        if (fileName == null) {
            return Typeface.DEFAULT;
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/dalsalor_files/" + fileName;

        File typefaceFile = new File(path);

        if (typefaceFile.exists()) {
            return Typeface.createFromFile(typefaceFile);
        } else {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Encode the string as Base64.
     */
    public static String encodeBase64( String input ) {

        // Encode the bytes into a string
        String encoded = Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT wraps lines and ends with a newline, and decodeBase64 accepts that form.
        // getBytes uses the platform default charset.
        return encoded;
    }

    /**
     * Decode a Base64 string.
     */
    public static String decodeBase64(String input) {

        // Decode the bytes into a string
        String decoded = new String( Base64.decode(input, Base64.DEFAULT) );
        // new String uses the default charset, matching getBytes in encodeBase64 on the same device.
        return decoded;
    }

    public static void loadImageFromStorage(Context context, ImageView imageView, String imgname) {
        try {

            // The image is read from the app's internal files folder as imgname + ".png". A
            // missing file is only logged, and the view keeps its current image.
            File f = new File(context.getFilesDir(), "/" + imgname + ".png");
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            imageView.setImageBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**********
     * Load image from Storage
     */
    public static void loadImageFromStorageToImageButton(Context context,ImageButton imageButton, String imgname) {

        try {
            // Same lookup as loadImageFromStorage.
            File f =new File(context.getFilesDir(), "/" +imgname+".png");
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            imageButton.setImageBitmap(b);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }


    public static void saveValue(String key, String value, Context c) {
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putString(key, value);
        // commit writes synchronously, so the value is stored before this returns.
        editor1.commit();
    }

    public static String getValueSaved(String key, Context c) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        // Returns an empty string when the key was never saved.
        return preferences.getString(key, "");
    }


    /**
     * Store version 1 -> common page, 2 -> Norwegian
     */
    public static int getStoreVersion(String countryCode) {


        // Only the exact country code "no" selects version 2, and a null code throws.
        if (countryCode.equals("no")) {
            return 2;
        }

        return 1;
    }

    /**********
     * Get Color from colors table
     */
    public String getColorFromName(ArrayList<ColorsObject> colorsObjects, String name) {

        String colorvalue = "";
        // The first entry with a matching name wins.
        for (int i = 0; i < colorsObjects.size(); i++) {

            ColorsObject colorsObject = colorsObjects.get(i);

            String colorname = colorsObject.getName();
            if (colorname.equals(name)) {
                colorvalue = colorsObject.getValue();
                return colorvalue;
            }
        }

        // Built-in colors are used when the list has no entry for the name. Any other unknown name
        // gives an empty string.
        if (name.equals("buttonbackground")) {
            colorvalue = "#c41230";
        } else if (name.equals("white")) {
            colorvalue = "#ffffff";
        } else if (name.equals("buttonborder")) {
            colorvalue = "#9a9b9c";
        }

        return colorvalue;
    }




}
