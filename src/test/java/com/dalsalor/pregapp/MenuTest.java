/*
 * Checks the menu after a Norwegian login, and the saved screen shown after a deposit. Both menu
 * buttons open the same customer chooser and differ only in the isFromHistory value they write.
 * The language toggle swaps the labels between Norwegian and English. Every logout path shares
 * confirmLogout, which accepts the confirmation and checks that the login screen opens with the
 * clear-top flag and an empty user name.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalsalor.pregapp.Activities.ChooseCustomerActivity;
import com.dalsalor.pregapp.Activities.LoginActivity;
import com.dalsalor.pregapp.Activities.MenuActivity;
import com.dalsalor.pregapp.Activities.SavedScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu and the saved screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuOpensCustomersForRegisteringAndForHistory() {
        MenuActivity menu = Flow.login(Flow.NORWAY, "kari", "kari2026");
        assertEquals("Registrer innskudd", Flow.button(menu, R.id.deposit_pre_registration_button).getText().toString());

        Flow.button(menu, R.id.deposit_pre_registration_button).performClick();
        Flow.next(menu, ChooseCustomerActivity.class);
        // NO marks a new registration. The history button below writes YES to the same key, so
        // this value is the only thing that tells the two cases apart.
        assertEquals("NO", PreferenceManager.getDefaultSharedPreferences(menu).getString("isFromHistory", ""));

        Flow.button(menu, R.id.deposit_history_button).performClick();
        Flow.next(menu, ChooseCustomerActivity.class);
        assertEquals("YES", PreferenceManager.getDefaultSharedPreferences(menu).getString("isFromHistory", ""));
    }

    @Test
    public void languageToggleSwitchesBetweenTheCountrysLanguageAndEnglish() {
        MenuActivity menu = Flow.login(Flow.NORWAY, "kari", "kari2026");
        // The toggle names the language it would switch to. Its label therefore flips on each
        // press: first it offers English, then Norwegian.
        assertEquals("Switch to English", Flow.button(menu, R.id.switch_language_button).getText().toString());

        Flow.button(menu, R.id.switch_language_button).performClick();
        assertEquals("Register deposit", Flow.button(menu, R.id.deposit_pre_registration_button).getText().toString());
        assertEquals("Bytt til Norsk", Flow.button(menu, R.id.switch_language_button).getText().toString());

        Flow.button(menu, R.id.switch_language_button).performClick();
        // A second press returns to Norwegian, checked here on the sign-out label.
        assertEquals("Logg ut", Flow.button(menu, R.id.sign_out_button).getText().toString());
    }

    private void confirmLogout(android.app.Activity screen) {
        AlertDialog dialog = Flow.awaitDialog();
        assertEquals("Vil du logge ut?", Flow.message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screens of the logged-in user close: Back on the login screen can't reach them.
        Flow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Masking out the flag keeps the check true even when other flags are set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(screen).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LoginActivity login = Flow.next(screen, LoginActivity.class);
        // The user name field is empty, unlike the relaunch in LoginTest where it is filled in, so
        // logging out must remove the saved name.
        assertEquals("", Flow.text(login, R.id.login_username_edittext));
    }

    @Test
    public void logOutByButtonAndByBackClearsTheUserName() {
        MenuActivity menu = Flow.login(Flow.NORWAY, "kari", "kari2026");
        Flow.button(menu, R.id.sign_out_button).performClick();
        confirmLogout(menu);

        // Back on the menu asks the same question as the sign-out button, so the same helper
        // checks it.
        menu.onBackPressed();
        confirmLogout(menu);
    }

    @Test
    public void savedScreenGoesToTheStartPageOrLogsOut() {
        Flow.login(Flow.NORWAY, "kari", "kari2026");
        // Built with an empty intent, the saved screen still shows its fixed result text.
        SavedScreenActivity saved = Robolectric.buildActivity(SavedScreenActivity.class, new Intent()).setup().get();
        assertEquals("Innskuddet er lagret", Flow.text(saved, R.id.saved_screen_result_textview));

        Flow.button(saved, R.id.saved_screen_start_page_button).performClick();
        // The start-page button returns to the menu. The logout button and Back both go through
        // confirmLogout, so each asks before leaving.
        Flow.next(saved, MenuActivity.class);

        Flow.button(saved, R.id.saved_screen_logout_button).performClick();
        confirmLogout(saved);
        saved.onBackPressed();
        confirmLogout(saved);
    }
}
