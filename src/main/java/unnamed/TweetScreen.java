package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TweetScreen
{
    /*
     * Renders a list of tweets into an off-screen image. At most five tweets are drawn, starting at the
     * selected one. It also tracks an @mention or link inside the selected tweet for highlighting, and
     * holds the static parsers for the status, user and direct message XML.
     * */
    private Image buffer;
    private Graphics graphics;
    private int width, height, selected;
    private Vector items;
    private Font textFont, boldFont, smallFont;
    private int linkType = 0, linkCount = 0, linkOffset = 0, linkEnd = 0;
    private boolean focused;
    private String linkText;

    public TweetScreen()
    {
    }

    /**
     * Each status is paired with the user element at the same index, so the document must hold
     * exactly one user per status and in the same order.
     */
    public static Vector parseStatuses(String statusData) {
        Vector statuses = new Vector();

        Vector statusItems = splitElements("status", statusData);
        Vector userItems = splitElements("user", statusData);

        for (int i = 0; i < statusItems.size(); i++) {

            String item = (String)statusItems.elementAt(i);

            /*
             * Each <status> element is read for its <created_at>, <id>, <text>
             * and <source> children, and the matching <user> element for its
             * <id>, <name>, <screen_name> and <profile_image_url> children.
             * */

            // Constructing the tweet objects.
            String displayDate = TwitterUser.formatCreatedAt(findTagValue("created_at", item));
            String createdAt = displayDate;
            String id = findTagValue("id", item);
            String text = decodeNumericEntities(findTagValue("text", item));

            // Named entities are decoded only after numeric ones, and &amp; goes before &lt; and
            // &gt;, so "&amp;lt;" becomes "&lt;" and then "<".
            if(text.indexOf("&") != -1) {
                text = replaceAll(text, "&quot;", "\"");
                text = replaceAll(text, "&apos;", "'");
                text = replaceAll(text, "&amp;", "&");
                text = replaceAll(text, "&lt;", "<");
                text = replaceAll(text, "&gt;", ">");
            }
            
            String source = findTagValue("source", item);

            // Pairing is by position: if there are fewer user elements than statuses, elementAt
            // throws for the extra statuses.
            item = (String)userItems.elementAt(i);
            String userId = findTagValue("id", item);
            String userName = findTagValue("name", item);
            String screenName = findTagValue("screen_name", item);
            String url = findTagValue("profile_image_url", item);

            // Adding tweet objects.
            TwitterUser user = new TwitterUser(userId, userName, screenName, url);
            Status tweet = new Status(createdAt, id, text, source, user);
            statuses.addElement(tweet);
        }

        return statuses;
    }

    /**
     * Only the screen name of each user is collected; the other children are read but not stored.
     */
    public static Vector parseUsers(String userData) {
        Vector users = new Vector();

        Vector userItems = splitElements("user", userData);

        for (int i = 0; i < userItems.size(); i++) {

            String item = (String)userItems.elementAt(i);
            String id = findTagValue("id", item);
            String name = findTagValue("name", item);
            String screenName = findTagValue("screen_name", item);
            String url = findTagValue("profile_image_url", item);

            System.out.println("Screen_Name: " + screenName);

            users.addElement(screenName);
        }

        return users;
    }

    public static Vector parseDirectMessages(String messagesData) {
        Vector messages = new Vector();

        Vector messageItems = splitElements("direct_message", messagesData);

        for (int i = 0; i < messageItems.size(); i++) {

            String item = (String)messageItems.elementAt(i);

            /*
             * Each <direct_message> element is read for its <sender_screen_name>,
             * <recipient_screen_name>, <text> and <created_at> children.
             */

            String senderScreenName = findTagValue("sender_screen_name", item);
            String recipientScreenName = findTagValue("recipient_screen_name", item);
            String text = findTagValue("text", item);
            String displayDate = TwitterUser.formatCreatedAt(findTagValue("created_at", item));
            String createdAt = displayDate;

            DirectMessage directMessage = new DirectMessage(createdAt, senderScreenName, recipientScreenName, text);
            messages.addElement(directMessage);
        }

        return messages;
    }

    /**
     * Returns the content of the first line that starts with the tag, or an empty string when no
     * line does. Only a line beginning with the open tag counts, so attributes on the tag are not
     * matched.
     */
    private static String findTagValue(String tag, String data)
    {
        String value = "";

        String[] lines = TweetItemRenderer.split(data, "\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("<" + tag + ">")) {
                // If we find the end tag on the same line as the start tag,
                // we just extract it and return the contents.

                if (line.indexOf("<", line.indexOf(">")) >= 0) {
                    value = line.substring(line.indexOf(">") + 1, line.indexOf("<", line.indexOf(">")));
                    break;
                } else {
                    // Otherwise, we add the first line to the buffer and
                    // keep going until we find the end tag.

                    StringBuffer buffer = new StringBuffer();
                    buffer.append(line.substring(line.indexOf(">") + 1, line.length()));

                    // A value spanning lines is joined without separators; running past the last
                    // line without finding ">" throws an index exception.
                    i++;

                    line = lines[i].trim();
                    while (line.indexOf(">") == -1) {
                        buffer.append(line);
                        i++;
                        line = lines[i].trim();
                    }

                    buffer.append(line.substring(0, line.indexOf("<")));

                    value = buffer.toString();
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Collects the lines between each open and close line of the element, one string per element
     * with a newline after each line. Nested elements of the same name are not tracked.
     */
    private static Vector splitElements(String element, String data) {
        boolean inTag = false;

        String[] lines = TweetItemRenderer.split(data, "\n");

        Vector items = new Vector();
        StringBuffer element2 = new StringBuffer();

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("<" + element + ">")) {
                inTag = true;
            } else if (line.startsWith("</" + element + ">")) {
                inTag = false;
                items.addElement(element2.toString());
                // This deletes all but the last character, so each later element string begins
                // with the final newline of the one before.
                element2.delete(0, element2.length() - 1);
            } else {
                if (inTag == true) {
                    element2.append(line);
                    element2.append("\n");
                }
            }
        }

        return items;
    }

    /**
     * Replaces every "&#NNN;" with the char of that decimal code, for example "&#233;" becomes
     * 'é'. A missing ";" or non-decimal digits make this throw.
     */
    private static String decodeNumericEntities(String line) {
        // If there are no entities then we should return right away for
        // speed.
        if (line.indexOf("&#") == -1) {
            return line;
        }

        StringBuffer buffer = new StringBuffer();

        int start = 0;
        int end = line.indexOf("&#");
        int tokenLength = "&#".length();
        while (end != -1) {
            buffer.append(line.substring(start, end));
            buffer.append((char)Integer.parseInt(line.substring(end + tokenLength, line.indexOf(";", end + tokenLength))));
            // Scanning resumes just past the ";" of the entity that was consumed.
            start = line.indexOf(";", end + tokenLength) + 1;
            end = line.indexOf("&#", start);
        }

        buffer.append(line.substring(start, line.length()));

        // A single-character result is padded with a space.
        if(buffer.length() == 1) {
            buffer.append(" ");
        }

        return buffer.toString();
    }

    /**
     * The search resumes after each inserted replacement, so a replacement that contains the
     * pattern is not replaced again.
     */
    private static String replaceAll(String source, String pattern, String replacement) {
        // Replaces every occurrence of pattern in source with replacement.

        StringBuffer buffer = new StringBuffer();

        int start = 0;
        int end = source.indexOf(pattern);
        int tokenLength = pattern.length();
        while (end != -1) {
            buffer.append(source.substring(start, end)).append(replacement);
            start = end + tokenLength;
            end = source.indexOf(pattern, start);
        }

        buffer.append(source.substring(start, source.length()));

        return buffer.toString();
    }

    /**
     * The off-screen image is created once at this size; everything is drawn into it and read back
     * through getImage.
     */
    public TweetScreen(int w, int h)
    {
        selected = 0;
        linkType = 0;
        linkText = "";
        linkCount = 0;
        linkOffset = 0;
        linkEnd = 0;
        focused = false;

        width = w;
        height = h;

        items = new Vector();
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        buffer = Image.createImage(w, h);
        graphics = buffer.getGraphics();
        render();
    }

    public void focus() {
        focused = true;
        render();
    }

    /**
     * Returns the selected tweet's screen name, an http link whole, or a mention without its "@".
     */
    public String getSelectedText() {
        Tweet item = (Tweet)items.elementAt(selected);
        if (linkType == 0)
            return item.getScreenName();
        else if (linkType == 2)
            return linkText;
        else
            return linkText.substring(1, linkText.length());
    }

    public int getLinkType() {
        return linkType;
    }

    public void selectNext() {
        Tweet item = (Tweet)items.elementAt(selected);
        String text = item.getText();
        if (linkCount > 0)
            linkOffset++;
        int pos1 = text.indexOf("@", linkOffset);
        int pos2 = text.indexOf("http", linkOffset);
        int type = 1;

        if (pos1 < 0 && pos2 < 0) {
            resetLink();
        } else {
            // When both kinds are found the earlier one wins; type 1 is a mention and type 2 a
            // link.
            if (pos1 != -1 && pos2 != -1 && pos2 < pos1) {
                pos1 = pos2;
                type = 2;
            } else if (pos1 == -1) {
                pos1 = pos2;
                type = 2;
            }

            // An "@" or "h" followed by a space is not a link and ends link stepping, and neither
            // is an "@" at the very end of the text.
            if (pos1 + 1 < text.length() && text.charAt(pos1 + 1) != ' ') {
                linkCount += 1;
                linkType = type;
                linkOffset = pos1;
                linkEnd = text.indexOf(" ", pos1);
                if (linkEnd == -1) {
                    linkEnd = text.length();
                }
                linkText = text.substring(linkOffset, linkEnd);
            } else {
                resetLink();
            }
        }

        if ((selected + 1) < items.size() && linkType == 0)
            selected++;
        render();
    }

    /**
     * Moving back always leaves link mode, unlike selectNext.
     */
    public void selectPrevious() {
        if ((selected - 1) >= 0)
            selected--;
        resetLink();
        render();
    }

    public void resetLink() {
        linkOffset = 0;
        linkEnd = 0;
        linkType = 0;
        linkCount = 0;
    }

    public void addItem(Tweet item)
    {
        items.addElement(item);
        render();
    }

    /**
     * The selection goes back to the first item. No redraw is done here; the image keeps showing
     * the old items until the next render.
     */
    public void clear()
    {
        items.removeAllElements();
        selected = 0;
        resetLink();
    }

    public Image getImage()
    {
        return buffer;
    }

    /**
     * The drawing starts at the selected item, so items above it are never shown.
     */
    public void render()
    {
        graphics.setColor(ColorPalette.colorTeal);
        graphics.fillRect(0, 0, width, height);


        graphics.setColor(ColorPalette.colorWhite);
        graphics.fillRoundRect(0, 0, width - 1, height - 1, 10, 10);
        int viewableItems = items.size();
        int endIndex;
        if (viewableItems > 5) {
            // At most 5 items are rendered, starting at the selected one
            viewableItems = 5;
            // For example, selected 8 of 10 items gives endIndex 13, which is clamped to 10.
            endIndex = viewableItems + selected;
            if (endIndex >= items.size()) {
                endIndex = items.size();
            }
        } else {
            // All items from the selected one onward are rendered
            endIndex = items.size();
        }

        int offset = 4;
        for(int ii=selected; ii<endIndex; ii++)
        {
            // Rendering the tweet object like a text panel
            Tweet item = (Tweet)items.elementAt(ii);
            graphics.setColor(ColorPalette.colorGreen);
            graphics.setFont(boldFont);
            if ((focused) && (ii == selected) && (linkType == 0))
                graphics.drawRect(3, offset, boldFont.stringWidth(item.getScreenName()) + 2, boldFont.getHeight());
            graphics.drawString(item.getScreenName(), 5, offset, 0);
            offset += boldFont.getHeight();
            TextWrapper wrapper = new TextWrapper(textFont, item.getText(), width - 15);
            graphics.setColor(ColorPalette.colorBlack); 
            graphics.setFont(textFont);
            while(wrapper.hasMoreElements())
            {
                String text = String.valueOf(wrapper.nextElement());
                graphics.drawString(text, 5, offset, 0);
                if ((focused) && (ii == selected)) {
                    if ((linkType == 1 || linkType == 2) && text.indexOf(linkText) >= 0) {
                        int matchStart = text.indexOf(linkText);
                        // The box ends one character before the next space; with no space in the
                        // line it runs to the end of the line.
                        int matchEnd = text.indexOf(" ", matchStart) - 1;
                        if (matchEnd < 0)
                            matchEnd = text.length();
                        int offsetLeft = textFont.stringWidth(text.substring(0, matchStart));
                        int boxX = 3 + offsetLeft;
                        int boxWidth = 9 + textFont.stringWidth(text.substring(matchStart, matchEnd));
                        
                        graphics.setColor(ColorPalette.colorGreen);
                        graphics.drawRect(boxX, offset, boxWidth, textFont.getHeight());
                        graphics.setColor(ColorPalette.colorBlack);
                    }
                 }
                offset += textFont.getHeight();
            }

            // Footer line in the small font
            graphics.setFont(smallFont);
            graphics.setColor(ColorPalette.colorDarkGray);
            graphics.drawString(item.getDate(), 5, offset, 0);

            offset += smallFont.getHeight();
            graphics.setColor(ColorPalette.colorLightGray);
            // The border is redrawn after every item so it stays on top of text that runs past the
            // panel.
            graphics.drawRoundRect(0, 0, width - 1, height - 1, 10, 10);
        }
    }
}
