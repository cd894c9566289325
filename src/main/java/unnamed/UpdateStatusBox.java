package unnamed;

import javax.microedition.lcdui.TextBox;

/*
 * Text box for entering a new status of up to 140 characters.
 * */

public final class UpdateStatusBox extends TextBox
{
    public UpdateStatusBox()
    {
        // Constraint 0 is TextField.ANY, so any text is allowed.
        super("Update Status", "", 140, 0);
    }
}
