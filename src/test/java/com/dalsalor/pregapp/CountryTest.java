/*
 * Robolectric tests of the country screen. A tap on a country fetches its data and opens login,
 * and each way the server can fail either shows its message or frees the screen. Flow.start runs
 * from the splash screen up to the fetched country list. Flow.unreachable, Flow.refused and
 * Flow.distrust swap the process-wide proxy selector or SSL factory. The @After method puts these
 * back so that no later test inherits them.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dalsalor.pregapp.Activities.ChooseCountryActivity;
import com.dalsalor.pregapp.Activities.LoginActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Choosing a country. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    /**
     * Restores direct connections and the default SSL factory, and closes any refusing proxy.
     * Without this, a failing-server test would break the tests that run after it.
     */
    @After
    public void serverBack() throws IOException {
        Flow.reachable();
    }

    @Test
    public void tapStoresTheCountryAndOpensLogin() throws Exception {
        ChooseCountryActivity countries = Flow.start();
        // The details and the status are fetched with the app's own certificate alone.
        Flow.distrust();
        Flow.tapRow((ListView) countries.findViewById(R.id.choose_country_table), Flow.NORWAY);
        LoginActivity login = Flow.next(countries, LoginActivity.class);

        // Everything the tap fetched is read back here from the database, the preferences and the
        // application object, on the login screen.
        DBHelper db = new DBHelper(login);
        // Labels are kept per language, so one key returns both its Norwegian and its English
        // text.
        assertEquals("Obs", db.getLabelsTranslationFromLanguage("no", "attention"));
        assertEquals("Attention", db.getLabelsTranslationFromLanguage("en", "attention"));
        assertEquals("Totalbeløp", db.getLabelsTranslationFromLanguage("no", "totalAmount"));
        assertEquals("invalid_grant", db.getAllErrorsTranslation().get(0).getName());
        assertEquals("#212121", db.getAllColors("no").get(0).getValue());
        assertEquals(1, db.getAllCurrency().size());
        assertEquals("no", CommonFunction.getValueSaved("countryCode", login));
        // The deposit-id rule is stored under a key ending in the country code, here no.
        assertEquals("^[0-9A-Z]{8,12}$", PreferenceManager.getDefaultSharedPreferences(login).getString("depositIdRestrictionno", ""));
        // The application object holds four URLs for the chosen country.
        assertEquals(4, ((MyApplication) login.getApplication()).getAllUrls().size());
    }

    @Test
    public void versionMismatchAsksForAnUpdate() {
        ChooseCountryActivity countries = Flow.start();
        // Finland sits at position 2, and the server answers it with a version the app doesn't
        // accept.
        Flow.tapRow((ListView) countries.findViewById(R.id.choose_country_table), Flow.FINLAND);

        assertEquals("Please update the version", Flow.message(Flow.awaitDialog()));
        // No URLs are saved for fi, so the version mismatch stops the country from being set up.
        assertTrue(new DBHelper(countries).getAllURLSForCountry("fi").isEmpty());
    }

    @Test
    public void unreachableServerShowsTheErrorAndClosesTheScreen() throws Exception {
        ChooseCountryActivity countries = Flow.start();
        // Every connection now goes to a closed port, so the fetch fails with connection refused.
        Flow.unreachable();
        Flow.tapRow((ListView) countries.findViewById(R.id.choose_country_table), Flow.NORWAY);

        AlertDialog dialog = Flow.awaitDialog();
        assertTrue(Flow.message(dialog), Flow.message(dialog).contains("refused"));
        // The neutral button closes the dialog and also finishes the screen; Flow.await polls
        // until the screen is finishing.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Flow.await(countries::isFinishing);
    }

    @Test
    public void countryTheServerRefusesShowsTheRefusalAndClosesTheScreen() {
        // Flow.start is used only to get a context with the country table filled. The added
        // Denmark row then appears only in a freshly built screen.
        new DBHelper(Flow.start()).insertCountry("Danmark", "dk", 0, "dk.png", "1", "1");
        ChooseCountryActivity countries = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
        // Denmark is the fourth country, after the three at positions 0 to 2.
        Flow.tapRow((ListView) countries.findViewById(R.id.choose_country_table), 3);

        AlertDialog dialog = Flow.awaitDialog();
        // The server's 404 status line becomes the message, and no screen opens.
        assertEquals("404 Not Found", Flow.message(dialog));
        assertNull(shadowOf(countries).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Flow.await(countries::isFinishing);
    }

    @Test
    public void refusedStatusCallFreesTheScreen() throws Exception {
        ChooseCountryActivity countries = Flow.start();
        // Only calls whose URL contains /api/Status/ go to a proxy that answers 503; all other
        // calls still reach the server.
        Flow.refused("/api/Status/");
        Flow.tapRow((ListView) countries.findViewById(R.id.choose_country_table), Flow.NORWAY);

        // The latest dialog here is the progress dialog shown during the call. The test passes
        // once that dialog is hidden and no screen has been started.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        Flow.await(() -> !progress.isShowing());
        assertNull(shadowOf(countries).getNextStartedActivity());
    }
}
