/*
 * Gives the tests and Start one shared stub server, created the first time TestHost is touched. It
 * adds helpers that start a screen as a logged-in user, pump the main looper until a condition
 * holds, and look up stub rows by id. STUB is static, so its rows, entries and down flag carry
 * over between tests in one JVM.
 */
package id.suri.cbr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import id.suri.cbr.stub.StubServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part before a screen starts: the stub server, with Functions.URL_AKSES pointed at it
 * before Functions loads, and the loginPrefs that the login screen leaves for a logged-in user.
 */
public final class TestHost {
    public static final StubServer STUB = startStub();

    private static StubServer startStub() {
        try {
            StubServer stub = new StubServer();
            System.setProperty("cbr.url_akses", stub.url);
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts screen cls for korek (and idrka, where not null) as a logged-in user. */
    public static <T extends Activity> T start(Class<T> cls, String korek, String idrka) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the login values are in place before the activity's
        // onCreate reads them.
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("username", "budi")
                .putString("name", "Budi Santoso")
                .putString("levelnya", "Bendahara")
                .putString("lastlog", "2026-12-01 08:00")
                .putString("id_unik", "u01")
                .commit();
        // The korek extra is always put, even when it is null.
        Intent intent = new Intent(app, cls).putExtra(app.getString(R.string.prs_korek), korek);
        if (idrka != null) {
            intent.putExtra(app.getString(R.string.prs_idrka), idrka);
        }
        // setup drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // A wall-clock deadline: each round advances the looper by 50 ms and sleeps 20 ms of real
        // time for background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static StubServer.Row row(int id) {
        for (StubServer.Row r : STUB.rows) {
            if (r.id == id) {
                return r;
            }
        }
        // An unknown id fails at once instead of returning null.
        throw new IllegalArgumentException("no row " + id);
    }
}
