package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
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
    private HttpServer server;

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

    @After
    public void stopLeague() throws Exception {
        if (server != null) server.stop(0);
        server = null;
        // Picasso keeps one instance for the process; each test has an application of its own.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the app's worker threads and the main looper, with its clock, run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out", condition.getAsBoolean());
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
