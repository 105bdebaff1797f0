/*
 * Robolectric tests of the counting screen, reached through Flow. The first test types counts into
 * denomination rows, then checks the running total and what is saved for the next screen. The
 * second checks that the counting reminder stays hidden once the user ticks it. Each test walks
 * its own path from the app's start: Flow.counting and Flow.scanner log in and choose a customer
 * before the scan.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.Activities.ReferenceDynamicActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.CustomDialogClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Counting the notes and coins. */
@RunWith(RobolectricTestRunner.class)
public class CountTest {

    @Test
    public void countsGiveTheRunningTotalAndAreKeptForTheSummary() throws Exception {
        AddDenominationActivity counting = Flow.counting();
        ListView rows = counting.findViewById(R.id.add_denomination_table);
        // The list has six child rows. Row 2 is labelled 500 kr, and row 5 is the coins row, which
        // has its own title field.
        assertEquals(6, rows.getChildCount());
        assertEquals("500 kr", ((TextView) rows.getChildAt(2).findViewById(R.id.add_denomination_all_title_text)).getText().toString());
        assertEquals("Mynt", ((TextView) rows.getChildAt(5).findViewById(R.id.add_denomination_coins_title_text)).getText().toString());

        // Each entry presses Done, and that is what recalculates. 3 notes in row 1 already give a
        // total of 3 000, so that row counts 1000 a note.
        Flow.enter(rows, 1, R.id.add_denomination_all_number_text, "3");
        assertEquals("3 000", Flow.text(counting, R.id.add_denomination_total_amount_value_text));
        Flow.enter(rows, 3, R.id.add_denomination_all_number_text, "12");
        // 12 notes in row 3 show 2 400, so that row counts 200 a note.
        assertEquals("2 400", ((TextView) rows.getChildAt(3).findViewById(R.id.add_denomination_all_value_text)).getText().toString());
        // Coins are entered as an amount, not a note count: 3000 + 2400 + 47 gives 5 447, with a
        // space between the thousands.
        Flow.enter(rows, 5, R.id.add_denomination_coins_number_text, "47");
        assertEquals("5 447", Flow.text(counting, R.id.add_denomination_total_amount_value_text));

        // Continue saves the counts before it opens the reference screen. Flow.next waits for that
        // screen, so the preferences below are read only after the save.
        Flow.button(counting, R.id.add_denomination_continue_button).performClick();
        Flow.next(counting, ReferenceDynamicActivity.class);
        SharedPreferences stored = counting.getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        // storedhash maps each row key to its amount, written without grouping spaces;
        // storedhashValue maps the same key to the note count.
        JSONObject amounts = new JSONObject(stored.getString("storedhash", ""));
        JSONObject counts = new JSONObject(stored.getString("storedhashValue", ""));
        assertEquals("3000", amounts.getString("1"));
        // Row 2 was left empty, and it is saved as 0 rather than left out.
        assertEquals("0", amounts.getString("2"));
        assertEquals("2400", amounts.getString("3"));
        // Coins are stored under the key Coins as the typed amount.
        assertEquals("47", amounts.getString("Coins"));
        assertEquals("12", counts.getString("3"));
        // The saved total keeps its display form with the space, unlike the per-row amounts.
        assertEquals("5 447", CommonFunction.getValueSaved("TotalAmountValue", counting));
        assertEquals("47", CommonFunction.getValueSaved("CoinsValue", counting));
    }

    @Test
    public void reminderIsNotShownAgainOnceTheUserTicksIt() {
        // Flow.scanner logs in and picks the first customer. The 12-digit scan then lets Continue
        // open the counting screen, which shows its reminder.
        ScanBarCodeActivity scanner = Flow.scanner();
        Flow.scan(scanner, "123456789012");
        Flow.button(scanner, R.id.scan_continue_button).performClick();
        AddDenominationActivity counting = Flow.next(scanner, AddDenominationActivity.class);
        // Once the counting screen is set up, the reminder is the latest dialog.
        CustomDialogClass reminder = (CustomDialogClass) ShadowDialog.getLatestDialog();
        assertEquals("Tell alle sedler og mynter i posen", reminder.txt_dia.getText().toString());
        ((CheckBox) reminder.findViewById(R.id.showmecheckbox)).setChecked(true);
        // Ticking the box before pressing yes is what stores the choice not to show the reminder
        // again.
        reminder.yes.performClick();

        // Cancel finishes the counting screen and leaves the scanner, still holding its code,
        // behind it.
        Flow.button(counting, R.id.add_denomination_cancel_button).performClick();
        assertTrue(counting.isFinishing());
        // Clearing the recorded dialogs means the null check below sees only what the second visit
        // opens.
        ShadowDialog.reset();
        // Continue works again without a new scan, and this time no reminder appears.
        Flow.button(scanner, R.id.scan_continue_button).performClick();
        Flow.next(scanner, AddDenominationActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
