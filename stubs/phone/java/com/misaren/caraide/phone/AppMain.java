package com.misaren.caraide.phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Stand-in for the phone: starts the stand-in servers, then the app under Robolectric from its
 * launcher intent (AppSession), reading commands from standard input until it ends.
 * Run it with `mvn -q test-compile exec:exec` (see README).
 */
public class AppMain {

    public static void main(String[] args) throws Exception {
        com.misaren.caraide.stubserver.StubServer.start();
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
