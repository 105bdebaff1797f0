/*
 * Robolectric tests of the customer screen. Choosing a customer stores its id and its cash-in
 * configuration. An empty, refused or unreachable customer call shows a message over an empty
 * list. The helper customersOf logs in, can swap the stored access token, opens the screen from
 * the menu, and returns the dialog after checking that the list is empty.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dalsalor.pregapp.Activities.ChooseCustomerActivity;
import com.dalsalor.pregapp.Activities.MenuActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;
import com.dalsalor.pregapp.CommonFunctions.CommonFunction;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;
import com.dalsalor.pregapp.Objects.CashInConfigurationObject;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Puts back direct connections after noConnectionIsToldSo, so its proxy to a closed port
     * doesn't reach later tests.
     */
    @After
    public void serverBack() throws IOException {
        Flow.reachable();
    }

    @Test
    public void tapKeepsTheCustomerAndItsConfigurationAndOpensTheScanner() {
        // Flow.customer logs in as kari in Norway and taps the first customer from the
        // pre-registration entry.
        ScanBarCodeActivity scan = Flow.customer(R.id.deposit_pre_registration_button, 0, ScanBarCodeActivity.class);

        assertEquals("1001", CommonFunction.getValueSaved("customerId", scan));
        CashInConfigurationObject configuration = ((MyApplication) scan.getApplication()).getCashInConfigurationObject();
        assertEquals("cfg-1001", configuration.getCashInConfigurationId());
        // There are five allowed items. Item 1 is the 500 note, and item 4 has type 1, which marks
        // coins because only 0 marks a banknote.
        assertEquals(5, configuration.getAllowedItems().size());
        assertEquals(500, configuration.getAllowedItems().get(1).getDenomination());
        assertEquals("1", configuration.getAllowedItems().get(4).getType());
        assertEquals(3, configuration.getDepositReferenceRule().size());
        // Help texts are a map keyed by locale tag, here nb-NO.
        assertEquals("Kasse, to store bokstaver", configuration.getDepositReferenceRule().get(2).getHelpText().get("nb-NO"));
        assertEquals(3, configuration.getDepositReferenceRule().get(2).getReferenceFormat());
    }

    private AlertDialog customersOf(String user, String password, String token) {
        MenuActivity menu = Flow.login(Flow.NORWAY, user, password);
        // A null token leaves the token stored by the login in place. Any other value replaces it
        // before the customer call reads it.
        if (token != null) {
            PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("access_token", token).commit();
        }
        Flow.button(menu, R.id.deposit_pre_registration_button).performClick();
        ChooseCustomerActivity customers = Flow.next(menu, ChooseCustomerActivity.class);
        AlertDialog dialog = Flow.awaitDialog();
        ListView list = customers.findViewById(R.id.choose_customer_table);
        // The adapter may never be set when no customer arrives, so a null adapter counts as zero
        // rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
        return dialog;
    }

    @Test
    public void userWithoutCustomersIsToldSo() {
        // nils logs in successfully but has no customers.
        assertEquals("Fant ingen kunde", Flow.message(customersOf("nils", "nils2026", null)));
    }

    @Test
    public void refusedCallShowsNoCustomer() {
        // With the token replaced by one the server refuses, the screen shows the same message as
        // when there are no customers.
        assertEquals("Fant ingen kunde", Flow.message(customersOf("kari", "kari2026", "expired")));
    }

    @Test
    public void noConnectionIsToldSo() throws Exception {
        MenuActivity menu = Flow.login(Flow.NORWAY, "kari", "kari2026");
        // The server becomes unreachable only after login, so only the customer call fails, and
        // its message differs from the no-customer one.
        Flow.unreachable();
        Flow.button(menu, R.id.deposit_pre_registration_button).performClick();
        Flow.next(menu, ChooseCustomerActivity.class);
        assertEquals("Ingen forbindelse med serveren", Flow.message(Flow.awaitDialog()));
    }
}
