/*
 * Tests the reference screen, which builds the deposit reference from the customer's rule. Each
 * rule part is a list row: fixed parts show their value, input parts are typed or picked, and the
 * total joins them in row order. Continue checks every part and then either opens the summary,
 * saving the joined value under referenceCode, or shows the help text of the failing part.
 * withRule replaces the rule on the application's configuration before the screen is built;
 * datePart and pick make and fill date parts. The plain reference number screen is tested last.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.EnterReferenceNumberActivity;
import com.dalsalor.pregapp.Activities.ReferenceDynamicActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;
import com.dalsalor.pregapp.Activities.SummaryPageActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.ReferencePartsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The reference from the customer's rule and the plain reference number. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

    @Test
    public void validPartsMakeTheReferenceAndOpenTheSummary() {
        ReferenceDynamicActivity reference = Flow.reference();
        ListView parts = reference.findViewById(R.id.reference_listview);
        // Row 0 is the fixed part, while rows 1 and 2 take typed text. The total updates from the
        // typed text without any button press, for example B- plus 0042 plus KØ.
        assertEquals("Fast del", text(parts, 0, R.id.reference_title_text));
        assertEquals("B-", text(parts, 0, R.id.reference_value_text));
        ((android.widget.EditText) parts.getChildAt(1).findViewById(R.id.reference_number_text)).setText("0042");
        ((android.widget.EditText) parts.getChildAt(2).findViewById(R.id.reference_number_text)).setText("KØ");
        assertEquals("B-0042KØ", Flow.text(reference, R.id.total_reference_value_text));

        // A row scrolled away and back is handed its own view again, and keeps what was typed.
        parts.getAdapter().getView(1, parts.getChildAt(1), parts);
        assertEquals("0042", text(parts, 1, R.id.reference_number_text));
        assertEquals("B-0042KØ", Flow.text(reference, R.id.total_reference_value_text));

        Flow.button(reference, R.id.reference_continue_button).performClick();
        Flow.next(reference, SummaryPageActivity.class);
        // The joined value, not the separate parts, is what gets saved for later screens.
        assertEquals("B-0042KØ", CommonFunction.getValueSaved("referenceCode", reference));
    }

    /**
     * Sets only the parts that are not null, so text typed by an earlier call stays in place.
     * Dialogs are reset so the one read comes from this press, and it is dismissed before the next
     * call.
     */
    private String refused(ReferenceDynamicActivity reference, String shop, String till) {
        ListView parts = reference.findViewById(R.id.reference_listview);
        if (shop != null) {
            ((android.widget.EditText) parts.getChildAt(1).findViewById(R.id.reference_number_text)).setText(shop);
        }
        if (till != null) {
            ((android.widget.EditText) parts.getChildAt(2).findViewById(R.id.reference_number_text)).setText(till);
        }
        ShadowDialog.reset();
        Flow.button(reference, R.id.reference_continue_button).performClick();
        AlertDialog dialog = Flow.awaitDialog();
        dialog.dismiss();
        return Flow.message(dialog);
    }

    @Test
    public void eachPartIsCheckedByItsRule() {
        ReferenceDynamicActivity reference = Flow.reference();
        // Parts are checked in row order: with both fields empty, the shop rule's help text is
        // shown first.
        assertEquals("Butikknummer, 4 siffer", refused(reference, null, null));
        // A two-digit shop number fails its four-digit rule even though the till value would pass.
        assertEquals("Butikknummer, 4 siffer", refused(reference, "42", "KA"));
        // An empty till gives a generic message rather than the till part's help text.
        assertEquals("Enter a valid reference", refused(reference, "0042", ""));
        // The shop still holds 0042 from the line above, so only the till is wrong here. Both a
        // single letter and a lowercase letter with a digit fail the two-capitals rule.
        assertEquals("Kasse, to store bokstaver", refused(reference, null, "K"));
        assertEquals("Kasse, to store bokstaver", refused(reference, null, "k1"));

        // A short shop number is pointed out as soon as the field is left.
        ListView parts = reference.findViewById(R.id.reference_listview);
        EditText shop = parts.getChildAt(1).findViewById(R.id.reference_number_text);
        shop.setText("42");
        // Focus moves from the shop field to the till field, so the check runs when the field is
        // left, before continue is ever pressed.
        shop.requestFocus();
        parts.getChildAt(2).findViewById(R.id.reference_number_text).requestFocus();
        assertEquals("error it should be 4", Flow.message(Flow.awaitDialog()));
    }

    private static String text(ListView parts, int row, int id) {
        return ((TextView) parts.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The reference screen for a customer whose reference rule has these parts. */
    private static ReferenceDynamicActivity withRule(ReferencePartsObject... parts) {
        // The rule is set on the application object after Flow.scanner() has run. The reference
        // screen built afterwards reads the replaced rule.
        ScanBarCodeActivity scanner = Flow.scanner();
        ((MyApplication) scanner.getApplication()).getCashInConfigurationObject()
                .setDepositReferenceRule(new ArrayList<>(Arrays.asList(parts)));
        return Robolectric.buildActivity(ReferenceDynamicActivity.class).setup().get();
    }

    @Test
    public void ruleWithoutPartsGoesStraightToTheSummary() {
        // An empty rule leaves nothing to check, so continue opens the summary at once.
        ReferenceDynamicActivity reference = withRule();
        Flow.button(reference, R.id.reference_continue_button).performClick();
        Flow.next(reference, SummaryPageActivity.class);
    }

    /**
     * Builds a date part whose allowed range runs from midnight of from to midnight of to, with
     * its help text keyed by the nb-NO locale. The test below shows that format decides how the
     * part's date appears in the total.
     */
    private static ReferencePartsObject datePart(String help, LocalDate from, LocalDate to, String format) {
        return new ReferencePartsObject(true, 0, "", "", 4, from + "T00:00:00", to + "T00:00:00", format,
                Collections.singletonMap("nb-NO", help));
    }

    /**
     * DatePicker months count from zero, hence the minus one. The main looper is idled so that the
     * row and the total have been updated before the caller reads them.
     */
    private static void pick(ListView parts, int row, LocalDate day) {
        parts.getChildAt(row).findViewById(R.id.reference_input_date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDateRowTakesItsDateWithinItsOwnRangeAndInItsOwnFormat() {
        LocalDate today = LocalDate.now();
        // The two ranges do not overlap and the two formats differ, so a screen that shared one
        // range or one format across rows would fail.
        ReferenceDynamicActivity reference = withRule(
                datePart("Fra dato", today.minusDays(30), today, "yyyyMMdd"),
                datePart("Til dato", today.minusDays(50), today.minusDays(40), "dd.MM.yy"));
        ListView parts = reference.findViewById(R.id.reference_listview);
        assertEquals("Fra dato", text(parts, 0, R.id.reference_title_text));

        pick(parts, 0, today.minusDays(20));
        pick(parts, 1, today.minusDays(45));
        // Each row shows its date as dd.MM.yyyy whatever the part's format, while the total uses
        // each part's own pattern. For example, the first pick adds eight digits (yyyyMMdd) and
        // the second adds a dotted eight-character date (dd.MM.yy).
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        assertEquals(today.minusDays(20).format(shown), text(parts, 0, R.id.reference_value_text));
        assertEquals(today.minusDays(45).format(shown), text(parts, 1, R.id.reference_value_text));
        assertEquals(today.minusDays(20).format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                        + today.minusDays(45).format(DateTimeFormatter.ofPattern("dd.MM.yy")),
                Flow.text(reference, R.id.total_reference_value_text));
    }

    @Test
    public void referenceNumberScreenNeedsANumber() {
        // The screen is built with an empty intent. Pressing continue with an empty field shows a
        // message and leaves the screen open.
        EnterReferenceNumberActivity screen = Robolectric.buildActivity(EnterReferenceNumberActivity.class, new Intent()).setup().get();
        Flow.button(screen, R.id.enter_reference_number_continue_button).performClick();
        assertEquals("You should enter a reference number", Flow.message(Flow.awaitDialog()));

        Flow.type(screen, R.id.enter_reference_number_edittext, "REF-99");
        Flow.button(screen, R.id.enter_reference_number_continue_button).performClick();
        SummaryPageActivity summary = Flow.next(screen, SummaryPageActivity.class);
        // Only the ending is checked, because the summary puts a label before the number.
        assertTrue(Flow.text(summary, R.id.summary_page_reference_text).endsWith(" REF-99"));

        Flow.button(screen, R.id.enter_reference_number_cancel_button).performClick();
        // Cancel finishes the screen rather than starting another one.
        assertTrue(screen.isFinishing());
    }
}
