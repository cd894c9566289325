/*
 * Checks that Fire on a link in a status asks the emulator to open the complete address, query
 * string included. The request is captured by a listener on the emulator's message output.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** Job 8: Fire on an http link asks the phone to open that exact address. */
public class OpenLinkTest {
    @Test
    public void fireOnALinkOpensItWhole() throws Exception {
        List<String> requests = new Vector<>();
        // Every message the emulator reports is recorded; the first is expected to be the open
        // request.
        Message.addListener((level, title, text, thrown) -> requests.add(text));
        Phone.start();
        Phone.activate();
        Phone.post("alice", "read http://x.example/page?a=1");
        MainCanvas main = Phone.login("alice");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1);

        // LIST_DOWN steps from the author name to the link in the text.
        Phone.key(Phone.LIST_DOWN, Phone.FIRE);
        Phone.waitFor(() -> !requests.isEmpty());
        assertTrue(requests.get(0), requests.get(0).endsWith(" URL: http://x.example/page?a=1"));
    }
}
