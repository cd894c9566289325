package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The user-timeline pane: the user's picture and name over their statuses, with their links.
 */
public final class DirectMessageList
{
    private int             width, height;
    private Image           buffer;
    private Graphics        graphics;

    private int             selectedIndex;
    private boolean         focused;
    private Font            bodyFont;
    private Font            boldFont;
    private Font            smallFont;
    private Font            titleFont;
    private Vector          messages;
    private Image           image;
    private String          title;            // Username of the first message

    private int    linkType;               // Link type: 0 none, 1 @ link, 2 http link
    private String linkText;               // @ Link Text
    private int    linkEnd;                // Position of the end of the link
    private int    searchPos;          // Link Search Position
    private int    linkCount;              // Number of @ links of current tweet rendered

    /**
     * x and y are the pixel size of the off-screen buffer that render draws into and getBuffer
     * hands out.
     */
    public DirectMessageList(int x, int y)
    {
        selectedIndex = 0;
        focused = false;

        // link variables
        linkType    = 0;
        linkText    = "";
        linkCount   = 0;
        searchPos   = 0;
        linkEnd     = 0;
        title       = "";

        messages = new Vector();

        width    = x;
        height   = y;

        bodyFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,  Font.SIZE_MEDIUM);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,  Font.SIZE_LARGE);
        buffer   = Image.createImage(x, y);
        graphics = buffer.getGraphics();
        // Drawn once here so getBuffer has content before any message arrives.
        render();
    }

    public final void loadImage(String image_url)
    {
        try
        {
            // On failure image keeps its previous value; with no image, render skips both the
            // picture and the title.
            image = TweetView.loadImage(image_url);
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }

    // Link Type Getter
    public final int getLinkType()
    {
        return linkType;
	}

	// Link Text Getter
    public final String getSelectedLink()
    {
        // Needs at least one message: elementAt throws on an empty list.
        Tweet msg = (Tweet)messages.elementAt(selectedIndex);
		if (linkType == 0)
		    return msg.getScreenName();
		else if (linkType == 2)
		    return linkText;            // an http link whole; a mention drops its '@'
		else
            return linkText.substring(1, linkText.length());
    }

	// Sets Focused
    public final void setFocused()
    {
        focused = true;
        render();
    }

	// Advances Selection
    public final void advance()
    {
        // Each call selects the next link at or after searchPos. After a found link searchPos
        // moves one past its start, so the same link is not found again.
        Tweet msg = (Tweet)messages.elementAt(selectedIndex);
        String linky = msg.getText();

        // if we have a link, incrementing searchPos
        if (linkCount > 0) searchPos++;
        int firstAT   = linky.indexOf("@", searchPos);             // find '@'
        int firstHTTP = linky.indexOf("http", searchPos);          // find 'http'
        int urlFlag = 0;                                            // toggle for url search

		// if we can't find either @ or http reset current search
		if (firstAT < 0 && firstHTTP < 0)
		    resetSelection();
		else
		{
		    // When both kinds exist the earlier one wins; firstAT then holds the chosen start and
		    // urlFlag marks it as http.
		    if (firstAT != -1 && firstHTTP != -1 && firstHTTP < firstAT)   // if there is an http return and it is < then the @.
            {
                firstAT = firstHTTP;                            // switch
                urlFlag = 1;                                    // set flag
            }
			else if (firstAT == -1)                                 // @ return does not exist
            {
				firstAT = firstHTTP;                                // use http return
                urlFlag = 1;
            }

			// Ensure there are characters after the @ otherwise it is ignored and we won't be in selection mode
			if (firstAT + 1 < linky.length() && linky.charAt(firstAT+1) != ' ')
			{
			    // Only reached when a non-space character follows the link start; a lone '@' or
			    // "http " ends the search.
			    linkCount++;
			    linkType = 1;
				if (urlFlag == 1)
				    linkType = 2;
				searchPos = firstAT;
				// The link runs to the next space or the end of text: "hi @bob there" gives
				// "@bob".
				linkEnd   = linky.indexOf(" ", firstAT);

				// If we don't find a whitespace use the rest of the string
				if (linkEnd == -1)
				    linkEnd = linky.length();

				// Extract our link
				linkText  = linky.substring(searchPos, linkEnd);
			}
			else
                resetSelection();
        }

		// Go to the next tweet if we have reached the end of the current tweet search
		if ((selectedIndex + 1) < messages.size() && linkType == 0)
		{
			// The list moves on only when no link is selected. After the last link, resetSelection
			// sets linkType to 0, so the following call steps to the next message.
			selectedIndex++;
		}
        render();
    }

	// Move backwards
    public final void moveBack()
    {
        if ((selectedIndex - 1) >= 0)
           selectedIndex--;
        // Moving back always drops the link selection, so the next advance searches the text from
        // the start.
        resetSelection();
        render();
    }

	// Reset Selection Flags
    private void resetSelection()
    {
        searchPos   = 0;
        linkEnd     = 0;
        linkType    = 0;
        linkCount   = 0;
    }

    public final void addItem(Tweet msg)
    {
        messages.addElement(msg);
        // Only the first message sets the title. clear() leaves the old title until another first
        // message is added.
        if (messages.size() == 1) title = ((Tweet)messages.elementAt(0)).getScreenName();
        render();
    }

    public final void clear()
    {
        messages.removeAllElements();
        selectedIndex = 0;
        // clear() does not redraw; the old picture stays in the buffer until the next render.
        resetSelection();
    }

    public final Image getBuffer()
    {
        return buffer;
    }

    public final void render()
    {
        int offset = 4;
        
        graphics.setColor(ColorPalette.colorTeal);
        graphics.fillRect(0, 0, width, height);

        graphics.setColor(ColorPalette.colorWhite);
        graphics.fillRoundRect(0, 0, width - 1, height - 1, 10, 10);
        
        // If we have a image draw it
        if (image != null)
        {
            graphics.drawImage(image, 5, 5, 0);
        }
        
        // calculate how high we can go
        int max;
        int messageCount;
        
        // Show at most 5 messages
        if ((messageCount = messages.size()) > 5)                    // m.messages can contain > 5 messages
        {
            // Shows a window of up to five starting at the selected message: with 8 messages and
            // index 6, max is 8 and two are drawn.
            max = 5 + selectedIndex;                                        // set the top of our for loop to include next 4

            if (max >= messages.size())								        // max must not be longer then length of our vector
                max = messages.size();										// make it so
        }
        else
        {
            max = messages.size();                                        // just use the length of the vector
        }
        
        if (image != null)
        {
            // With a picture, messages start below it and the title is centred vertically beside
            // it.
            offset = 6 + image.getHeight();
            graphics.setFont(titleFont);
            graphics.setColor(ColorPalette.colorGreen);
            
            graphics.drawString(title, 9 + image.getWidth(), 5 + image.getHeight() / 2 - titleFont.getHeight() / 2, 0);
        }
        
        for (int i = selectedIndex; i < max; i++)                     			// loop through the selected item to the max message
        {
            Tweet message = (Tweet)messages.elementAt(i);						// grab our message
            
            graphics.setColor(ColorPalette.colorGreen);
            graphics.setFont(boldFont);
            
			// Draw a box around the username if selected
			if (focused && i == selectedIndex && linkType == 0)
                graphics.drawRect(3, offset, boldFont.stringWidth(message.getScreenName()) + 2, boldFont.getHeight());
                
			graphics.drawString(message.getScreenName(),  5, offset, 0);
            offset += boldFont.getHeight();

            // Leaves 15 px for the left margin and border.
            TextWrapper wrapper = new TextWrapper(bodyFont, message.getText(), width - 15);
            graphics.setColor(ColorPalette.colorBlack);
            graphics.setFont(bodyFont);
            
            while (wrapper.hasMoreElements())
            {
                String line = String.valueOf(wrapper.nextElement());
                graphics.drawString(line, 5, offset, 0);

				// Check to see if we have any links, highlight if focused
				if (focused && i == selectedIndex && (linkType == 1 || linkType == 2) && line.indexOf(linkText) >= 0)
				{
					int pos = line.indexOf(linkText);
					int temp = line.indexOf(" ", pos);

					// -1 (no space after the link) takes the rest of the line. Otherwise the
					// measured text stops one character before the space, which the +9 padding
					// below widens.
					if (temp - 1 < 0)
					{
					    temp = line.length();
					}
					else
					{
					    temp--;
					}
					
					int lx = bodyFont.stringWidth(line.substring(0, pos)) + 3;
					int ly = bodyFont.stringWidth(line.substring(pos, temp)) + 9;
                    graphics.setColor(ColorPalette.colorGreen);
                    graphics.drawRect(lx, offset, ly, bodyFont.getHeight());
                    graphics.setColor(ColorPalette.colorBlack);
				}

                offset += bodyFont.getHeight();
            }

            // Print out the Date (has use of a a different color and font)
            graphics.setFont(smallFont);
            graphics.setColor(ColorPalette.colorDarkGray);
            graphics.drawString(message.getDate(), 5, offset, 0);
            offset += smallFont.getHeight();

            graphics.setColor(ColorPalette.colorLightGray);
            
            graphics.drawRoundRect(0, 0, width - 1, height - 1, 10, 10);
        }
    }
}
