/*
 * Runs LaunchActivity's full create, start and resume cycle once under Robolectric, with
 * ApplicationLoader as the application. main turns the JUnit result into the process exit code.
 */
package org.telegram.messenger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telegram.ui.LaunchActivity;

/**
 * The app's start on this host, outside the test run: Robolectric creates the manifest's
 * Application, then the launcher activity is launched. Run by `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class StartApp {

    @Test
    public void launch() {
        // setup drives onCreate through onResume, so both AppBootstrap calls in LaunchActivity
        // run.
        Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    public static void main(String[] args) {
        // Exits with 0 only when every test in this class passed, and with 1 otherwise.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }
}
