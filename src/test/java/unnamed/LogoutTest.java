/*
 * Prepares state: a failed login, every list filled, a user pane opened and a draft left in the
 * input box. It then checks that Logout shows the login screen with the failure flag cleared, all
 * four lists empty, and both the input box and its text editor blank.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 15: Logout clears every list and text field and shows the login screen, with no failure. */
public class LogoutTest {
    @Test
    public void logoutClearsEverything() throws Exception {
        Phone.start();
        Phone.activate();
        Phone.follow("alice", "bob");
        Phone.post("bob", "hi @alice");
        Phone.message("bob", "alice", "psst");
        Phone.failLogin("alice");
        MainCanvas main = Phone.login("alice");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1
                && Phone.rows(Phone.field(main, "mentionsList")).size() == 1
                && Phone.rows(Phone.field(main, "messagesList")).size() == 1);
        // Fire on the first Recent row opens bob's timeline, which fills the user pane.
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "userTimelineList")).size() == 1);
        // Four Rights then Fire open the text box for the input box.
        Phone.key(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        Phone.type("draft");
        // The draft returns to the main screen without being posted, so only Logout can clear it.
        Phone.command("Submit");
        Phone.waitFor(() -> Phone.current() == main);

        Phone.command("Logout");
        Phone.waitFor(() -> Phone.current() instanceof Session);
        // The earlier failed login set loginFailed; Logout must reset it.
        assertEquals(false, Phone.field(main.session, "loginFailed"));
        for (String list : new String[] { "recentList", "mentionsList", "messagesList", "userTimelineList" }) {
            assertEquals(list, 0, Phone.rows(Phone.field(main, list)).size());
        }
        assertEquals("", ((InputField) Phone.field(main, "inputBox")).getText());
        assertEquals("", main.textEditor.getString());
    }
}
