/*
 * Checks Reply on bob's status in Recent. The status box opens holding @bob, the edited text is
 * posted, and bob's mentions then hold it with alice as the author.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 10: Reply opens the status box holding @name; posting it mentions that user. */
public class ReplyTest {
    @Test
    public void replyStartsWithTheNameAndIsPosted() throws Exception {
        Phone.start();
        Phone.activate();
        Phone.follow("alice", "bob");
        Phone.post("bob", "anyone there?");
        MainCanvas main = Phone.login("alice");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1);

        // Reply acts on the selected Recent row, which is bob's only status.
        Phone.command("Reply");
        TextBox box = (TextBox) Phone.waitFor(() -> Phone.current() instanceof TextBox);
        assertEquals("@bob", box.getString());
        box.setString("@bob yes");
        Phone.command("Submit");
        Phone.waitFor(() -> Phone.current() == main);
        // Fire on the main screen posts the text from the input box.
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.api("bob", "GET", "statuses/mentions.xml", null).contains("@bob yes"));
        // The mention's user screen name shows that alice wrote it.
        assertTrue(Phone.api("bob", "GET", "statuses/mentions.xml", null).contains("<screen_name>alice</screen_name>"));
    }
}
