package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import league.LeagueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric against the league stand-in of stubs/, started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LeagueCase {
    /** The final day of the season: match 22 done, 23 live, 24 to come. */
    protected static final String FINALS_DAY = "2019-03-17";
    private HttpServer server, front;

    @Before
    public void startLeague() throws Exception {
        serve(FINALS_DAY, "", "");
    }

    /** (Re)starts the stand-in on the given day, with one piece of its season's data replaced. */
    protected void serve(String today, String from, String to) throws Exception {
        stopLeague();
        Path data = Files.createTempFile("season", ".txt");
        Files.writeString(data, Files.readString(Path.of("stubs/season.txt")).replace(from, to));
        server = LeagueServer.start(0, data, LocalDate.parse(today));
        System.setProperty("lpl.service", "http://127.0.0.1:" + server.getAddress().getPort() + "/lpl");
    }

    /** Puts a server before the stand-in that answers one method with no body and the given status. */
    protected void answerEmpty(String method, int status) throws Exception {
        String league = System.getProperty("lpl.service");
        front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/lpl", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean empty = ("&" + query + "&").contains("&method=" + method + "&");
            byte[] body = empty ? new byte[0] : new URL(league + "?" + query).openStream().readAllBytes();
            exchange.sendResponseHeaders(empty ? status : HttpURLConnection.HTTP_OK, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        front.start();
        System.setProperty("lpl.service", "http://127.0.0.1:" + front.getAddress().getPort() + "/lpl");
    }

    @After
    public void stopLeague() throws Exception {
        if (server != null) server.stop(0);
        if (front != null) front.stop(0);
        server = front = null;
        // Picasso keeps one instance for the process; each test has an application of its own.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        return Robolectric.buildActivity(screen, intent(screen, extras)).setup().get();
    }

    protected static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** Lets the app's worker threads and the main looper, with its clock, run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the app's worker threads and the main looper, with its clock, run for the given time. */
    protected static void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for the failure dialog, checks that no spinner is left up, and closes the dialog. */
    protected static void assertFailed() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(spinning());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Whether a progress dialog is still up, on a screen that is open or that was left. */
    protected static boolean spinning() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    protected static boolean filled(ListView list) {
        return list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Asserts that the screen asked to start the given one, with the given extras. */
    protected static void assertStarted(Activity from, Class<?> screen, String... extras) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
    }
}
