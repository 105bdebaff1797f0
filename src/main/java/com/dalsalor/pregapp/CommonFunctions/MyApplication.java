package com.dalsalor.pregapp.CommonFunctions;

import android.app.Application;
import android.graphics.Typeface;

import com.dalsalor.pregapp.Objects.CashInConfigurationObject;
import com.dalsalor.pregapp.Objects.ColorsObject;
import com.dalsalor.pregapp.Objects.CountryObject;
import com.dalsalor.pregapp.Objects.URLSObject;

import java.util.ArrayList;

/**
 * The app's Application: the shared typefaces and the state that the screens hand to each other
 * while the app runs (countries, the chosen country's colours and URLs, the access token, the
 * server status and the chosen customer's cash-in configuration).
 */
public class MyApplication extends Application {

    private Typeface arialFont;
    private Typeface arialBoldFont;
    private ArrayList<CountryObject> allCountries;
    private ArrayList<ColorsObject> colorsStored;
    private ArrayList<URLSObject> allUrls;
    private String accessToken;
    private int statusCode;
    private String messageText;
    private CashInConfigurationObject cashInConfigurationObject;
    private String addDenoComing;
    private String depositSummaryComing;

    @Override
    public void onCreate() {
        super.onCreate();
        arialFont = Typeface.create("arial", Typeface.NORMAL);
        arialBoldFont = Typeface.create("arial", Typeface.BOLD);
    }

    public Typeface getArialFont() {
        return arialFont;
    }

    public Typeface getArialBoldFont() {
        return arialBoldFont;
    }

    public ArrayList<CountryObject> getAllCountries() {
        return allCountries;
    }

    public void setAllCountries(ArrayList<CountryObject> countries) {
        allCountries = countries;
    }

    public void setColorsStored(ArrayList<ColorsObject> colors) {
        colorsStored = colors;
    }

    public ArrayList<URLSObject> getAllUrls() {
        return allUrls;
    }

    public void setAllUrls(ArrayList<URLSObject> urls) {
        allUrls = urls;
    }

    /** The access token from the login. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public CashInConfigurationObject getCashInConfigurationObject() {
        return cashInConfigurationObject;
    }

    public void setCashInConfigurationObject(CashInConfigurationObject configuration) {
        cashInConfigurationObject = configuration;
    }

    /** Which screen opened AddDenominationActivity: "scan" or "enter". */
    public void setAddDenoComing(String from) {
        addDenoComing = from;
    }

    /** Which screen opened SummaryPageActivity. */
    public void setDepositSummaryComing(String from) {
        depositSummaryComing = from;
    }
}
