/*
 * Draws a list of Tweet items into an offscreen image and tracks the selected item and any
 * highlighted link in it. Every change to items, selection or focus calls paint, which draws from
 * the selected item down: name, text wrapped by TextWrapper, then date. nextLink walks the
 * @mentions and http links of the selected item and moves to the next item once none remain.
 * previous steps back and clears the link. loadImage is a separate helper that downloads and
 * decodes an image.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TweetView {

    private int width;
    private int height;
    private Vector items;
    private Font textFont;
    private Font metaFont;
    private Font titleFont;
    private Image buffer;
    private Graphics gr;
    /**
     * Index of the first item drawn. Items before it are not painted.
     */
    private int selected = 0;
    private int linkMode = 0;
    private String linkText = "";
    /**
     * Counts the links found since the last reset. Once it is above zero, the next search starts
     * one character past the previous link.
     */
    private int linkCount = 0;
    /**
     * Start of the current link in the item's text, and the point where the next search begins.
     */
    private int linkPos = 0;
    private int linkEnd = 0;
    private boolean focused = false;

    public TweetView() {
    }

    /**
     * Reads the whole body into a byte array, then decodes it with Image.createImage.
     */
    public static Image loadImage(String url) throws IOException {
        DataInputStream in = null;
        ContentConnection connection = null;
        ByteArrayOutputStream out = null;
        try
        {
            connection = (ContentConnection) Connector.open(url);
            in = connection.openDataInputStream();
            Image image = null;
            byte bytes[];
            // getLength gives -1 when no length is known, and that selects the byte-by-byte read
            // until end of stream.
            int length = (int) connection.getLength();
            if(length != -1)
            {
                byte incoming[] = new byte[length];
                in.readFully(incoming);
                bytes = incoming;
            } else
            {
                out = new ByteArrayOutputStream();
                int c;
                while((c = in.read()) != -1)
                    out.write(c);
                bytes = out.toByteArray();
                out.close();
            }
            image = Image.createImage(bytes, 0, bytes.length);
            if(image == null) {
                return null;
            }else{
                return image;
            }
        } finally
        {
            // The stream, connection and buffer are closed on every path, while exceptions still
            // reach the caller.
            if(in != null)
                in.close();
            if(connection != null)
                connection.close();
            if(out != null)
                out.close();
        }
    }

    /**
     * The image is sized once to w by h, and paint draws the empty box straight away.
     */
    public TweetView(int w, int h) {
        width = w;
        height = h;
        items = new Vector();

        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        metaFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        buffer = Image.createImage(w, h);
        gr = buffer.getGraphics();

        paint();
    }

    /**
     * Focus turns on the highlight boxes in paint. Nothing in this class turns it off again.
     */
    public void focus() {
        focused = true;
        paint();
    }

    public String getSelectedText() {
        Tweet item = (Tweet)items.elementAt(selected);
        String returnData = "";
        if (linkMode == 0) {
            returnData = item.getScreenName();
        } else {
            // linkMode 0 means no link is highlighted, 1 an @mention and 2 an http link, kept
            // whole; a mention drops its "@".
            returnData = linkMode == 2 ? linkText : linkText.substring(1, linkText.length());
        }
        return returnData;
    }

    public int getLinkMode() {
        return linkMode;
    }

    // Moves to the next @mention or link in the selected item, or on to the next item when none is left.
    public void nextLink() {
        Tweet item = (Tweet)items.elementAt(selected);
        String text = item.getText();

        // After a first hit, the search restarts one character past the previous link, so the same
        // link is not found twice.
        if (linkCount > 0) {
            linkPos++;
        }
            
        int atPos = text.indexOf("@", linkPos);
        int httpPos = text.indexOf("http", linkPos);
        
        int location = atPos;
        int mode = 1;
        
        // With no marker left, the link state resets, and that lets the selection move on below.
        if (atPos < 0 && httpPos < 0) {
            resetLink();
        } else {
            if (atPos != -1 && httpPos != -1 && httpPos < atPos) {
                location = httpPos;
                mode = 2;
            } else if (atPos == -1) {
                location = httpPos;
                mode = 2;
            }
        
            // A marker followed by a space, or in the last character, is not taken as a link.
            if(location+1 < text.length() && text.charAt(location+1) != ' ') {
                linkCount++;
                linkMode = 1;
                if(mode == 2) {
                    linkMode = 2;
                }
                linkPos = location;
                // The link runs to the next space or to the end of the text.
                linkEnd = text.indexOf(" ", location);
                if (linkEnd == -1) {
                   linkEnd = text.length(); 
                }
                linkText = text.substring(linkPos, linkEnd);
            } else {
                resetLink();
            }
        }

        // The selection moves on only when no link is highlighted, that is, once this item's links
        // are used up or it has none. It stays put on the last item.
        if ((selected + 1) < items.size() && linkMode == 0) {
            selected++;
        }

        paint();
    }
    
    public void previous() {
        if ((selected-1) >= 0) {
            selected--;
        }
        resetLink();
        paint();
    }

    public void resetLink() {
        linkPos = 0;
        linkEnd = 0;
        linkMode = 0;
        linkCount = 0;
    }

    public void addItem(Tweet item) {
        items.addElement(item);
        paint();
    }
    
    /**
     * This does not repaint, so the old list stays in the image until the next paint or addItem.
     */
    public void clear() {
        items.removeAllElements();
        selected = 0;
        resetLink();
    } 

    public Image getImage() {
        return buffer;
    }

    /**
     * Teal fills the corners behind a white rounded box. Items are then drawn top-down, with y
     * advancing by each font's height.
     */
    public void paint() {
        gr.setColor(ColorPalette.colorTeal);
        gr.fillRect(0, 0, width, height);
        gr.setColor(ColorPalette.colorWhite);
        gr.fillRoundRect(0, 0, width-1, height-1, 10, 10);
        int left = 5;
        int objects = items.size();

        // At most five items are drawn, starting at the selected one
        if (objects > 5) {
            // With 12 items and selected at 4, items 4 to 8 are drawn. With selected at 10, the
            // limit is capped at 12, so items 10 and 11 are drawn. With five items or fewer, every
            // item from selected onward is drawn.
            objects = 5+selected;
            if (objects >= items.size()) {
                objects = items.size();
            }
        }
        
        int y = 4;
        for (int i = selected; i < objects; i++) {
            Tweet item = (Tweet)items.elementAt(i);

            gr.setColor(ColorPalette.colorGreen);
            gr.setFont(titleFont);
            // While no link is highlighted, the selected item's name is boxed instead.
            if (focused && i == selected && linkMode == 0) {
                gr.drawRect(3, y, titleFont.stringWidth(item.getScreenName())+2, titleFont.getHeight());
            }
            gr.drawString(item.getScreenName(), left, y, 0);
            y += titleFont.getHeight();

            String text = item.getText();
            // The wrap width leaves 5 pixels on the left and 10 on the right.
            TextWrapper wrapper = new TextWrapper(textFont,text, width - left - 10);
            gr.setColor(ColorPalette.colorBlack);
            gr.setFont(textFont);
           
            while(wrapper.hasMoreElements()) {
                String line = (String)wrapper.nextElement();
                gr.drawString(line, left, y, 0);

                //RENDER LINKED TEXT
                if (focused && i == selected) {
                    if (linkMode == 1 || linkMode == 2) {
                        int beginPos = 0;
                        int wordLength = 0;
                        int endPos = 0;
                        // The box goes on any wrapped line that contains the link text. The
                        // measured span ends one character before the next space. For example, in
                        // "hi @bob x" the link is at 3 and the space at 7, so "@bo" is measured
                        // and the +9 pads the box. With no space after the link, the span runs to
                        // the line's end.
                        if (line.indexOf(linkText) >= 0) {
                            int location = line.indexOf(linkText);
                            endPos = line.indexOf(" ", location) - 1;
                            if(endPos < 0) { endPos = line.length(); }
                            beginPos = textFont.stringWidth(line.substring(0, location));
                            wordLength = textFont.stringWidth(line.substring(location, endPos));
                            gr.setColor(ColorPalette.colorGreen);
                            gr.drawRect(beginPos+3, y, wordLength+9, textFont.getHeight());
                            gr.setColor(ColorPalette.colorBlack);
                        }
                    }
                }
                y += textFont.getHeight();
            }

            //RENDER DATE
            gr.setFont(metaFont);
            gr.setColor(ColorPalette.colorDarkGray);
            gr.drawString(item.getDate(), left, y, 0);
            y += metaFont.getHeight();

            gr.setColor(ColorPalette.colorLightGray);
            // The outline is redrawn after each item, so text that reaches the edges does not
            // cover it.
            gr.drawRoundRect(0, 0, width-1, height-1, 10, 10);

        }
    }
}
