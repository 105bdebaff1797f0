package com.dalsalor.pregapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalor.pregapp.Activities.ChooseCountryActivity;
import com.dalsalor.pregapp.Activities.ChooseCustomerActivity;
import com.dalsalor.pregapp.Activities.LoginActivity;
import com.dalsalor.pregapp.Activities.MenuActivity;
import com.dalsalor.pregapp.Activities.AddDenominationActivity;
import com.dalsalor.pregapp.Activities.ReferenceDynamicActivity;
import com.dalsalor.pregapp.Activities.ScanBarCodeActivity;
import com.dalsalor.pregapp.Activities.SplashActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** Drives the app as its user does, against the stand-in server (stubs/server.py). */
public final class Flow {

    /** Positions of the stand-in's countries on the country screen. */
    public static final int NORWAY = 0, SWEDEN = 1, FINLAND = 2;

    private Flow() {
    }

    /** Runs the main looper until the condition holds: the app's calls run on background threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the screen that the activity starts next, checks which it is and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The dialog that was shown last, once it is there (a progress dialog doesn't count). */
    public static AlertDialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The inner button of a MyButton container. */
    public static Button button(Activity activity, int containerId) {
        return (Button) activity.findViewById(containerId).findViewById(R.id.button_continue_button);
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The launcher, with the country list fetched. */
    public static ChooseCountryActivity start() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), ChooseCountryActivity.class);
    }

    /** A tap on a country, up to the login screen. */
    public static LoginActivity country(int position) {
        ChooseCountryActivity countries = start();
        tapRow((ListView) countries.findViewById(R.id.choose_country_table), position);
        return next(countries, LoginActivity.class);
    }

    public static MenuActivity login(int country, String user, String password) {
        LoginActivity login = country(country);
        ShadowDialog.reset();
        type(login, R.id.login_username_edittext, user);
        type(login, R.id.login_password_edittext, password);
        button(login, R.id.login_button).performClick();
        return next(login, MenuActivity.class);
    }

    /** Logged in as kari in Norway, with the customer at this position chosen from the menu entry. */
    public static <T extends Activity> T customer(int menuButton, int position, Class<T> expected) {
        MenuActivity menu = login(NORWAY, "kari", "kari2026");
        button(menu, menuButton).performClick();
        ChooseCustomerActivity customers = next(menu, ChooseCustomerActivity.class);
        ListView list = customers.findViewById(R.id.choose_customer_table);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        tapRow(list, position);
        return next(customers, expected);
    }

    /** Logged in as kari in Norway with the first customer chosen for a new deposit. */
    public static ScanBarCodeActivity scanner() {
        return customer(R.id.deposit_pre_registration_button, 0, ScanBarCodeActivity.class);
    }

    /** A code read by the scanner, handed over as the scanner library hands it. */
    public static void scan(ScanBarCodeActivity scanner, String code) {
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
    }

    /** The counting screen after a 12-digit scan, its reminder dialog closed. */
    public static AddDenominationActivity counting() {
        ScanBarCodeActivity scanner = scanner();
        scan(scanner, "123456789012");
        button(scanner, R.id.scan_continue_button).performClick();
        AddDenominationActivity counting = next(scanner, AddDenominationActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        return counting;
    }

    /** Types into a field of the list's row at this position and presses Done. */
    public static void enter(ListView list, int position, int id, String text) {
        EditText field = list.getChildAt(position).findViewById(id);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The reference screen after counting 3 x 1000, 12 x 200 and 47 in coins. */
    public static ReferenceDynamicActivity reference() {
        AddDenominationActivity counting = counting();
        ListView rows = counting.findViewById(R.id.add_denomination_table);
        enter(rows, 1, R.id.add_denomination_all_number_text, "3");
        enter(rows, 3, R.id.add_denomination_all_number_text, "12");
        enter(rows, 5, R.id.add_denomination_coins_number_text, "47");
        button(counting, R.id.add_denomination_continue_button).performClick();
        return next(counting, ReferenceDynamicActivity.class);
    }

    /** Sends the app's connections to a closed port on this machine, as if the server were down. */
    public static void unreachable() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        through(closedPort, uri -> true);
    }

    private static ServerSocket refusing;

    /** Sends the app's calls whose URL holds this text to a proxy that answers 503, as a server that is down. */
    public static void refused(String urlPart) throws IOException {
        refusing = new ServerSocket(0);
        Thread proxy = new Thread(() -> {
            while (true) {
                try (Socket call = refusing.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(call.getInputStream()));
                    String line;
                    while ((line = request.readLine()) != null && !line.isEmpty()) {
                        // read up to the end of the request's headers
                    }
                    call.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        });
        proxy.setDaemon(true);
        proxy.start();
        through(refusing.getLocalPort(), uri -> uri.toString().contains(urlPart));
    }

    private static void through(int port, Predicate<URI> which) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(which.test(uri) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    public static void reachable() throws IOException {
        ProxySelector.setDefault(DIRECT);
        HttpsURLConnection.setDefaultSSLSocketFactory(TRUSTED);
        if (refusing != null) {
            refusing.close();
        }
    }

    private static final SSLSocketFactory TRUSTED = HttpsURLConnection.getDefaultSSLSocketFactory();

    /** Makes the device trust no certificate, so that only a call with the app's own certificate goes through. */
    public static void distrust() throws Exception {
        KeyStore none = KeyStore.getInstance(KeyStore.getDefaultType());
        none.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(none);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** Saves what the screen shows in target/screenshots (the test class needs GraphicsMode NATIVE). */
    public static void screenshot(Activity screen, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
