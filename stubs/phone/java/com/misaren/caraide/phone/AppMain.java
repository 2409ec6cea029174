package com.misaren.caraide.phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone: starts the stand-in servers, then the app's process, which runs the app under
 * Robolectric from its launcher intent (AppSession) and reads commands from standard input until it ends.
 * The process is a JVM of its own, so that `restart` ends it and starts a new one with the app's stored data
 * (kept in target/phone-data between the two) while the servers go on.
 * Run it with `mvn -q test-compile exec:exec` (see README).
 */
public class AppMain {

    /** The exit code with which the app's process asks for a new one. */
    static final int RESTART = 3;
    static final String DATA = "phone.data";

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--process")) {
            Result result = new JUnitCore().run(AppSession.class);
            for (Failure failure : result.getFailures()) {
                System.err.println(failure.getTrace());
            }
            System.exit(Boolean.getBoolean("phone.restart") ? RESTART : result.wasSuccessful() ? 0 : 1);
        }
        com.misaren.caraide.stubserver.StubServer.start();
        File data = new File("target/phone-data").getAbsoluteFile();
        // Stored data is wiped at each start of the phone, so the app always begins as newly
        // installed and only a restart within one run keeps it; a real phone keeps an app's data
        // until the app is uninstalled.
        deleteAll(data);
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-D" + DATA + "=" + data);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(AppMain.class.getName());
        command.add("--process");
        int code;
        // the process reads the same standard input, a byte at a time, so nothing is lost across a restart
        while ((code = new ProcessBuilder(command).inheritIO().start().waitFor()) == RESTART) {
            System.out.println("[phone] the app's process ends and starts again");
        }
        System.out.println("[phone] the app's process ended");
        System.exit(code);
    }

    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
