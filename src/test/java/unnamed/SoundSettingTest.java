/*
 * Checks that picking the first sound option on the menu form and issuing Save writes 0 as the
 * first byte of record 3 in the Q-Twitter record store, and that a newly built MenuController then
 * starts with that choice selected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 17: Save on the MenuController form stores the sound choice in record 3 for the next one. */
public class SoundSettingTest {
    @Test
    public void savedChoiceIsStoredAndReadBack() throws Exception {
        Phone.start();
        Phone.activate();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        MenuController menu = (MenuController) Phone.field(midlet, "menuList");
        // Index 1 is the starting selection, so the later 0 can only come from the saved choice.
        assertEquals(1, menu.soundChoice.getSelectedIndex());

        Display.getDisplay(midlet).setCurrent(menu.form);
        Phone.waitFor(() -> Phone.current() == menu.form);
        menu.soundChoice.setSelectedIndex(0, true);
        Phone.command("Save");
        assertEquals(0, RecordStore.openRecordStore("Q-Twitter", false).getRecord(3)[0]);
        assertEquals(0, new MenuController("Q-Twitter").soundChoice.getSelectedIndex());
    }
}
