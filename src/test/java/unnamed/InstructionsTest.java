/*
 * Opens Instructions from the main screen and checks that the help text was loaded from its start.
 * It then scrolls and expects Back to return to the main screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: Instructions shows /ins.txt, scrolls with Up and Down, and Back returns. */
public class InstructionsTest {
    @Test
    public void instructionsShowTheHelpTextAndScroll() throws Exception {
        Phone.start();
        Phone.activate();
        MainCanvas main = Phone.login("alice");

        Phone.command("Instructions");
        InstructionsScreen help = (InstructionsScreen) Phone.waitFor(() -> Phone.current() instanceof InstructionsScreen);
        assertTrue(((String) Phone.field(help, "text")).startsWith("Login\n"));
        // Two Downs and one Up take the scroll position from 0 to 1, one step per key.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals(1, Phone.field(help, "scrollPosition"));
        Phone.command("Back");
        Phone.waitFor(() -> Phone.current() == main);
    }
}
