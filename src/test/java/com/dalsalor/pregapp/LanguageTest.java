/*
 * Drives the deposit screens under Robolectric. It checks that tapping a row in the header's
 * language list relabels the screen, and that the header's icon asks before leaving a deposit for
 * the menu. The choose helper opens the list, taps one row and checks that the list has closed
 * again. Each test then reads the labels back through the Flow helpers.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.Activities.MenuActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language list and the header's icon on the deposit screens. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Precondition: the list is hidden before the language button is pressed. After a row is
     * tapped it must be hidden again, so each call leaves the screen ready for the next call.
     */
    private static void choose(Activity screen, int language) {
        ListView languages = screen.findViewById(R.id.settingslist);
        assertFalse(Flow.shown(languages));
        screen.findViewById(R.id.language_button).performClick();
        assertTrue(Flow.shown(languages));
        Flow.tapRow(languages, language);
        assertFalse(Flow.shown(screen.findViewById(R.id.settingslist)));
    }

    @Test
    public void languageListSwitchesTheLabels() {
        ScanBarCodeActivity scanner = Flow.scanner();
        // Row 0 gives English labels and row 1 gives Norwegian ones, as the asserted texts show.
        choose(scanner, 0);
        assertEquals("Continue", Flow.button(scanner, R.id.scan_continue_button).getText().toString());
        assertEquals("Not scanned", Flow.text(scanner, R.id.scannedstatus));
        choose(scanner, 1);
        assertEquals("Fortsett", Flow.button(scanner, R.id.scan_continue_button).getText().toString());

        AddDenominationActivity counting = Flow.counting();
        ListView rows = counting.findViewById(R.id.add_denomination_table);
        // The count is typed before the language is switched, and the total is read afterwards, so
        // a relabel that reset the rows would fail this check.
        Flow.enter(rows, 1, R.id.add_denomination_all_number_text, "2");
        choose(counting, 0);
        assertEquals("Total amount", Flow.text(counting, R.id.add_denomination_total_amount_title_text));
        assertEquals("2 000", Flow.text(counting, R.id.add_denomination_total_amount_value_text));
    }

    @Test
    public void headerIconAsksAndGoesBackToTheMenu() {
        ScanBarCodeActivity scanner = Flow.scanner();
        scanner.findViewById(R.id.dolphinMinusButton).performClick();
        AlertDialog dialog = Flow.awaitDialog();
        // The question is in Norwegian because the screen starts in that language. Pressing the
        // positive button must then start the menu.
        assertEquals("Avbryte innskuddet og gå til menyen?", Flow.message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.next(scanner, MenuActivity.class);
    }
}
