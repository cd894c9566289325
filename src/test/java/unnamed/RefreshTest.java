/*
 * Checks that Refresh fetches Recent again. A status bob posts after alice logs in appears only
 * after Refresh, at the top, and the overlay is hidden once the fetch is done.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: Refresh fetches Recent again and the loading overlay goes away. */
public class RefreshTest {
    @Test
    public void refreshShowsTheNewStatusAndHidesTheOverlay() throws Exception {
        Phone.start();
        Phone.activate();
        Phone.follow("alice", "bob");
        Phone.post("bob", "earlier");
        MainCanvas main = Phone.login("alice");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1);
        // Posted after the first fetch, so only a refetch can show it.
        Phone.post("bob", "later");

        Phone.command("Refresh");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 2
                && !(Boolean) Phone.field(main, "overlayVisible"));
        // Index 0 is the newest status.
        assertEquals("later", ((Tweet) Phone.rows(Phone.field(main, "recentList")).get(0)).getText());
    }
}
