/*
 * Calls the XML parsers directly on hand-built API responses for statuses with their users, direct
 * messages and follower lists, plus the age text shown under each row. It checks entity decoding,
 * that a line break inside text is dropped, and that each status keeps its own user. It also
 * checks how the age reads from seconds up to hours, and past that range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

/** The XML parsers the fetch tasks rest on, and the age shown under each row. */
public class ParsersTest {
    private static String status(String text, String name) {
        return "<status>\n<created_at>Mon Jan 05 15:04:09 +0000 2026</created_at>\n<id>7</id>\n" + text
                + "\n<source>web</source>\n<user>\n<id>1</id>\n<name>Full " + name + "</name>\n<screen_name>" + name
                + "</screen_name>\n<profile_image_url>http://h/" + name + ".png</profile_image_url>\n</user>\n</status>\n";
    }

    @Test
    public void statusesDecodeEntitiesJoinLinesAndPairEachWithItsUser() {
        Vector<?> statuses = TweetScreen.parseStatuses("<statuses type=\"array\">\n"
                + status("<text>caf&#233; &lt;b&gt; &quot;x&quot; &apos;y&apos; &amp; z</text>", "bob")
                + status("<text>first line\nsecond line</text>", "carol") + "</statuses>\n");
        assertEquals(2, statuses.size());
        Status first = (Status) statuses.get(0), second = (Status) statuses.get(1);
        // The numeric entity and the named ones are each decoded once, so &amp; becomes a plain &
        // and is not decoded again.
        assertEquals("caf\u00e9 <b> \"x\" 'y' & z", first.getText());
        assertEquals("bob http://h/bob.png", first.getUser().getScreenName() + " " + first.getUser().getProfileImageUrl());
        // The newline inside the text is removed, not replaced by a space.
        assertEquals("first linesecond line", second.getText());
        assertEquals("carol", second.getUser().getScreenName());
        // A fixed past time is shown as 12-hour clock time and month: 15:04:09 gives 3:04:09 PM
        // Jan, with day and year dropped.
        assertEquals("3:04:09 PM Jan", first.getCreatedAt());
    }

    @Test
    public void directMessagesAndFollowers() {
        Vector<?> messages = TweetScreen.parseDirectMessages("<direct-messages>\n<direct_message>\n<id>3</id>\n"
                + "<text>hi</text>\n<created_at>Tue Feb 03 00:07:05 +0000 2026</created_at>\n<sender_screen_name>bob"
                + "</sender_screen_name>\n<recipient_screen_name>alice</recipient_screen_name>\n</direct_message>\n"
                + "</direct-messages>\n");
        DirectMessage message = (DirectMessage) messages.get(0);
        // 00:07:05 shows as 12:07:05 AM, so the midnight hour reads as 12.
        assertEquals("bob: hi, 12:07:05 AM Feb", message.getSender() + ": " + message.getText() + ", " + message.getDate());

        Vector<?> users = TweetScreen.parseUsers("<users>\n<user>\n<id>2</id>\n<name>Carol Example</name>\n"
                + "<screen_name>carol</screen_name>\n</user>\n<user>\n<name>Dave D</name>\n<screen_name>dave</screen_name>\n"
                + "</user>\n</users>\n");
        // Users parse to their screen names in order, whether or not an id element is present.
        assertEquals("[carol, dave]", users.toString());
    }

    /**
     * Formats a time that many seconds ago in the API's date pattern and the given zone, so the
     * age must come out the same whatever the offset.
     */
    private static String createdSecondsAgo(long seconds, String zone) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void ageIsMinutesOrHoursWithinADayThenTimeAndMonth() {
        // Ten seconds reads as under a minute.
        assertEquals("less than a minute ago", TwitterUser.formatCreatedAt(createdSecondsAgo(10, "UTC")));
        // Ninety seconds reads as about 1 minute, singular, so partial minutes are cut off rather
        // than rounded.
        assertEquals("about 1 minute ago", TwitterUser.formatCreatedAt(createdSecondsAgo(90, "UTC")));
        // 5 min 5 s in a GMT-03:30 string and 3 h 5 s in GMT+02:00 come out as whole minutes and
        // hours, so the offset is applied before the difference is taken.
        assertEquals("about 5 minutes ago", TwitterUser.formatCreatedAt(createdSecondsAgo(5 * 60 + 5, "GMT-03:30")));
        assertEquals("about 3 hours ago", TwitterUser.formatCreatedAt(createdSecondsAgo(3 * 3600 + 5, "GMT+02:00")));
        // Outside the minutes-and-hours range, the age falls back to clock time and month.
        assertEquals("12:00:00 PM Mar", TwitterUser.formatCreatedAt("Sun Mar 01 12:00:00 +0000 2026"));
    }
}
