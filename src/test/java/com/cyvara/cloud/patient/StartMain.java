/*
 * Runs LaunchRun through JUnit with CloudServer listening on port 443 for the whole run. It prints
 * each failure's stack trace, stops the server, then prints how many tests passed and failed.
 */
package com.cyvara.cloud.patient;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.CloudServer;

/** README's start: the stand-in server, then the app in Robolectric from its manifest (LaunchRun). */
public class StartMain {

    public static void main(String[] args) throws Exception {
        CloudServer server = CloudServer.start(443);
        Result result = JUnitCore.runClasses(LaunchRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.out.println("start: " + (result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed");
        // The exit status is 0 only when every test passed, so a calling script can branch on it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
