/*
 * Checks that Exit hands the emulator back to its launcher from three screens: the activation
 * form, the login screen once activated, and the main screen after login. Start relaunches the
 * MIDlet between checks.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Job 16: Exit on the activation form, the login screen and the main screen ends the MIDlet. */
public class ExitTest {
    /**
     * Success means the emulator's current MIDlet has become the Launcher.
     */
    private static void exitEndsTheMidlet() throws Exception {
        Phone.command("Exit");
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    @Test
    public void exitEndsTheMidletOnEachScreen() throws Exception {
        Phone.start();
        exitEndsTheMidlet();
        Phone.command("Start");
        Phone.waitFor(() -> "Activation Required".equals(Phone.current().getTitle()));

        Phone.activate();
        exitEndsTheMidlet();
        Phone.command("Start");
        Phone.login("alice");
        exitEndsTheMidlet();
        // The title confirms that the launcher's own screen is showing, not only that it is the
        // current MIDlet.
        assertTrue(Phone.current().getTitle().equals("Launcher"));
    }
}
