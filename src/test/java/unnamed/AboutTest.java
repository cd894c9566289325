/*
 * Logs in as alice and opens About. It checks that the about screen holds a badge image, then
 * expects Back to return to the same main screen object.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Job 14: About shows the about panel and Back returns. */
public class AboutTest {
    @Test
    public void aboutOpensAndBackReturns() throws Exception {
        Phone.start();
        Phone.activate();
        MainCanvas main = Phone.login("alice");

        Phone.command("About");
        assertNotNull(Phone.field(Phone.waitFor(() -> Phone.current() instanceof AboutScreen), "badgeImage"));
        Phone.command("Back");
        Phone.waitFor(() -> Phone.current() == main);
    }
}
