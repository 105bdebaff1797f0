/*
 * Exercises the login screen from start to finish. A successful login stores the token, the token
 * type and the Base64-encoded user name in default shared preferences and on the application
 * object. A refusal or an empty field shows a dialog instead. tryLogin picks a country, clears
 * earlier dialogs, fills both fields and presses login, then returns the screen so a test can
 * inspect what it started.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalsalor.pregapp.Activities.LoginActivity;
import com.dalsalor.pregapp.Activities.MenuActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginSavesTheTokenAndOpensTheMenu() {
        MenuActivity menu = Flow.login(Flow.NORWAY, "kari", "kari2026");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(menu);
        String token = preferences.getString("access_token", "");
        // The stored token must be 32 characters long, and the application object must hold the
        // same string, so the two stores stay in step.
        assertEquals(32, token.length());
        assertEquals("bearer", preferences.getString("tokenType", ""));
        assertEquals("kari", CommonFunction.decodeBase64(preferences.getString("username", "")));
        assertEquals("kari", CommonFunction.decodeBase64(preferences.getString("usernameshowme", "")));
        assertEquals(token, ((MyApplication) menu.getApplication()).getAccessToken());
        // A fresh login screen fills in the saved user name, decoded from preferences.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("kari", Flow.text(again, R.id.login_username_edittext));
    }

    private LoginActivity tryLogin(int country, String user, String password) {
        LoginActivity login = Flow.country(country);
        // Without this reset, the dialog read afterwards could be one already shown on the login
        // screen, such as the status message checked in statusMessageIsShownOnTheLoginScreen,
        // rather than the one from this login press.
        ShadowDialog.reset();
        Flow.type(login, R.id.login_username_edittext, user);
        Flow.type(login, R.id.login_password_edittext, password);
        Flow.button(login, R.id.login_button).performClick();
        return login;
    }

    @Test
    public void refusalShowsTheCountrysTranslationOfTheError() {
        tryLogin(Flow.NORWAY, "kari", "wrong");
        // A translation for the refusal exists for this country, so the dialog shows the localized
        // text.
        assertEquals("Feil brukernavn eller passord", Flow.message(Flow.awaitDialog()));
    }

    @Test
    public void refusalWithoutATranslationShowsTheServersDescription() {
        tryLogin(Flow.SWEDEN, "sven", "wrong");
        // With no translation for this country, the server's own description is shown word for
        // word.
        assertEquals("The user name or password is incorrect.", Flow.message(Flow.awaitDialog()));
    }

    @Test
    public void emptyFieldShowsAMessageAndPostsNothing() {
        LoginActivity login = tryLogin(Flow.NORWAY, "kari", "");
        assertEquals("Skriv inn brukernavn og passord", Flow.message(Flow.awaitDialog()));
        // The main looper is drained so that any delayed start or preference write would already
        // have happened. Even so, no activity may be started and no token may be stored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("access_token"));
    }

    @Test
    public void statusMessageIsShownOnTheLoginScreen() {
        Flow.country(Flow.SWEDEN);
        // Choosing this country alone brings up a status dialog on the login screen, before any
        // login is tried.
        assertEquals("Planerat underhåll söndag 02:00-04:00", Flow.message(Flow.awaitDialog()));
    }
}
