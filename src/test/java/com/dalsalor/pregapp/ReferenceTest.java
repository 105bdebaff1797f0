package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.dalsalor.pregapp.Activities.EnterReferenceNumberActivity;
import com.dalsalor.pregapp.Activities.ReferenceDynamicActivity;
import com.dalsalor.pregapp.Activities.SummaryPageActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J9: the reference from the customer's rule, and J10: the plain reference number. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

    @Test
    public void validPartsMakeTheReferenceAndOpenTheSummary() {
        ReferenceDynamicActivity reference = Flow.reference();
        ListView parts = reference.findViewById(R.id.reference_listview);
        ((android.widget.EditText) parts.getChildAt(1).findViewById(R.id.reference_number_text)).setText("0042");
        ((android.widget.EditText) parts.getChildAt(2).findViewById(R.id.reference_number_text)).setText("KØ");
        assertEquals("B-0042KØ", Flow.text(reference, R.id.total_reference_value_text));

        Flow.button(reference, R.id.reference_continue_button).performClick();
        Flow.next(reference, SummaryPageActivity.class);
        assertEquals("B-0042KØ", CommonFunction.getValueSaved("referenceCode", reference));
    }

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
        assertEquals("Butikknummer, 4 siffer", refused(reference, null, null));
        assertEquals("Butikknummer, 4 siffer", refused(reference, "42", "KA"));
        assertEquals("Enter a valid reference", refused(reference, "0042", ""));
        assertEquals("Kasse, to store bokstaver", refused(reference, null, "K"));
        assertEquals("Kasse, to store bokstaver", refused(reference, null, "k1"));
    }

    @Test
    public void referenceNumberScreenNeedsANumber() {
        EnterReferenceNumberActivity screen = Robolectric.buildActivity(EnterReferenceNumberActivity.class, new Intent()).setup().get();
        Flow.button(screen, R.id.enter_reference_number_continue_button).performClick();
        assertEquals("You should enter a reference number", Flow.message(Flow.awaitDialog()));

        Flow.type(screen, R.id.enter_reference_number_edittext, "REF-99");
        Flow.button(screen, R.id.enter_reference_number_continue_button).performClick();
        SummaryPageActivity summary = Flow.next(screen, SummaryPageActivity.class);
        assertTrue(Flow.text(summary, R.id.summary_page_reference_text).endsWith(" REF-99"));

        Flow.button(screen, R.id.enter_reference_number_cancel_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
