// Stand-in for the app's backend: starts the stand-in server once per test JVM, before the first
// test runs (registered with surefire as a JUnit listener).
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        try {
            StandInServer.startOnce();
        } catch (RuntimeException e) {
            System.err.println("[standin] could not start: " + e);
            throw e;
        }
    }
}
