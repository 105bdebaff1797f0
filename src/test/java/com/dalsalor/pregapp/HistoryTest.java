/*
 * Robolectric tests of the deposit history. kari chooses the second customer from the history
 * entry, and the table lists the last five deposits newest first. Other tests switch the language
 * while the fetch is held back, and make the call fail with a refused token. rows flattens the
 * table's data rows into text, customers and history walk the path to the screen, and @After
 * undoes Flow.distrust.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.ChooseCustomerActivity;
import com.dalsalor.pregapp.Activities.DepositSummaryActivity;
import com.dalsalor.pregapp.Activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

/** The deposit history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Flow.distrust replaces the process-wide SSL factory; Flow.reachable puts the default back so
     * that later tests can connect.
     */
    @After
    public void trustBack() throws IOException {
        Flow.reachable();
    }

    /** Each data row as "deposit id, user, date, amount". */
    private static String rows(DepositSummaryActivity history) {
        // The table is the scroll view's only child, and it is added once the fetch has finished.
        TableLayout table = (TableLayout) ((ScrollView) history.findViewById(R.id.scroll_view)).getChildAt(0);
        StringBuilder rows = new StringBuilder();
        // Data rows start at index 2, because index 1 holds the column headers.
        for (int i = 2; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            for (int column = 0; column < 2; column++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(column);
                for (int line = 0; line < 2; line++) {
                    rows.append(((TextView) cell.getChildAt(line)).getText()).append(column + line < 2 ? ", " : "\n");
                }
            }
        }
        return rows.toString();
    }

    /** Logged in as kari in Norway, with the customers listed for the history. */
    private static ListView customers() {
        MenuActivity menu = Flow.login(Flow.NORWAY, "kari", "kari2026");
        Flow.button(menu, R.id.deposit_history_button).performClick();
        ChooseCustomerActivity customers = Flow.next(menu, ChooseCustomerActivity.class);
        ListView list = customers.findViewById(R.id.choose_customer_table);
        // Waits for at least two customers, because history taps the one at position 1.
        Flow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    private static DepositSummaryActivity history(ListView customers) {
        Flow.tapRow(customers, 1);
        // The list's context is the customer screen, which is the activity the next screen is
        // started from.
        return Flow.next((ChooseCustomerActivity) customers.getContext(), DepositSummaryActivity.class);
    }

    @Test
    public void lastFiveDepositsNewestFirstAndSortedByTheDateHeader() throws Exception {
        ListView customers = customers();
        // The history is fetched with the app's own certificate alone.
        Flow.distrust();
        DepositSummaryActivity history = history(customers);
        ScrollView scroll = history.findViewById(R.id.scroll_view);
        // The table appears only after the background fetch, so the test waits for the scroll view
        // to fill.
        Flow.await(() -> scroll.getChildCount() > 0);
        // Five deposits, dated a week apart and listed newest first.
        String newestFirst = "100000000006, kåre, 07/12-14:40, NOK 2300\n"
                + "100000000005, kari, 30/11-13:35, NOK 910\n"
                + "100000000004, kari, 23/11-12:30, NOK 7800\n"
                + "100000000003, kåre, 16/11-11:25, NOK 560\n"
                + "100000000002, kari, 09/11-10:20, NOK 3400\n";
        assertEquals(newestFirst, rows(history));

        ViewGroup headers = (ViewGroup) ((TableLayout) scroll.getChildAt(0)).getChildAt(1);
        // Tapping the second header sorts by date. The rows were already newest first, so the
        // order stays the same.
        headers.getChildAt(1).performClick();
        assertEquals(newestFirst, rows(history));

        // Logout returns to the menu.
        Flow.button(history, R.id.history_logout_button).performClick();
        Flow.next(history, MenuActivity.class);
    }

    @Test
    public void languageSwitchedDuringTheFetchShowsOneTable() {
        ListView customers = customers();
        // Clearing the dialogs left from login lets the final null check see only this screen's
        // dialogs.
        ShadowDialog.reset();
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks now queue in the paused executor instead of running, so the language
        // tap lands while the fetch is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background);
        DepositSummaryActivity history = history(customers);
        // Row 0 of the settings list switches the language.
        Flow.tapRow(history.findViewById(R.id.settingslist), 0);
        // runAll releases every queued task, including the held-back fetch.
        background.runAll();

        ScrollView scroll = history.findViewById(R.id.scroll_view);
        // Waits until the table exists and no task remains queued.
        Flow.await(() -> scroll.getChildCount() > 0 && !background.hasQueuedTasks());
        TableLayout table = (TableLayout) scroll.getChildAt(0);
        // After the switch, the header is in English.
        assertEquals("Deposit id:", ((TextView) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getText().toString());
        // Seven children are the two leading rows plus five deposit rows, so the deposits appear
        // only once.
        assertEquals(7, table.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCallShowsNoCustomerAndCloses() {
        ListView customers = customers();
        // The expired token is stored before the tap, so the history call is refused.
        PreferenceManager.getDefaultSharedPreferences(customers.getContext()).edit().putString("access_token", "expired").commit();
        DepositSummaryActivity history = history(customers);

        AlertDialog dialog = Flow.awaitDialog();
        // A refused history call shows the no-customer message.
        assertEquals("Fant ingen kunde", Flow.message(dialog));
        // The neutral button finishes the history screen, which Flow.await then waits for.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Flow.await(history::isFinishing);
    }
}
