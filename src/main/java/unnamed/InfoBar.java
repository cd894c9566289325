/*
 * Renders a one-line bar into an offscreen image once, in the constructor. The bar is a teal fill
 * with a steel border, the title on the left and rightText right-aligned, both centred vertically.
 * Callers then draw getImage, and the text cannot change afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InfoBar
{
    public InfoBar(int width, int height, String title, String rightText)
    {
        // The height argument is not used. The bar and its image are always 20 pixels tall.
        this.height = 20;
        this.width = width;
        this.title = title;
        this.rightText = rightText;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        buffer = Image.createImage(width, 20);
        gr = buffer.getGraphics();
        gr.setFont(font);
        gr.setColor(ColorPalette.colorTeal);
        gr.fillRect(0, 0, this.width, this.height);
        gr.setColor(ColorPalette.colorSteel);
        gr.drawRect(0, 0, this.width - 1, this.height - 1);
        gr.setColor(ColorPalette.colorBlack);
        gr.drawString(this.title, 2, this.height / 2 - font.getHeight() / 2, 0);
        // rightText ends 2 pixels from the right edge, whatever its width.
        gr.drawString(this.rightText, (this.width - font.stringWidth(this.rightText)) - 2, this.height / 2 - font.getHeight() / 2, 0);
    }

    public final int getHeight()
    {
        return height;
    }

    public final Image getImage()
    {
        return buffer;
    }

    private int width;

    private int height;

    private Image buffer;

    private Graphics gr;

    private Font font;

    private String title;

    private String rightText;
}
