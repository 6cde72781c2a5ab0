package com.belnevia.shsxy;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** java -cp <test class path> com.belnevia.shsxy.RunApp [commands-file]: runs AppLauncher (see there). */
public final class RunApp {
    public static void main(String[] args) {
        // A system property reaches the sandbox; a static field would not (classes load again there).
        if (args.length > 0) System.setProperty("app.commands", args[0]);
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) f.getException().printStackTrace();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
