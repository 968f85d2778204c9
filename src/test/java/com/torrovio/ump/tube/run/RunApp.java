package com.torrovio.ump.tube.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Start the app" from a shell: runs {@link AppLauncher} (or -Dapp.driver's class) in Robolectric's sandbox. */
public final class RunApp {
    public static void main(String[] args) throws ClassNotFoundException {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Class.forName(System.getProperty("app.driver", AppLauncher.class.getName())));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
