/*
 * Keeps a text field drawn into its own offscreen image and redraws it on each text or selection
 * change, so callers only draw getImage. The box is a rounded rectangle, pale when selected and
 * white otherwise. The text is trimmed to fit, and shown as asterisks once mask has been called.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InputField
{

    public InputField(int w, int h)
    {
        text = "";
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        buffer = Image.createImage(w, h);

        gr = buffer.getGraphics();
        width = w;
        height = h;

        selected = false;
        masked = false;

        render();
    }

    public final void mask(boolean showAsterisks) {
        masked = true;
    }
    
    public final void select() {
        selected = true;
        render();
    }

    public final void deselect() {
        selected = false;
        render();
    }
    
    public final void setText(String s) {
        text = s;
        render();
    }

    public final String getText() {
        return text;
    }

    /**
     * This has the same effect as setText.
     */
    public final void updateText(String s) {
        text = s;
        render();
    }

    public final int getHeight()
    {
        return height;
    }

    public final Image getImage()
    {
        return buffer;
    }

    private Font font;

    private void render()
    {
        gr.setFont(font);
        
        gr.setColor(ColorPalette.colorTeal);
        gr.fillRect(0, 0, width, height);
        
        if(selected)
            gr.setColor(ColorPalette.colorPale);
        else
            gr.setColor(ColorPalette.colorWhite);
        // Drawing at width-1 by height-1 keeps the rounded outline inside the image.
        gr.fillRoundRect(0, 0, width-1, height-1, 10, 10);
        gr.setColor(ColorPalette.colorLightGray);
        gr.drawRoundRect(0, 0, width-1, height-1, 10, 10);

        String drawtext = text;
        int twidth = font.stringWidth(text);
        boolean shortened = false;

        // Trim text that is wider than the field and end it with an ellipsis
        while(twidth > width) {
            shortened = true;
            // Two characters are dropped on each pass until the text fits. After the loop, three
            // more characters give way to "...".
            drawtext = drawtext.substring(0, drawtext.length() - 2);
            twidth = font.stringWidth(drawtext);
        }

        if(shortened)
            drawtext = drawtext.substring(0, drawtext.length() - 3) + "...";

        // Masking runs after trimming, so the number of asterisks equals the trimmed length,
        // including the ellipsis.
        if(masked) {
            int len = drawtext.length();
            drawtext = "";
            for (int i = 0; i < len; i++)
                drawtext += "*";
        }

        gr.setColor(ColorPalette.colorBlack);
        // The text starts 5 pixels in and is centred vertically in the box.
        gr.drawString(drawtext, 5, (height / 2) - (font.getHeight() / 2), 0);
    }

    private int width;

    private boolean selected;

    private int height;

    private boolean masked;

    private Image buffer;

    private Graphics gr;

    private String text;
}
