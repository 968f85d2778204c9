package com.torrovio.ump.tube.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Start the app" from a shell: runs {@link AppLauncher} in Robolectric's sandbox. */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the screens are drawn each frame, as on a device, so view animations run through and end (a pulled list's refresh starts at its end)
        System.setProperty("robolectric.useRealDrawTraversals", "true");
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit status is 0 only when every test passed; System.exit also stops any threads the run
        // left behind.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
