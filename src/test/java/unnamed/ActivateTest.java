package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 2: a wrong code leaves the form; the right one stores the activated state and opens the login. */
public class ActivateTest {
    @Test
    public void rightCodeActivatesForThisAndTheNextStart() throws Exception {
        Phone.start();
        Form form = (Form) Phone.current();
        int key = Integer.parseInt(((StringItem) form.get(1)).getText());
        TextField code = (TextField) form.get(2);

        code.setString(String.valueOf(2 * key - 254));
        Phone.command("Submit Code");
        assertSame(form, Phone.current());
        assertEquals(0, RecordStore.openRecordStore("Q-Twitter", false).getRecord(2)[0]);

        code.setString(String.valueOf(2 * key - 255));
        Phone.command("Submit Code");
        Phone.waitFor(() -> Phone.current() instanceof Session);

        Phone.restart();
        assertTrue(Phone.current() instanceof Session);
    }
}
