/*
 * Checks rules under the screens on one running phone, logged in once as alice for every test. It
 * covers the four-digit activation key and how it is read from stored digits, line wrapping, and
 * how each of the four list views steps through names, links and mentions. It also covers the
 * stored login records, and shows that a 401 from any API call returns to the login screen marked
 * failed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules under the screens, on the running phone: code, wrapping, link stepping, stored login, 401s. */
public class ScreenRulesTest {
    /**
     * Shared by all tests; the 401 test uses its controller and its session.
     */
    private static MainCanvas main;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.start();
        Phone.activate();
        main = Phone.login("alice");
    }

    /**
     * Item 1 of the code form shows the key that generateCode produced.
     */
    private static String key(AuthManager manager) {
        return ((StringItem) manager.buildCodeForm().get(1)).getText();
    }

    @Test
    public void activationKeyIsFourDigitsAndReadBackFromItsStoredDigits() throws Exception {
        // Two hundred freshly made keys must each fall between 1000 and 9999, so none has fewer
        // than four digits.
        for (int i = 0; i < 200; i++) {
            AuthManager manager = new AuthManager("key-" + i);
            manager.generateCode();
            int key = Integer.parseInt(key(manager));
            assertTrue(String.valueOf(key), key >= 1000 && key <= 9999);
        }
        // Records 1 to 4 are filler, so the digits 1, 0, 0, 5 land in record 5; the key read back
        // is those digits in order, 1005.
        RecordStore store = RecordStore.openRecordStore("stored", true);
        for (int i = 0; i < 4; i++) store.addRecord(new byte[] { 0 }, 0, 1);
        store.addRecord(new byte[] { 1, 0, 0, 5 }, 0, 4);
        AuthManager manager = new AuthManager("stored");
        manager.generateCode();
        assertEquals("1005", key(manager));
    }

    /**
     * Wraps text at the pixel width of widthOf in the medium system font and collects every line.
     */
    private static List<String> wrap(String text, String widthOf) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        List<String> lines = new ArrayList<>();
        for (TextWrapper w = new TextWrapper(font, text, font.stringWidth(widthOf)); w.hasMoreElements(); ) {
            lines.add((String) w.nextElement());
        }
        return lines;
    }

    @Test
    public void wrapperBreaksAtTheLastSpaceAtNewlinesAndInsideALongWord() {
        // The width fits "aaa bbb c", so the break falls at the last space before the overflow,
        // and that space appears on neither line.
        assertEquals("[aaa bbb, ccc ddd]", wrap("aaa bbb ccc ddd", "aaa bbb c").toString());
        // A newline breaks the line even though the whole text would fit.
        assertEquals("[one, two]", wrap("one\ntwo", "one two three").toString());
        // A word wider than the line is split across several lines without losing any characters.
        List<String> pieces = wrap("abcdefghijklmnopqrstuvwxyz", "abcdefgh");
        assertTrue(pieces.toString(), pieces.size() > 2);
        assertEquals("abcdefghijklmnopqrstuvwxyz", String.join("", pieces));
    }

    /** The four lists of the main screen, each with the names of its next, selected and clear methods. */
    private static Object[][] lists() {
        // The four views use different method names for the same next, selected and clear roles;
        // each is built 200 by 200.
        return new Object[][] {
            { new TweetItemRenderer(200, 200), "nextLink", "getSelectedText", "clearItems" },
            { new TweetView(200, 200), "nextLink", "getSelectedText", "clear" },
            { new TweetScreen(200, 200), "selectNext", "getSelectedText", "clear" },
            { new DirectMessageList(200, 200), "advance", "getSelectedLink", "clear" } };
    }

    @Test
    public void eachListStepsToALinkWholeAndToAMentionAtTheEnd() throws Exception {
        for (Object[] list : lists()) {
            Object view = list[0];
            // One status holds an author, a link and a mention. Stepping goes bob, the whole URL,
            // dave without the @, then back to bob.
            view.getClass().getMethod("addItem", Tweet.class).invoke(view, new Tweet("bob", "see http://x.example/a @dave", "now"));
            Method next = view.getClass().getMethod((String) list[1]), selected = view.getClass().getMethod((String) list[2]);
            List<Object> steps = new ArrayList<>();
            steps.add(selected.invoke(view));
            for (int i = 0; i < 3; i++) {
                next.invoke(view);
                steps.add(selected.invoke(view));
            }
            assertEquals(view.getClass().getSimpleName(), "[bob, http://x.example/a, dave, bob]", steps.toString());
        }
    }

    @Test
    public void eachListStepsPastATrailingAtAndStartsAtTheTopAfterClear() throws Exception {
        for (Object[] list : lists()) {
            Object view = list[0];
            Method add = view.getClass().getMethod("addItem", Tweet.class), selected = view.getClass().getMethod((String) list[2]);
            // A lone trailing @ is not a mention, so one step moves past the first row to carol.
            add.invoke(view, new Tweet("bob", "mail me @", "now"));
            add.invoke(view, new Tweet("carol", "hi", "now"));
            view.getClass().getMethod((String) list[1]).invoke(view);
            String name = view.getClass().getSimpleName();
            assertEquals(name, "carol", selected.invoke(view));
            // After clear and a new row, the selection is back at the top row's author.
            view.getClass().getMethod((String) list[3]).invoke(view);
            add.invoke(view, new Tweet("dave", "x", "now"));
            assertEquals(name, "dave", selected.invoke(view));
        }
    }

    @Test
    public void loginRecordsOfTheLastLoginAreReadBack() {
        // The login before the tests stored alice's name and password.
        LabelButton.saveFirstRecord("bob");
        // Saving replaces those records, so the loads return bob's pair.
        LabelButton.saveSecondRecord("bob-pass");
        assertEquals("bob bob-pass", LabelButton.loadFirstRecord() + " " + LabelButton.loadSecondRecord());
    }

    @Test
    public void a401FromEachCallReturnsToTheLoginScreenWithTheFailure() throws Exception {
        // The navigator the main screen uses, so each client reports its failure to the real
        // screens.
        Main.Navigator navigator = (Main.Navigator) Phone.field(main, "controller");
        String[] fetches = { "fetchHomeTimeline", "fetchMentions", "fetchDirectMessages", "fetchUserTimeline", "fetchFollowers",
            "postUpdate", "sendDirectMessage", "follow" };
        for (String fetch : fetches) {
            // Each round resets the shown screen and the failure flag, so the wait below sees only
            // this call's 401.
            Phone.display().setCurrent(main);
            main.session.setLoginFailed(false);
            Phone.waitFor(() -> Phone.current() == main);
            // A fresh client with a wrong password, so each call is refused with 401.
            TwitterClient client = new TwitterClient(navigator, "alice", "wrong");
            // Calls that take arguments are made directly; the three plain fetches are made by
            // reflection.
            if (fetch.equals("fetchUserTimeline")) client.fetchUserTimeline("bob");
            else if (fetch.equals("fetchFollowers")) client.fetchFollowers(0);
            else if (fetch.equals("postUpdate")) client.postUpdate("hi");
            else if (fetch.equals("sendDirectMessage")) client.sendDirectMessage("bob", "hi");
            else if (fetch.equals("follow")) client.follow("bob");
            else TwitterClient.class.getMethod(fetch).invoke(client);
            // Passes only when this call's 401 switched to the session screen and set loginFailed.
            Phone.waitFor(() -> Phone.current() == main.session && (Boolean) Phone.field(main.session, "loginFailed"));
        }
    }
}
