package com.velvetor.almaaahad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the portal stub (stubs/portal.py) with fresh data before each test and stops it after;
 * the JVM reaches it through Surefire's hosts file and trust store settings.
 */
public class PortalStub extends ExternalResource {

    private Process process;

    @Override
    protected void before() throws IOException {
        String dir = System.getProperty("portal.dir");
        process = new ProcessBuilder("python3", System.getProperty("portal.stub"), dir)
                .redirectError(ProcessBuilder.Redirect.appendTo(new File(dir, "portal.log")))
                .start();
        // The stub prints its first line once it listens.
        if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() == null) {
            throw new IOException("the portal stub did not start: see " + dir + "/portal.log");
        }
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Freezes the stub for the given seconds, as a slow network would; it answers afterwards. */
    public void stall(int seconds) throws IOException, InterruptedException {
        String pid = String.valueOf(process.pid());
        new ProcessBuilder("kill", "-STOP", pid).start().waitFor();
        new ProcessBuilder("sh", "-c", "sleep " + seconds + "; kill -CONT " + pid).start();
    }

    /** Saves the user's id as login does. */
    public static void saveUser(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE)
                .edit().putString("id", id).commit();
    }

    /** Takes the screen that activity opened, and checks that it is the expected one. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper while the app's network threads work, until done holds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the portal's reply");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
