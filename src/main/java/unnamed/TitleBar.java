/*
 * Paints a one-line header straight onto the Graphics it is given. It draws a fixed bold label on
 * the left, the title set through setTitle right-aligned, and a steel line one font height down.
 * height comes from the plain font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TitleBar
{

    public TitleBar()
    {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        height = font.getHeight();
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void paint(Graphics g, int width)
    {
        g.setColor(ColorPalette.colorBlack);
        g.setFont(boldFont);
        g.drawString("TinyTweet", 1, 0, 0);
        g.setFont(font);
        g.drawString(title, (width - font.stringWidth(title)) - 1, 0, 0);
        g.setColor(ColorPalette.colorSteel);
        g.drawLine(0, height, width, height);
    }

    private Font font;

    private Font boldFont;

    private int height;

    private String title;
}
