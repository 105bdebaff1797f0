/*
 * Feeds barcode values to the scanner screen through Flow.scan and checks what it shows and where
 * continue leads. A twelve-digit value enables continue and goes on to counting, a rejected value
 * clears the display, another length needs a confirmation that the user can turn off, and letters
 * are refused. The last test reads the scanner view's private camera field by reflection, to check
 * that the camera is taken on resume and let go on pause.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;

import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.ScanDialogClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/** Scanning the deposit id. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void matchingTwelveDigitScanIsShownAndGoesOnToCounting() {
        ScanBarCodeActivity scanner = Flow.scanner();
        Button continueButton = Flow.button(scanner, R.id.scan_continue_button);
        // Continue stays disabled until a scan is accepted.
        assertFalse(continueButton.isEnabled());

        Flow.scan(scanner, "123456789012");
        assertEquals("123456789012", Flow.text(scanner, R.id.scannedvalue));
        assertEquals("Skannet", Flow.text(scanner, R.id.scannedstatus));
        assertTrue(continueButton.isEnabled());

        continueButton.performClick();
        Flow.next(scanner, AddDenominationActivity.class);
        assertEquals("123456789012", CommonFunction.getValueSaved("depositId", scanner));
        // The id must be saved under both keys, which differ only in case.
        assertEquals("123456789012", CommonFunction.getValueSaved("depositid", scanner));
    }

    @Test
    public void rejectedScanClearsTheIdAndDisablesContinue() {
        ScanBarCodeActivity scanner = Flow.scanner();
        Flow.scan(scanner, "123456789012");
        // A rejected scan after a good one must not leave the earlier id behind: the value, the
        // status and the button all reset.
        Flow.scan(scanner, "12-34");
        assertEquals("", Flow.text(scanner, R.id.scannedvalue));
        assertEquals("Ikke skannet", Flow.text(scanner, R.id.scannedstatus));
        assertFalse(Flow.button(scanner, R.id.scan_continue_button).isEnabled());
    }

    @Test
    public void otherLengthIsConfirmedUnlessTheUserSaidNotToAskAgain() {
        ScanBarCodeActivity scanner = Flow.scanner();
        Flow.scan(scanner, "12345678");
        Flow.button(scanner, R.id.scan_continue_button).performClick();
        ScanDialogClass dialog = (ScanDialogClass) ShadowDialog.getLatestDialog();
        // The message names the scanned value and says it lacks the expected twelve digits.
        assertTrue(dialog.txt_dia.getText().toString().startsWith("Posenummer 12345678 \nhar ikke 12 siffer."));
        ((CheckBox) dialog.findViewById(R.id.showmecheckbox)).setChecked(true);
        dialog.yes.performClick();
        Flow.next(scanner, AddDenominationActivity.class);
        assertEquals("12345678", CommonFunction.getValueSaved("depositId", scanner));

        // Asked not to again: straight on to counting.
        Flow.button(scanner, R.id.scan_continue_button).performClick();
        Flow.next(scanner, AddDenominationActivity.class);
    }

    @Test
    public void lettersAreRefused() {
        ScanBarCodeActivity scanner = Flow.scanner();
        // Letters are accepted by the scan itself and refused only when continue is pressed, with
        // a digits-only message.
        Flow.scan(scanner, "AB345678");
        Flow.button(scanner, R.id.scan_continue_button).performClick();
        assertEquals("Innskudds-ID kan bare inneholde tall", Flow.message(Flow.awaitDialog()));
    }

    @Test
    public void scannerStartsAndStopsWithTheScreen() throws Exception {
        // The helper runs first. A second scanner screen is then built directly so that its pause
        // and resume can be driven through the controller.
        Flow.scanner();
        ActivityController<ScanBarCodeActivity> screen = Robolectric.buildActivity(ScanBarCodeActivity.class).setup();
        // mCameraWrapper is a private field of BarcodeScannerView, so it is read by reflection. A
        // non-null value means a camera is held.
        Field camera = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        camera.setAccessible(true);
        BarcodeScannerView view = screen.get().findViewById(R.id.cameraPreview);
        // The camera is not read at once but waited for, since it may be taken only some time
        // after the screen resumes.
        Flow.await(() -> {
            try {
                return camera.get(view) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        screen.pause();
        // Pausing must let go of the camera immediately, so no wait is used here.
        assertNull(camera.get(view));
        screen.resume();
        Flow.await(() -> {
            try {
                return camera.get(view) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(camera.get(view));
    }
}
