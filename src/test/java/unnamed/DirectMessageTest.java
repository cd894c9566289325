/*
 * Checks the direct-message path end to end. Three users follow alice; she opens Send Direct
 * Message, picks a recipient from a paged follower list, types a text and submits. The API then
 * lists that text among carol's direct messages.
 */
package unnamed;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Job 12: a direct message to a follower picked from the list, paged through, reaches that user's messages. */
public class DirectMessageTest {
    @Test
    public void messageToAPickedFollowerArrives() throws Exception {
        Phone.start();
        Phone.activate();
        Phone.follow("bob", "alice");
        Phone.follow("carol", "alice");
        Phone.follow("acme_apps", "alice");
        MainCanvas main = Phone.login("alice");

        Phone.command("Send Direct Message");
        Phone.waitFor(() -> Phone.current() instanceof ReplyScreen);
        // Fire on the reply screen is expected to open the follower list, which is recognised by
        // its first row.
        Phone.key(Phone.FIRE);
        // The stand-in's pages hold two followers: bob and carol, then acme_apps.
        Phone.waitFor(() -> Phone.current() instanceof List && ((List) Phone.current()).getString(0).equals("bob"));
        Phone.command("Next Page");
        Phone.waitFor(() -> ((List) Phone.current()).getString(0).equals("acme_apps"));
        Phone.command("Prev Page");
        Phone.waitFor(() -> ((List) Phone.current()).getString(1).equals("carol"));
        // Index 1 of the first page is carol, so she becomes the recipient.
        Phone.select(1);
        Phone.waitFor(() -> Phone.current() instanceof ReplyScreen);
        // Down then Fire is expected to open the text box for the message body, which type() then
        // fills.
        Phone.key(Phone.DOWN, Phone.FIRE);
        Phone.type("see you at 5");
        Phone.command("Submit");
        Phone.waitFor(() -> Phone.current() instanceof ReplyScreen);
        // Down then Fire again sends the message, after which the main screen returns.
        Phone.key(Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> Phone.current() == main);
        Phone.waitFor(() -> Phone.api("carol", "GET", "direct_messages.xml", null).contains("<text>see you at 5</text>"));
    }
}
