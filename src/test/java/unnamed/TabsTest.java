/*
 * Seeds follows, two posts and a direct message, then logs in as alice and waits for the Recent,
 * Mentions and Messages lists to fill. It checks the first row of each list and the name, text and
 * age of the timeline row. It then steps between tabs with left and right keys and between a row's
 * parts with the list keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

/** Job 5: Recent, Mentions and Messages, and stepping through the rows and their links. */
public class TabsTest {
    @Test
    public void tabsShowTimelineMentionsAndMessagesWithNamesTextAndAge() throws Exception {
        // A phone east of Greenwich: the age still counts from the post's own time and offset.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        Phone.start();
        Phone.activate();
        Phone.follow("alice", "bob");
        Phone.post("bob", "hi @alice see http://x.example/y");
        Phone.post("carol", "@alice hello");
        Phone.message("bob", "alice", "psst");
        MainCanvas main = Phone.login("alice");
        Vector<?> recent = Phone.rows(Phone.field(main, "recentList"));
        Vector<?> mentions = Phone.rows(Phone.field(main, "mentionsList"));
        Vector<?> messages = Phone.rows(Phone.field(main, "messagesList"));
        // Alice follows only bob, so carol's post reaches Mentions but not Recent; both posts
        // contain @alice, which gives Mentions two rows.
        Phone.waitFor(() -> recent.size() == 1 && mentions.size() == 2 && messages.size() == 1);

        Tweet status = (Tweet) recent.get(0);
        assertEquals("bob: hi @alice see http://x.example/y, less than a minute ago",
                status.getScreenName() + ": " + status.getText() + ", " + status.getDate());
        // Carol posted after bob, so carol in the first row means the newest post comes first.
        assertEquals("carol", ((Tweet) mentions.get(0)).getScreenName());
        assertEquals("psst", ((Tweet) messages.get(0)).getText());

        Phone.key(Phone.RIGHT);
        assertEquals(1, Phone.field(main, "tabIndex"));
        Phone.key(Phone.RIGHT);
        assertEquals(2, Phone.field(main, "tabIndex"));
        // The two left presses return from tab 2 to tab 0, Recent, so the list key acts on
        // recentList.
        Phone.key(Phone.LEFT, Phone.LEFT, Phone.LIST_DOWN);
        TweetItemRenderer list = (TweetItemRenderer) Phone.field(main, "recentList");
        assertEquals("alice", list.getSelectedText());
        Phone.key(Phone.LIST_DOWN);
        assertEquals("http://x.example/y", list.getSelectedText());
        // Going up from the link selects bob, the author, not the mention alice that the first
        // step down reached.
        Phone.key(Phone.LIST_UP);
        assertEquals("bob", list.getSelectedText());
    }
}
