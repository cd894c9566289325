package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Job 6: Fire on a name opens that user's timeline, with picture, name and Follow User. */
public class OpenUserTest {
    @Test
    public void fireOnANameOpensThatUsersTimeline() throws Exception {
        Phone.start();
        Phone.activate();
        Phone.follow("alice", "bob");
        Phone.follow("alice", "carol");
        Phone.post("carol", "hey");
        Phone.post("bob", "first");
        Phone.post("bob", "second");
        MainCanvas main = Phone.login("alice");
        // Recent lists newest first: bob's "second", bob's "first", then carol's "hey".
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 3);

        // Fire on the first row's name opens bob's pane, tab 3, with only his two statuses, newest
        // first.
        Phone.key(Phone.FIRE);
        DirectMessageList user = (DirectMessageList) Phone.field(main, "userTimelineList");
        Phone.waitFor(() -> Phone.rows(user).size() == 2 && !(Boolean) Phone.field(main, "overlayVisible"));
        assertEquals(3, Phone.field(main, "tabIndex"));
        assertEquals("second", ((Tweet) Phone.rows(user).get(0)).getText());
        assertEquals("bob", Phone.field(user, "title"));
        assertNotNull(Phone.field(user, "image"));
        Phone.command("Follow User"); // fails unless the pane offers it

        // Down to bob's second row, then carol's one row from Recent: her pane starts at its top.
        Phone.key(Phone.LIST_DOWN, Phone.RIGHT, Phone.LIST_DOWN, Phone.LIST_DOWN, Phone.FIRE);
        Phone.waitFor(() -> Phone.rows(user).size() == 1 && !(Boolean) Phone.field(main, "overlayVisible"));
        // The selection starts at carol's name, the first link of her pane's top row.
        assertEquals("carol", user.getSelectedLink());
    }
}
