/*
 * Paints a logo image centred on a black background that fills the canvas; the image is loaded
 * once, in the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Splash screen that shows the logo image centred on a black background.
 * */

public final class SplashCanvas extends Canvas
{
    private Image image;

    private int width = getWidth();
    private int height = getHeight();

    public SplashCanvas()
    {
        width = getWidth();
        height = getHeight();

        try {
           image = Image.createImage("/qstuff.png");
        } catch(Exception e) {
           System.out.println(e);
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(ColorPalette.colorBlack);
        g.fillRect(0, 0, width, height);
        // The offsets 64 and 25 centre the image only when it is 128 by 50 pixels.
        g.drawImage(image, (width / 2) - 64, (height / 2) - 25, 0);
    }
}
