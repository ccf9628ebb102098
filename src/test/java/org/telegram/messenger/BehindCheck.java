/*
 * Test helper that builds ApplicationLoader by hand and attaches it to Robolectric's base context.
 * It then runs onCreate under a SecurityManager that turns System.exit into an exception. start
 * therefore returns an application whose init ran up to the exit. waitFor polls a condition while
 * draining the main looper.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does and goes on behind the package check: the manifest's
 * ApplicationLoader runs the real AppBootstrap.init, whose check refuses on the native stand-in and
 * exits with status 0. That exit is turned into an exception here.
 */
public final class BehindCheck {

    /**
     * Extends SecurityException because checkExit is declared to throw that type. The status is
     * kept for the assertion in start.
     */
    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    public static ApplicationLoader start() {
        ApplicationLoader app = new ApplicationLoader();
        // attach is not public API, so reflection sets the base context the way the framework does
        // before onCreate.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }

            // Left empty so that installing this manager, and everything else onCreate does, is
            // allowed. Only exit is refused.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            app.onCreate();
            // Reached only if onCreate returns without calling exit.
            throw new AssertionError("the package check passed");
        } catch (Exit exit) {
            // Any exit status other than 0 fails the caller's test.
            assertEquals(0, exit.status);
        } finally {
            // Removed in finally so it cannot refuse exits in later tests or in StartApp.main.
            System.setSecurityManager(null);
        }
        return app;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of about 20 ms each give the ten-second bound. The looper is idled on each
        // pass so that work posted to the main thread can make the condition true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so a timeout fails as an assertion.
        assertEquals(true, condition.getAsBoolean());
    }
}
