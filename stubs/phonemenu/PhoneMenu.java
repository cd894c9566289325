/*
 * STAND-IN for the phone's command menu (not a real phone's): MicroEmulator hands the soft keys of a
 * full-screen canvas to the canvas as keys and shows no menu, so the commands of such screens could
 * not be chosen. This starts MicroEmulator's window as org.microemu.app.Main does, with the same
 * arguments, and adds a "Commands" menu to its menu bar. Each time it opens, it lists the commands
 * that the current screen offers; choosing one hands it to the screen as the phone's menu does.
 *
 *   java -cp "target/classes:target/dependency/*" phonemenu.PhoneMenu [org.microemu.app.Main's arguments]
 */
package phonemenu;

import java.awt.Frame;
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public final class PhoneMenu {

    public static void main(String[] args) throws Exception {
        org.microemu.app.Main.main(args);
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof JFrame) {
                    JMenu menu = new JMenu("Commands");
                    menu.addMenuListener(new MenuListener() {
                        public void menuSelected(MenuEvent e) {
                            list(menu);
                        }

                        public void menuDeselected(MenuEvent e) {
                        }

                        public void menuCanceled(MenuEvent e) {
                        }
                    });
                    ((JFrame) frame).getJMenuBar().add(menu);
                    frame.validate();
                }
            }
        });
    }

    /** Fills the menu with the commands of the current screen. */
    private static void list(JMenu menu) {
        menu.removeAll();
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Commands are listed in the screen's own order, and their type and priority, which MIDP
        // leaves to the phone for placing them, are not used.
        for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
            Command command = ((CommandUI) e.nextElement()).getCommand();
            JMenuItem item = new JMenuItem(command.getLabel());
            item.addActionListener(a -> display.commandAction(command, display.getCurrent()));
            menu.add(item);
        }
    }
}
