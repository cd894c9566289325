package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Job 1: the splash, then the activation form on a phone not activated, else the login screen. */
public class StartTest {
    @Test
    public void splashThenActivationFormThenLoginOnceActivated() throws Exception {
        Phone.start();
        assertEquals(SplashCanvas.class, Phone.started.get(0));
        Form form = (Form) Phone.current();
        assertEquals("Activation Required", form.getTitle());
        // The activation code is four digits with no leading zero, so 1000 to 9999.
        assertTrue(((StringItem) form.get(1)).getText().matches("[1-9][0-9]{3}"));

        Phone.activate();
        assertTrue(Phone.current() instanceof Session);
    }
}
