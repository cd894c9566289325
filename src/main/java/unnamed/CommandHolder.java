package unnamed;

import javax.microedition.lcdui.Command;

/*
 * Holds a single Command reference.
*/

public final class CommandHolder
{
    /**
     * Public mutable field, so it can be replaced in place by any holder of this object.
     */
    public Command command;
}
