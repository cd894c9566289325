package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 2: a wrong or empty code leaves the form and stores nothing; an activated phone starts at the login. */
public class ActivateTest {
    @Test
    public void wrongCodeIsRefusedAndAnActivatedPhoneStartsAtTheLogin() throws Exception {
        Phone.start();
        Form form = (Form) Phone.current();
        // Item 2 of the activation form is the code field; items 0 and 1 hold the info text and
        // the key.
        TextField code = (TextField) form.get(2);

        for (String entered : new String[] { "1234", "" }) {
            code.setString(entered);
            Phone.command("Submit Code");
            assertSame(form, Phone.current());
            // The first byte of record 2 stays 0 while no code is accepted; Phone.activate sets it
            // to 1.
            assertEquals(0, RecordStore.openRecordStore("Q-Twitter", false).getRecord(2)[0]);
        }

        Phone.activate();
        assertTrue(Phone.current() instanceof Session);
    }
}
