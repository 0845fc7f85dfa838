/*
 * Gives each Robolectric test a new ShopServer, started before the test and closed after it, and
 * undoes the process-wide state that a relaunch leaves. await keeps idling the main looper with
 * short sleeps, so replies that arrive on network threads get posted and handled; it fails after
 * ten seconds. reply builds on await and waits for an observable's first value or error.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Tests of the app as Robolectric starts it, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    /** The crash handler before the test launches the app again. */
    protected final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void startServer() throws IOException {
        // The arguments are the account and password the server accepts and the version it offers;
        // tests log in with these and expect an update to version 13.
        server = new ShopServer("manager", "secret", 13).start();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    /** A returning launch installs a crash handler and a pusher, which outlive the test. */
    @After
    public void restoreProcess() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        InitApp.pusher = null;
    }

    /** Launches the app again, as a new process would, with nothing stored by hand. */
    protected void relaunch() {
        RuntimeEnvironment.getApplication().onCreate();
        server.pointAppHere();
    }

    /** Runs the main looper until the condition holds, while replies come from the network. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested before the deadline, so a condition met on the last pass
            // still succeeds.
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The parsed reply that the observable delivers. */
    protected static <T> T reply(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        // Counting errors too lets a failed request end the wait; assertNoErrors then reports that
        // failure instead of a timeout.
        await(() -> observer.valueCount() + observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
