package unnamed;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import apistub.ApiServer;

/**
 * Test helper: runs the MIDlet Main.Twitter in MicroEmulator's Headless host inside the test JVM,
 * against the API stand-in on a free port, and drives it as a user: keys, commands, text.
 */
final class Phone {
    /**
     * Digit keys of a phone keypad: 2 up, 4 left, 5 fire, 6 right, 8 down; 3 and 9 step the
     * selection through a list's links.
     */
    static final int UP = '2', LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8', LIST_UP = '3', LIST_DOWN = '9';

    /**
     * Set by start; api calls and the MIDlet, through api.root, both reach this server.
     */
    static ApiServer api;
    /** The classes of the screens shown while the MIDlet started. */
    static final List<Class<?>> started = new Vector<>();

    /** Starts the stand-in and the MIDlet; returns once the first screen after the splash shows. */
    static void start() throws Exception {
        // Port 0 lets it take a free port; the users and their passwords come from
        // stubs/users.txt.
        api = new ApiServer(0, "stubs/users.txt");
        // The MIDlet takes its API address from this property, so it has to be set before boot
        // starts.
        System.setProperty("api.root", api.root());
        // The system class loader lets tests cast screens to the MIDlet's classes; records are
        // kept only in memory.
        Thread boot = new Thread(() -> Headless.main(new String[] {
                "--usesystemclassloader", "--rms", "memory", "Main.Twitter" }));
        boot.start();
        // Polls up to 15 s, recording each new screen class; stops once boot has returned and a
        // screen other than the splash shows.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            Displayable d = MIDletBridge.getMIDletAccess() == null ? null : current();
            // A class is added only when it differs from the last, so a screen that stays shown is
            // listed once.
            if (d != null && (started.isEmpty() || started.get(started.size() - 1) != d.getClass())) started.add(d.getClass());
            if (!boot.isAlive() && d != null && !(d instanceof SplashCanvas)) break;
        }
        // The emulator's launcher lists the MIDlet, so that it can be started again after Exit.
        Launcher.addMIDletEntry(new MIDletEntry("Q-Twitter", Main.Twitter.class));
    }

    /** The test stores the activated state itself, then starts the MIDlet again. */
    static void activate() throws Exception {
        // The first byte 1 in record 2 marks the phone as activated; the restart lets the MIDlet
        // start from that state.
        RecordStore.openRecordStore("Q-Twitter", false).setRecord(2, new byte[] { 1 }, 0, 1);
        restart();
    }

    /** Exit, then Start on the emulator's launcher; returns when the MIDlet shows its first screen. */
    static void restart() throws Exception {
        command("Exit");
        // Start is offered only once the Launcher MIDlet is current and its screen shows.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher && current().getTitle().equals("Launcher"));
        command("Start");
        // The first screen is the login screen when activated, the activation form when not.
        waitFor(() -> current() instanceof Session || "Activation Required".equals(current().getTitle()));
    }

    /** Types the name and password into the login screen's text boxes and presses Login. */
    static void enter(String user, String password) throws Exception {
        waitFor(() -> current() instanceof Session);
        // Two Ups reach the name field; Fire opens its text box.
        key(UP, UP, FIRE);
        type(user);
        command("Submit");
        // Down and Fire open the password box; the last Down and Fire press Login.
        key(DOWN, FIRE);
        type(password);
        command("Submit");
        key(DOWN, FIRE);
    }

    /**
     * Logs in with a wrong password and waits for the failure; then a moment more, since each of the
     * three fetches shows the login screen again when its 401 comes.
     */
    static void failLogin(String user) throws Exception {
        enter(user, "wrong");
        waitFor(() -> current() instanceof Session && (Boolean) field(current(), "loginFailed"));
        Thread.sleep(500);
    }

    /** Logs in as a user of stubs/users.txt and waits until the overlay is gone. */
    static MainCanvas login(String user) throws Exception {
        enter(user, user + "-pass");
        // Returns only when the main screen shows and its loading overlay has gone.
        return (MainCanvas) waitFor(() -> current() instanceof MainCanvas && !(Boolean) field(current(), "overlayVisible"));
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases each key on the current screen, and waits until each is handled. */
    static void key(int... codes) throws Exception {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
            sync();
        }
    }

    /** Chooses the command of that label among those the current screen offers. */
    static void command(String label) throws Exception {
        Displayable d = current();
        // getCommands is reached by reflection, since the test cannot call it directly.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(d)) {
            if (((Command) c).getLabel().equals(label)) {
                // Sent through the display with the screen the command came from, as a real press
                // would be.
                display().commandAction((Command) c, d);
                sync();
                return;
            }
        }
        // Fails at once if the current screen offers no command with that label.
        fail("no command " + label + " on " + d);
    }

    /** Picks a row of the current list. */
    static void select(int index) throws Exception {
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        // Selecting alone does nothing; SELECT_COMMAND is sent as a user's select would send it.
        list.setSelectedIndex(index, true);
        display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
        sync();
    }

    static void type(String text) throws Exception {
        // Waits for the text box that a Fire opened; the text replaces its content, and Submit is
        // left to the caller.
        waitFor(() -> current() instanceof TextBox);
        ((TextBox) current()).setString(text);
    }

    /** Waits until the events queued on the display so far have been handled. */
    static void sync() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events queued so far, so the latch opens once they are
        // handled.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
        // Returns after 10 s even if the latch never opens; a later waitFor then fails instead.
        done.await(10, TimeUnit.SECONDS);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 10 s for the condition; returns the current screen. */
    static Displayable waitFor(Condition condition) throws Exception {
        // Polls every 20 ms; an exception from the condition, such as a failed cast or a missing
        // field, counts as not yet.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            try {
                if (condition.holds()) return current();
            } catch (Exception notYet) {
                // the screen is not there yet
            }
        }
        // fail throws, so null is never returned.
        fail("timed out on " + current());
        return null;
    }

    /** A private field of the object, as the screen holds it. */
    static Object field(Object o, String name) {
        try {
            // Walks up the superclasses, so inherited fields are found too; it throws only when no
            // class declares the name.
            for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    if (c.getSuperclass() == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so conditions and asserts can call this
            // without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The rows a list of the main screen holds. */
    static Vector<?> rows(Object list) {
        // DirectMessageList keeps its rows in messages, the other lists in items.
        return (Vector<?>) field(list, list instanceof DirectMessageList ? "messages" : "items");
    }

    static void post(String user, String status) throws Exception {
        // The status is form-encoded, so '&', '=', '+' and '%' reach the server as typed.
        api(user, "POST", "statuses/update.xml", "status=" + URLEncoder.encode(status, "UTF-8"));
    }

    static void follow(String user, String other) throws Exception {
        // An empty body, not null, so the request still sends output.
        api(user, "POST", "friendships/create/" + other + ".xml", "");
    }

    static void message(String from, String to, String text) throws Exception {
        api(from, "POST", "direct_messages/new.xml", "text=" + URLEncoder.encode(text, "UTF-8") + "&user=" + to);
    }

    /** Calls the stand-in's own API as a user of stubs/users.txt (password: name + "-pass"). */
    static String api(String user, String method, String path, String body) throws Exception {
        // Paths have no leading slash, so api.root() has to end with one.
        HttpURLConnection c = (HttpURLConnection) new URL(api.root() + path).openConnection();
        c.setRequestMethod(method);
        // HTTP Basic credentials, e.g. "bob:bob-pass" in Base64.
        String auth = user + ":" + user + "-pass";
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        // A null body sends no content, as for a GET.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so a refused call fails the test that made it.
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }
}
