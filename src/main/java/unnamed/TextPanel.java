/*
 * Draws a rounded text box into its own off-screen image. Every change of text or focus calls
 * redraw at once, so getImage always returns an up-to-date picture. The box is filled pale when
 * focused and white otherwise, and the text is split into lines by TextWrapper and drawn top to
 * bottom in a bold system font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Renders a rounded text panel into an off-screen image, similar to the tweet screen. The
 * TextWrapper class is used to wrap the text inside the box.
 * */

public final class TextPanel
{
    private int width, height;
    private Image image;
    private Graphics graphics;
    private Font font;
    private boolean focused = false;
    /**
     * Starts empty so the redraw in the constructor has text to wrap.
     */
    private String text = "";

    public TextPanel(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.image = Image.createImage(width, height);
        this.graphics = this.image.getGraphics();
        redraw();
    }

    public final void setText(String text)
    {
        this.text = text;
        redraw();
    }

    public final String getText()
    {
        return this.text;
    }

    public final void focus()
    {
        focused = true;
        redraw();
    }

    public final void unfocus()
    {
        focused = false;
        redraw();
    }

    public final int getHeight()
    {
        return height;
    }

    public final Image getImage()
    {
        return image;
    }

    private void redraw()
    {

        // The teal fill covers the corners left outside the rounded shape, so the box blends with
        // a teal background.
        graphics.setColor(ColorPalette.colorTeal);
        graphics.fillRect(0, 0, width, height);

        // Render the text field.
        if (focused)
            graphics.setColor(ColorPalette.colorPale);
        else
            graphics.setColor(ColorPalette.colorWhite);
        graphics.fillRoundRect(0, 0, width - 1, height - 1, 15, 15);
        graphics.setColor(ColorPalette.colorLightGray);
        graphics.drawRoundRect(0, 0, width - 1, height - 1, 15, 15);

        // Render the text.
        TextWrapper wrapper = new TextWrapper(font, text, width - 15);
        graphics.setColor(ColorPalette.colorBlack);
        graphics.setFont(font);
        // Top of the first line, 4 pixels below the box edge.
        int offset = 4;
        while(wrapper.hasMoreElements())
        {
            String text = String.valueOf(wrapper.nextElement());
            graphics.drawString(text, 5, offset, 0);
            // Lines stack by font height; lines past the panel's height fall outside the image and
            // are not shown.
            offset += font.getHeight();
        }
    }
}
