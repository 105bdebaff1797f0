/*
 * Takes a deposit to the summary screen and confirms it. summary fills the reference parts and
 * opens the summary, and confirm answers yes to the save question; each test then checks where the
 * post led. Some tests make a server path fail through Flow.refused, so serverBack restores it
 * with Flow.reachable after each test.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.Activities.ReferenceDynamicActivity;
import com.dalsalor.pregapp.Activities.SavedScreenActivity;
import com.dalsalor.pregapp.Activities.SummaryPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Confirming the deposit. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * JUnit runs this even when a test fails, so a refused path does not carry into the next test.
     */
    @After
    public void serverBack() throws IOException {
        Flow.reachable();
    }

    private static SummaryPageActivity summary(ReferenceDynamicActivity reference) {
        ListView parts = reference.findViewById(R.id.reference_listview);
        ((android.widget.EditText) parts.getChildAt(1).findViewById(R.id.reference_number_text)).setText("0042");
        ((android.widget.EditText) parts.getChildAt(2).findViewById(R.id.reference_number_text)).setText("KA");
        Flow.button(reference, R.id.reference_continue_button).performClick();
        return Flow.next(reference, SummaryPageActivity.class);
    }

    private static void confirm(SummaryPageActivity summary) {
        Flow.button(summary, R.id.add_denomination_continue_button).performClick();
        AlertDialog question = Flow.awaitDialog();
        assertEquals("Innskuddet blir lagret. Fortsette?", Flow.message(question));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void summaryShowsTheDepositAndYesSavesIt() {
        SummaryPageActivity summary = summary(Flow.reference());
        assertEquals("Kunde-ID: 1001", Flow.text(summary, R.id.summary_page_customer_id_text));
        assertEquals("Innskudds-ID: 123456789012", Flow.text(summary, R.id.summary_page_deposit_id_text));
        assertEquals("Referanse B-0042KA", Flow.text(summary, R.id.summary_page_reference_text));
        // The rows are read by building their views from the adapter. In the notes row at index 3,
        // 12 items add up to 2400, which is 200 each.
        assertEquals("5 447", Flow.text(summary, R.id.summary_page_total_amount_value_text));
        ListView rows = summary.findViewById(R.id.summary_page_table);
        assertEquals(6, rows.getAdapter().getCount());
        View notes = rows.getAdapter().getView(3, null, rows);
        assertEquals("12", ((TextView) notes.findViewById(R.id.summary_page_all_number_text)).getText().toString());
        assertEquals("2400", ((TextView) notes.findViewById(R.id.summary_page_all_value_text)).getText().toString());
        View coins = rows.getAdapter().getView(5, null, rows);
        assertEquals("47", ((TextView) coins.findViewById(R.id.summary_page_all_value_text)).getText().toString());

        confirm(summary);
        Flow.next(summary, SavedScreenActivity.class);

        // Back on this screen, a second post that is refused is not shown as saved.
        PreferenceManager.getDefaultSharedPreferences(summary).edit().putString("access_token", "expired").commit();
        confirm(summary);
        assertEquals("You are not logged in.", Flow.message(Flow.awaitDialog()));
        assertNull(shadowOf(summary).getNextStartedActivity());
    }

    @Test
    public void failedPostShowsAnError() throws Exception {
        SummaryPageActivity summary = summary(Flow.reference());
        // With this path made to fail, the generic error message is shown instead of the saved
        // screen.
        Flow.refused("/api/Deposits");
        confirm(summary);
        assertEquals("An error has occured", Flow.message(Flow.awaitDialog()));
    }

    @Test
    public void refusalShowsTheServersMessage() {
        AddDenominationActivity counting = Flow.counting();
        // This path presses continue on counting at once, and the server's refusal text is shown
        // word for word.
        Flow.button(counting, R.id.add_denomination_continue_button).performClick();
        SummaryPageActivity summary = summary(Flow.next(counting, ReferenceDynamicActivity.class));

        confirm(summary);
        assertEquals("The deposit holds no notes or coins.", Flow.message(Flow.awaitDialog()));
    }
}
