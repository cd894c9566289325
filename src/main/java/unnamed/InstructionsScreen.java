package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable help text read from /ins.txt and wrapped to the panel width.
 */
public final class InstructionsScreen extends Canvas {
	private Font font;
	private int width;
	private int height;
	private String text;
	private int lineCount;
	private InfoBar softKeys;
	
	private int scrollPosition = 0;
	
	public InstructionsScreen(final MainCanvas canvas) {		
		// Starts at 5 so scrolling can go a few lines past the last wrapped line.
		this.lineCount = 5;
		
		this.setFullScreenMode(true);
		this.width = this.getWidth();
		this.height = this.getHeight();
		
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		
		this.softKeys = new InfoBar(width, 20, "", "Back");
		
		try {
			InputStream stream = this.getClass().getResourceAsStream("/ins.txt");
			int ch;
			final StringBuffer sb = new StringBuffer();
			
			// Each byte becomes one char; if reading fails, text stays null and is still passed to
			// TextWrapper.
			while ((ch = stream.read()) != -1) {
				sb.append((char) ch);
			}
			stream.close();
						
			text = sb.toString();
		} catch (Exception e) {
			System.out.println(e);
		}
		
		// Counts wrapped lines once here to bound scrolling in keyPressed.
		TextWrapper tw = new TextWrapper(this.font, this.text, this.width - 20);
		
		while (tw.hasMoreElements()) {
			this.lineCount++;
			tw.nextElement();
		}
	}

	public final void keyPressed(final int keyCode) {
		int act = this.getGameAction(keyCode);

		if (act == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			if (this.scrollPosition - 1 >= 0) {
				this.scrollPosition--;
			}
		} else if (act == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			// scrollPosition may reach lineCount, which already includes the extra 5 lines.
			if (this.scrollPosition + 1 <= this.lineCount) {
				this.scrollPosition++;
			}
		}
		this.repaint();
	}
	
	public final void paint(final Graphics g) {
		g.setColor(ColorPalette.colorTeal);
		g.fillRect(0, 0, this.width, this.height);
		
		g.setColor(ColorPalette.colorWhite);
		g.fillRoundRect(10, 10, this.width - 20, this.height - 20 - this.softKeys.getHeight(), 15, 15);
	
		int x = 1;
		int y = 1 + 10;
		
		// A fresh wrapper is built on every paint because wrapping is consumed as an enumeration.
		TextWrapper tw = new TextWrapper(this.font, this.text, this.width - 20);
		
		int s = 0;
		
    	g.setColor(ColorPalette.colorBlack);
    	
		// skip the lines above the scroll position, then draw until the bottom of the panel
		while (tw.hasMoreElements() && y < this.height - 20 - this.softKeys.getHeight()) {
			if (s >= this.scrollPosition) {
				g.drawString(String.valueOf(tw.nextElement()), x + 10 + 1, y, Graphics.TOP | Graphics.LEFT);
				y += this.font.getHeight();
			} else {
				tw.nextElement();
				s++;
			}
		}
		
		g.drawImage(this.softKeys.getImage(), 0, this.height - this.softKeys.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
