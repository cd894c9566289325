/*
 * Draws a list of Tweet objects into a fixed-size off-screen Image that callers fetch with
 * getImage and paint. Each change, such as adding an item, changing focus or moving between links,
 * calls redraw to repaint the buffer. Up to five tweets are drawn, starting at selectedIndex, each
 * as a bold screen name, wrapped text and a date. Link navigation walks the selected tweet's text
 * for "@" mentions and "http" links. nextLink steps to the next marker, and when none is left it
 * moves the selection to the next tweet. previousLink moves the selection back, and
 * getSelectedText returns the highlighted name, mention or link.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TweetItemRenderer {
	/**
	 * Written only by redraw. getImage returns this same Image every time.
	 */
	private Image buffer;
	private Graphics bufferGraphics;
	private int width;
	private int height;
	private Vector items;
	private Font textFont;
	private Font smallFont;
	private Font boldFont;

	/**
	 * The first tweet drawn, and the one whose links nextLink walks through.
	 */
	private int selectedIndex = 0;
	
	// 0: screen name selected, 1: @mention selected, 2: http link selected
	private int linkState = 0;
	/**
	 * The marker and the rest of its word: the substring from linkStart up to the next space or
	 * the end of the text.
	 */
	private String linkText = "";
	/**
	 * When positive, nextLink searches from one past linkStart so it does not find the same marker
	 * again.
	 */
	private int linkCount = 0;
	private int linkStart = 0;
	private int linkEnd = 0;
	
	private boolean focused = false;
	
	public TweetItemRenderer(final int width, final int height) {
		this.width = width;
		this.height = height;
		this.items = new Vector();
		
		this.textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			
		this.buffer = Image.createImage(width, height);
		
		this.bufferGraphics = this.buffer.getGraphics();
		
		this.redraw();
	}
	
	/**
	 * Splits on every occurrence of pattern and keeps empty pieces. For example, split("a,,b",
	 * ",") gives {"a", "", "b"}, and text without the pattern gives a one-element array. Any
	 * exception, such as from a null text, returns null.
	 */
	public static String[] split(final String text, final String pattern) {
		 try{
			 	final Vector pieces = new Vector();
			 	int i = text.indexOf(pattern);
			 	String rest = text;
		     	
		 		while (i >= 0) {
		     		pieces.addElement(rest.substring(0, i));
		     		rest = rest.substring(i + pattern.length());
		     		i = rest.indexOf(pattern);
		 		}
		 		
		 		pieces.addElement(rest);
		     	
		     	final String[] result = new String[pieces.size()];
		     	
		     	if (pieces.size() > 0) {
			     	for (i = 0; i < pieces.size(); i++) {
			     		result[i] = (String) pieces.elementAt(i);
			     	}
		     	}
		     	
		    	return result;
		 	}catch(Exception e){
		 		return null;
		 	}
		 }
	
	public final int getLinkState() {
		return this.linkState;
	}
	
	public final String getSelectedText() {
		final Tweet tweet = (Tweet) this.items.elementAt(this.selectedIndex);
		
		if (this.linkState == 0) {
			return tweet.getScreenName();
		}
		
		// An http link is returned whole; a mention drops its "@".
		if (this.linkState == 2) {
			return this.linkText;
		}
		
		return this.linkText.substring(1, this.linkText.length());
	}
	
	public final void focus() {
		this.focused = true;
		this.redraw();
	}
	
	public final void unfocus() {
		this.focused = false;
		this.redraw();
	}

	public final void nextLink() {
		final Tweet tweet = (Tweet) this.items.elementAt(this.selectedIndex);
		
		final String text = tweet.getText();
		
		if (this.linkCount > 0) {
			this.linkStart++;
		}
		
		int at = text.indexOf("@", this.linkStart);
		int http = text.indexOf("http", this.linkStart);
		
		int type = 0;
		
		if (at >= 0 || http >= 0) {
			// Type 1 means http. The variable at is reused to hold whichever marker comes first.
			if (at != -1 && http != -1 && http < at) {
				type = 1;
				at = http;
			} else if (at == -1) {
				type = 1;
				at = http;
			}
			
			// A marker followed by a space, or ending the text, is not a link and resets the state.
			if (at + 1 < text.length() && text.charAt(at + 1) != ' ') {
				this.linkCount++;
				
				this.linkState = 1;
				
				if (type == 1) {
					this.linkState = 2;
				}

				this.linkStart = at;
				// A link ends at the first space after it, or at the end of the text when there is
				// none.
				this.linkEnd = text.indexOf(" ", at);
				
				if (this.linkEnd == -1) {
					this.linkEnd = text.length();
				}
				
				this.linkText = text.substring(this.linkStart, this.linkEnd);
			} else {
				resetLink();
			}
		} else {
			resetLink();
		}
		
		// The selection moves to the next tweet only when no link is active. On the last tweet it
		// stays where it is.
		if (this.selectedIndex + 1 < this.items.size() && this.linkState == 0) {
			this.selectedIndex++;
		}

		this.redraw();
	}
	
	/**
	 * Moving up also drops any active link, so the walk restarts at the screen name.
	 */
	public final void previousLink() {
		if (this.selectedIndex - 1 >= 0) {
			this.selectedIndex--;
		}
		
		resetLink();
		
		this.redraw();
	}
	
	private void resetLink() {
		this.linkStart = 0;
		this.linkEnd = 0;
		this.linkState = 0;
		this.linkCount = 0;
	}
	
	public final void addItem(final Tweet tweet) {
		this.items.addElement(tweet);
		this.redraw();
	}
	
	/**
	 * Does not redraw, so the buffer shows the old list until the next redraw.
	 */
	public final void clearItems() {
		this.items.removeAllElements();
		this.selectedIndex = 0;
		resetLink();
	}
	
	public final Image getImage() {
		return this.buffer;
	}
	
	public final void redraw() {
		int y = 4;
		int x = 4;
		
		final int valign = Graphics.TOP | Graphics.LEFT;
		
		bufferGraphics.setColor(ColorPalette.colorTeal);
		bufferGraphics.fillRect(0, 0, this.width, this.height);
		
		this.bufferGraphics.setColor(ColorPalette.colorWhite);
		this.bufferGraphics.fillRoundRect(0, 0, this.width - 1, this.height - 1, 10, 10);
		
		int l = this.items.size();
		
		// Caps the window at five tweets from selectedIndex. With 8 items and selectedIndex 5, l
		// becomes 10, is clamped to 8, and items 5 to 7 are drawn.
		if (l > 5) {
			l = 5 + this.selectedIndex;
			
			if (l >= this.items.size()) {
				l = this.items.size();
			}
		}
		
		for (int i = this.selectedIndex; i < l; i++) {
			final Tweet tweet = (Tweet) this.items.elementAt(i);
			
			this.bufferGraphics.setColor(ColorPalette.colorGreen);
			this.bufferGraphics.setFont(this.boldFont);
			
			// The screen name is boxed only while focused, only on the selected tweet, and only
			// when no link is active.
			if (this.focused) {
				if (i == this.selectedIndex) {
					if (this.linkState == 0) {
						this.bufferGraphics.drawRect(x - 1, y, this.boldFont.stringWidth(tweet.getScreenName()) + 2, this.boldFont.getHeight());
					}
				}
			}
			
			this.bufferGraphics.drawString(tweet.getScreenName(), x + 1, y, valign);
			
			y += this.boldFont.getHeight();
			
			TextWrapper tw = new TextWrapper(this.textFont, tweet.getText(), this.width - 15);
			
	    	this.bufferGraphics.setColor(ColorPalette.colorBlack);
	    	this.bufferGraphics.setFont(this.textFont);
	    	
	    	while (tw.hasMoreElements()) {
				String line = String.valueOf(tw.nextElement());
				
				this.bufferGraphics.drawString(line, x + 1, y, valign);
				
				if (this.focused) {
					if (i == this.selectedIndex) {
						if (this.linkState == 1 || this.linkState == 2) {
							// The box is drawn only on the wrapped line that contains the whole
							// linkText. le is one less than the next space's index, or the line
							// length when no space follows.
							if (line.indexOf(this.linkText) >= 0) {
								int ls = line.indexOf(this.linkText);
								int le = line.indexOf(" ", ls) - 1;
								
								if (le < 0) {
									le = line.length();
								}
								
								int linkX = this.textFont.stringWidth(line.substring(0, ls)) + 3;
								int linkWidth = this.textFont.stringWidth(line.substring(ls, le)) + 9;
								this.bufferGraphics.setColor(ColorPalette.colorGreen);
								this.bufferGraphics.drawRect(linkX, y, linkWidth, this.textFont.getHeight());
								this.bufferGraphics.setColor(ColorPalette.colorBlack);
							}
						}
					}
				}
				
				y += this.textFont.getHeight();
			}
	    	
	    	this.bufferGraphics.setFont(this.smallFont);
	    	this.bufferGraphics.setColor(ColorPalette.colorDarkGray);
	    	
			// The date is drawn below the text in the small dark-gray font.
			this.bufferGraphics.drawString(tweet.getDate(), x + 1, y, valign);
			
			y += this.smallFont.getHeight();
	    	
	    	this.bufferGraphics.setColor(ColorPalette.colorLightGray);
	    	this.bufferGraphics.drawRoundRect(0, 0, this.width - 1, this.height - 1, 10, 10);
		}
	}

	public TweetItemRenderer() {
	}

}
