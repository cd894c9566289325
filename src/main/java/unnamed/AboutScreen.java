/*
 * Full-screen canvas that paints a fixed about panel: a teal background, a white rounded card
 * above the soft-key bar, a column of text lines, a badge image, and the bar's image along the
 * bottom. The constructor builds the fonts, screen size, bar and badge once, and paint only reads
 * them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Canvas {
	private Font titleFont;
	private Font bodyFont;
	private int width;
	private int height;
	private Image badgeImage;
	private InfoBar softKeys;
	
	/**
	 * The canvas argument is not used here. Width and height are read only after the switch to
	 * full-screen mode.
	 */
	public AboutScreen(final MainCanvas canvas) {		
		this.setFullScreenMode(true);
		this.titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		this.bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		this.width = this.getWidth();
		this.height = this.getHeight();
		
		this.softKeys = new InfoBar(width, 20, "", "Back");
		
		// A failed image load is printed and leaves badgeImage null.
		try {
			this.badgeImage = Image.createImage("/powered-by-twitter-badge.png");
		} catch (Exception e) {
			System.out.println(e);
		}	
	}

	public final void paint(Graphics g) {
		g.setColor(ColorPalette.colorTeal);
		g.fillRect(0, 0, this.width, this.height);
		
		g.setColor(ColorPalette.colorWhite);
		// The card keeps a 10-pixel margin on the left, right and top, and stops 10 pixels above
		// the soft-key bar.
		g.fillRoundRect(10, 10, this.width - 20, this.height - 20 - this.softKeys.getHeight(), 15, 15);
		
		int y = 10 + 4;
		
		g.setFont(this.titleFont);
		g.setColor(ColorPalette.colorGreen);
		g.drawString("Q-TinyTweet", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.titleFont.getHeight() + 3;
		
		g.setFont(this.bodyFont);
		g.setColor(ColorPalette.colorBlack);
		g.drawString("Version: 1.0", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.bodyFont.getHeight() + 3;
		
		g.drawString("http://www.appmaker.example", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.bodyFont.getHeight() + 3;
		
		g.drawString("Developer:", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.bodyFont.getHeight() + 3;
		
		g.drawString("Jane Doe", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.bodyFont.getHeight() + 3;
		
		g.drawString("Email:", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.bodyFont.getHeight() + 3;

		g.drawString("support@appmaker.example", 14, y, Graphics.TOP | Graphics.LEFT);
		
		y += this.bodyFont.getHeight() + 3;
		
		g.drawString("\u00a9 2009 AppMaker.example", 14, y, Graphics.TOP | Graphics.LEFT);
		
		// The badge gets a 4-pixel gap instead of the 3 used between text lines.
		y += this.bodyFont.getHeight() + 4;
		
		g.drawImage(this.badgeImage, 14, y, Graphics.TOP | Graphics.LEFT);
		
		// The bar is bottom-aligned using the height of its own image.
		g.drawImage(this.softKeys.getImage(), 0, this.height - this.softKeys.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
