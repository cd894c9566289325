/*
 * Checks posting. Text containing &, =, % and + is typed into the input box and posted unchanged
 * by Fire on Update, as read from alice's timeline through bob's account. After Refresh it heads
 * her Recent list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: the input box's text, typed in the status box, is posted by Fire on Update. */
public class PostTest {
    @Test
    public void statusIsPostedWholeAndHeadsRecentAfterRefresh() throws Exception {
        Phone.start();
        Phone.activate();
        MainCanvas main = Phone.login("alice");

        // Three Rights from Recent reach the input box, and Fire opens its text box.
        Phone.key(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        Phone.type("tea & cake = 100% + more");
        Phone.command("Submit");
        Phone.waitFor(() -> Phone.current() == main);
        // Fire on the main screen presses Update, which posts the input box's text.
        Phone.key(Phone.FIRE);
        // The API answers in XML, so & appears as &amp;; the other characters show that the
        // encoding kept them intact.
        Phone.waitFor(() -> Phone.api("bob", "GET", "statuses/user_timeline.xml?screen_name=alice", null)
                .contains("<text>tea &amp; cake = 100% + more</text>"));

        Phone.command("Refresh");
        Phone.waitFor(() -> Phone.rows(Phone.field(main, "recentList")).size() == 1);
        assertEquals("tea & cake = 100% + more", ((Tweet) Phone.rows(Phone.field(main, "recentList")).get(0)).getText());
    }
}
