/*
 * Checks login. A wrong password first leaves the login screen marked failed. The right one then
 * opens the main screen titled with the user and fills Recent, Mentions and Messages with one row
 * each. After a restart, the login screen shows the stored name and password.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 4: a wrong password returns with the failure; the right one fills the lists and is remembered. */
public class LoginTest {
    @Test
    public void wrongPasswordFailsRightOneFillsTheListsAndIsRemembered() throws Exception {
        Phone.start();
        Phone.activate();
        // alice follows bob so that his mention of her appears in both Recent and Mentions.
        Phone.follow("alice", "bob");
        Phone.post("bob", "hello @alice");
        Phone.message("bob", "alice", "psst");

        Phone.failLogin("alice");

        MainCanvas main = Phone.login("alice");
        assertEquals("alice", Phone.field(Phone.field(main, "titleBar"), "title"));
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1
                && Phone.rows(Phone.field(main, "mentionsList")).size() == 1
                && Phone.rows(Phone.field(main, "messagesList")).size() == 1);

        // Restarting the MIDlet must read the remembered login back into the two text fields.
        Phone.restart();
        Session login = (Session) Phone.current();
        assertEquals("alice", ((InputField) Phone.field(login, "usernameField")).getText());
        assertEquals("alice-pass", ((InputField) Phone.field(login, "passwordField")).getText());
    }
}
