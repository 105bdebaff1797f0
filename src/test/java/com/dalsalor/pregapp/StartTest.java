/*
 * Launches the app at the country chooser and checks that the fetched countries are listed, stored
 * in the local database and kept on the application object. The row names are also printed and a
 * screenshot is saved. Native graphics mode makes that screenshot render real pixels.
 */
package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.ChooseCountryActivity;
import com.dalsalor.pregapp.CommonFunctions.DBHelper;
import com.dalsalor.pregapp.CommonFunctions.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** The launcher. Also README's start: it prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherFetchesTheCountriesAndListsThem() throws Exception {
        ChooseCountryActivity screen = Flow.start();

        ListView list = screen.findViewById(R.id.choose_country_table);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter directly, so rows that were never laid out on screen
            // are counted too.
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.countryname)).getText()).append('\n');
        }
        System.out.println("Choose country screen lists:\n" + shown);
        assertEquals("Norge\nSverige\nSuomi\n", shown.toString());
        assertEquals(3, new DBHelper(screen).getAllCountries().size());
        // The second country's code is sw, while the name shown for it is Sverige.
        assertEquals("sw", ((MyApplication) screen.getApplication()).getAllCountries().get(1).getCode());

        Flow.screenshot(screen, "choose_country");
    }
}
