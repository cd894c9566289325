package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the four tab buttons; the "Update" label belongs to the field named updates.
 */
public final class TabSet
{
    LabelButton recent;
    LabelButton mentions;
    LabelButton messages;
    LabelButton updates;
    public TabSet(int width)
    {
        recent = new LabelButton("Recent", width);
        mentions = new LabelButton("Mentions", width);
        messages = new LabelButton("Messages", width);
        updates = new LabelButton("Update", width);
    }

    /**
     * Draws the three tabs in a row from (x, y) and the Update button 30 pixels below, right of
     * the input box, which is two buttons wide.
     */
    public final void paint(Graphics g, int x, int y)
    {
        int w = recent.getWidth();
        g.drawImage(recent.getImage(), x, y, 0);
        g.drawImage(mentions.getImage(), x + w, y, 0);
        g.drawImage(messages.getImage(), x + 2 * w, y, 0);
        g.drawImage(updates.getImage(), x + 2 * w, y + 30, 0);
    }
}
