package unnamed;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/*
 * Text box for entering a new status of up to 140 characters.
 * */

public final class UpdateStatusBox extends TextBox
{
    public UpdateStatusBox()
    {
        super("Update Status", "", 140, TextField.ANY);
    }
}
