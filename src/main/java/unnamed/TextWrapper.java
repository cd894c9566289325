/*
 * Splits text into lines no wider than maxWidth, one per nextElement. Each call scans forward from
 * start and measures the substring with the font until it overflows, reaches the end or meets a
 * newline. It breaks at the last space seen, or mid-word when that stretch has no space. start is
 * the scan point and pos is where the returned line begins. A space or newline right after the
 * break is skipped, so the next line does not start with it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Font;

public final class TextWrapper implements Enumeration
{

    /**
     * start keeps its default of 0, so wrapping begins at the first character.
     */
    public TextWrapper(Font font, String text, int maxWidth)
    {
        pos = 0;
        lineCount = 1;
        this.font = font;
        this.text = text;
        this.maxWidth = maxWidth;
        length = text.length();
    }

    public final boolean hasMoreElements()
    {
        // Any character left, even the last one alone, gives one more line.
        if (start < length)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // Returns the next line that fits within maxWidth, breaking at a space or newline where possible
    public final Object nextElement()
    {
        String line = null;
        try
        {
            int end = -1;
            int lastSpace = -1;
            int last = start;
            do
            {
                // Width is measured over start up to last-1, so the loop ends once the characters
                // already taken are too wide.
                if (last >= length || font.stringWidth(text.substring(start, last)) > maxWidth)
                {
                    break;
                }

                if (text.charAt(last) == ' ')
                {
                    lastSpace = last;
                }
                else if (text.charAt(last) == '\n')
                {
                    lastSpace = last;
                    break;
                }
                last++;
            }
            while (true);

            // Example: "hello world" where eight characters fit. The space at 5 is the last space,
            // so the break is at 5 and the line is "hello". The space is skipped, and the next
            // call starts at "world".
            if (last == length)
            {
                start = last;
            }
            else if (lastSpace == start)
            {
                start++;
            }
            else if (lastSpace < start)
            {
                start = last;
            }
            else
            {
                start = lastSpace;
            }

            end = start;
            line = text.substring(pos, end);
            pos = end;

            // Skipping a separator also counts one more line in lineCount.
            if (text.length() > pos && (text.charAt(pos) == ' ' || text.charAt(pos) == '\n'))
            {
                lineCount++;
                start++;
                pos++;
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // Index errors from the scan are reported as the NoSuchElementException that
            // Enumeration callers expect.
            throw new NoSuchElementException(e.getMessage());
        }
        catch (Exception e)
        {
            throw new NoSuchElementException(e.getMessage());
        }
        return line;
    }

    private Font font;

    private String text;

    private int maxWidth;

    private int start;

    private int length;

    private int pos;

    private int lineCount;
}
