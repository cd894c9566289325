/*
 * Checks following in two ways. First alice, who mentioned bob, opens bob's timeline from her
 * Recent row and follows him; after Refresh his status joins her Recent list. Then Follow
 * Acme-Apps puts acme_apps's status into her friends timeline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: Follow User on a user opened from an @mention, and Follow Acme-Apps. */
public class FollowTest {
    @Test
    public void followedUsersStatusesJoinTheTimeline() throws Exception {
        Phone.start();
        Phone.activate();
        Phone.post("bob", "from bob");
        Phone.post("acme_apps", "from acme");
        Phone.post("alice", "hello @bob");
        MainCanvas main = Phone.login("alice");
        // Before any follow, Recent holds only alice's own status.
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1);

        // LIST_DOWN moves the selection from the author name to the @bob mention, and Fire opens
        // bob's timeline in the user pane.
        Phone.key(Phone.LIST_DOWN, Phone.FIRE);
        DirectMessageList user = (DirectMessageList) Phone.field(main, "userTimelineList");
        Phone.waitFor(() -> Phone.rows(user).size() == 1 && !(Boolean) Phone.field(main, "overlayVisible"));
        Phone.command("Follow User");
        Phone.waitFor(() -> !(Boolean) Phone.field(main, "overlayVisible"));
        Phone.command("Refresh");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 2
                && !(Boolean) Phone.field(main, "overlayVisible"));
        // Index 1 holds bob's older status, below alice's newer one.
        assertEquals("from bob", ((Tweet) Phone.rows(Phone.field(main, "recentList")).get(1)).getText());

        Phone.command("Follow Acme-Apps");
        // Checked on the server's friends timeline, since the phone is not refreshed here.
        Phone.waitFor(() -> Phone.api("alice", "GET", "statuses/friends_timeline.xml", null).contains("from acme"));
    }
}
