/*
 * Animates a twelve-frame loading spinner inside a rounded white box, drawn into an off-screen
 * image that a MainCanvas paints. The constructor loads the frames and draws the first one. start
 * launches a thread that advances the frame every 100 ms, redraws the buffer and asks the canvas
 * to repaint, until stop clears the running flag. Callers fetch the picture through getImage,
 * which returns the same buffer each time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingSpinner implements Runnable {

    private Image buffer;
    private Graphics graphics;
    private Image[] frames;
    private int width, height;
    /**
     * Written by start and stop, read by the animation thread; after stop the loop ends at its
     * next check, within about one sleep.
     */
    private boolean running;
    private MainCanvas canvas;

    private int frame;

    public LoadingSpinner(MainCanvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;

        running = false;
        frame = 0;

        buffer = Image.createImage(width, height);
        graphics = buffer.getGraphics();

        // The animation frames are loaded from /l0.png to /l11.png.
        frames = new Image[12];
        try {
            for(int i=0; i < frames.length; i++) {
                frames[i] = Image.createImage("/l" + String.valueOf(i) + ".png");
            }
        } catch(Exception e) {
            System.out.println(e);
        }

        drawFrame();
    }

    public final void start() {
        running = true;
        Thread t = new Thread(this);
        t.start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while(running == true) {
            // Wraps the index: with twelve frames, frame 11 goes back to 0.
            if(frame + 1 == frames.length)
                frame = 0;
            else
                frame++;
            drawFrame();
            canvas.repaint();
            try {
                Thread.sleep(100);
            } catch(Exception e) {
                System.out.println(e);
            }
        }
    }

    public final Image getImage() {
        return buffer;
    }

    private void drawFrame() {
        graphics.setColor(ColorPalette.colorTeal);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(ColorPalette.colorWhite);
        // Width and height are reduced by one so the right and bottom edges of the outline fall
        // inside the image.
        graphics.fillRoundRect(0, 0, width - 1, height - 1, 10, 10);
        graphics.setColor(ColorPalette.colorLightGray);
        graphics.drawRoundRect(0, 0, width - 1, height - 1, 10, 10);
        // Centres the frame: a 60-pixel-wide box and a 20-pixel-wide frame give x = 30 - 10 = 20.
        graphics.drawImage(frames[frame], (width / 2) - (frames[frame].getWidth() / 2), (height / 2) - (frames[frame].getHeight() / 2), 0);
    }
}
