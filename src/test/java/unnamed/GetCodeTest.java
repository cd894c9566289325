/*
 * Checks Get Code on the activation form. For the first two countries in the chooser it sends an
 * ACTCODE text message holding the form's key to that country's number, as recorded by the
 * emulator's SMS connection. For the third it sends nothing and points to the web instead.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Job 3: Get Code sends "ACTCODE key" by text message to the country's number, or points to the web. */
public class GetCodeTest {
    /**
     * The activation form, kept so that getCode can wait for the return to it.
     */
    private Form form;

    /**
     * Opens the country form, picks a country by index, confirms with the second Get Code and
     * waits until the activation form is back.
     */
    private void getCode(int country) throws Exception {
        Phone.command("Get Code");
        Form countries = (Form) Phone.waitFor(() -> Phone.current().getTitle().equals("Activation Required:"));
        ((ChoiceGroup) countries.get(0)).setSelectedIndex(country, true);
        Phone.command("Get Code");
        Phone.waitFor(() -> Phone.current() == form);
    }

    @Test
    public void codeRequestGoesToTheCountrysNumber() throws Exception {
        Phone.start();
        form = (Form) Phone.current();
        // Item 1 of the form shows the key; item 0 is the info line whose text reports the
        // outcome.
        String key = ((StringItem) form.get(1)).getText();
        StringItem info = (StringItem) form.get(0);

        getCode(0);
        Phone.waitFor(() -> Connection.SENT.size() == 1);
        // Each SENT entry pairs the sms address with the message body: ACTCODE, a space, then the
        // key.
        assertArrayEquals(new String[] { "sms://55501", "ACTCODE " + key }, (String[]) Connection.SENT.get(0));
        assertTrue(info.getText().startsWith("Code has been sent"));

        getCode(1);
        Phone.waitFor(() -> Connection.SENT.size() == 2);
        assertArrayEquals(new String[] { "sms://55502", "ACTCODE " + key }, (String[]) Connection.SENT.get(1));

        getCode(2);
        Phone.waitFor(() -> info.getText().startsWith("Please visit"));
        // The count is still two, so the third choice sent no message.
        assertEquals(2, Connection.SENT.size());

        // Get Code followed by Back leaves the country form without choosing and returns to the
        // same form object.
        Phone.command("Get Code");
        Phone.waitFor(() -> Phone.current() != form);
        Phone.command("Back");
        assertSame(form, Phone.waitFor(() -> Phone.current() == form));
    }
}
