/*
 * Covers typing the deposit id instead of scanning it. typing opens the manual entry screen from
 * the scanner, and each test types an id and presses continue. A twelve-digit id goes straight to
 * counting, an id of another length is first confirmed in a ScanDialogClass dialog, and some ids
 * are refused with a message. An accepted id is saved under depositId.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.Activities.EnterManualNumberActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.ScanDialogClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Typing the deposit id. */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {

    private EnterManualNumberActivity typing() {
        ScanBarCodeActivity scanner = Flow.scanner();
        Flow.button(scanner, R.id.enter_manual_number_button).performClick();
        return Flow.next(scanner, EnterManualNumberActivity.class);
    }

    @Test
    public void typedTwelveDigitIdGoesOnToCounting() {
        EnterManualNumberActivity typing = typing();
        Button continueButton = Flow.button(typing, R.id.enter_manual_number_continue_button);
        Flow.type(typing, R.id.enter_manual_number_edittext, "1234567");
        // Seven digits leave continue disabled, and twelve digits enable it.
        assertFalse(continueButton.isEnabled());
        Flow.type(typing, R.id.enter_manual_number_edittext, "123456789012");
        assertTrue(continueButton.isEnabled());

        continueButton.performClick();
        Flow.next(typing, AddDenominationActivity.class);
        assertEquals("123456789012", CommonFunction.getValueSaved("depositId", typing));
    }

    @Test
    public void idThatDoesNotMatchIsRefused() {
        EnterManualNumberActivity typing = typing();
        Flow.type(typing, R.id.enter_manual_number_edittext, "1234567");
        Flow.button(typing, R.id.enter_manual_number_continue_button).performClick();
        // A seven-digit id is refused with a message, whereas ten digits get the confirmation in
        // otherLengthIsConfirmedFirst, so length alone does not decide which branch runs.
        assertEquals("Innskudds-ID er ikke gyldig", Flow.message(Flow.awaitDialog()));
    }

    @Test
    public void otherLengthIsConfirmedFirst() {
        EnterManualNumberActivity typing = typing();
        Flow.type(typing, R.id.enter_manual_number_edittext, "1234567890");
        Flow.button(typing, R.id.enter_manual_number_continue_button).performClick();
        ScanDialogClass dialog = (ScanDialogClass) ShadowDialog.getLatestDialog();
        // isScan is false because the dialog comes from typing, not scanning. Pressing yes accepts
        // the ten-digit id unchanged.
        assertFalse(dialog.isScan);
        dialog.yes.performClick();
        Flow.next(typing, AddDenominationActivity.class);
        assertEquals("1234567890", CommonFunction.getValueSaved("depositId", typing));
    }
}
