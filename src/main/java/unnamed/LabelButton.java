/*
 * Draws a fixed-size rounded label into its own off-screen image and redraws it whenever the
 * selected state changes, so callers only blit getImage. The image is a third of the given width
 * minus margins and 21 pixels tall, which matches the input box height MainCanvas builds. Static
 * helpers keep two strings in the record store "Q-MobileTwitter", in record ids 1 and 2, and read
 * them back as strings. A value is only readable once both records exist.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class LabelButton {
	
	private String text;
	private Font f;
	private int textWidth, textHeight;
	private Image img;
	private Graphics g;
	private boolean selected = false;
	
	public LabelButton(String s, int width) {
		text = s;
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		textWidth = f.stringWidth(text);
		textHeight = f.getHeight();
		// For a screen width of 240 this gives (240 - 10) / 3 = 76 pixels wide, so three buttons
		// and margins fit across the screen.
		img = Image.createImage((width - 10) / 3, 21);
		g = img.getGraphics();
		// Drawn once here so getImage returns a finished button even if select and deselect are
		// never called.
		redraw();
	}
	
	public final int getWidth() { return img.getWidth(); }
	
	public final void select() {
		selected = true;
		redraw();
	}
	
	public final void deselect() {
		selected = false;
		redraw();
	}
	
	/**
	 * Fills the whole image with the background first so the corners outside the rounded shape
	 * don't keep the previous state's colours.
	 */
	private void redraw() {
		g.setFont(f);
		g.setColor(ColorPalette.colorTeal);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		if (selected) g.setColor(ColorPalette.colorGreenAlt);
		else g.setColor(ColorPalette.colorSteel);
		g.fillRoundRect(0, 0, img.getWidth(), 20, 10, 10);
		g.setColor(ColorPalette.colorLightGray);
		g.drawRoundRect(0, 0, img.getWidth(), 20, 10, 10);
		if (selected) g.setColor(ColorPalette.colorWhiteAlt);
		else g.setColor(ColorPalette.colorBlack);
		// Centres the text by halving both sizes; for example, a 76 by 21 image with 40 by 16 text
		// draws at (18, 2). Anchor 0 is treated by MIDP as top-left.
		g.drawString(text, (img.getWidth() / 2) - (textWidth / 2), (img.getHeight() / 2) - (textHeight / 2), 0);
	}
	
	public final Image getImage() {
		return img;
	}
	
	public LabelButton() {}
	
	/**
	 * Before the store holds 2 records each call appends a new one, so the first and second saves
	 * land in ids 1 and 2 when called in that order on an empty store; later saves overwrite them.
	 */
	public static void saveFirstRecord(String s) {
		try { 
			RecordStore recordStore = null; 
			recordStore = RecordStore.openRecordStore("Q-MobileTwitter", true); 
			if (recordStore.getNumRecords() < 2) { 
				// The bytes use the platform default encoding, and the load methods decode with
				// the same default.
				recordStore.addRecord(s.getBytes(), 0, s.getBytes().length); 
			} 
			else { 
				// Record id 1 is overwritten once both records exist.
				recordStore.setRecord(1, s.getBytes(), 0, s.getBytes().length); 
			} 
			recordStore.closeRecordStore(); 
		} catch (Exception mre){ System.out.println(mre); } 
	}
	
	public static void saveSecondRecord(String s) {
		try { 
			RecordStore recordStore = null; 
			recordStore = RecordStore.openRecordStore("Q-MobileTwitter", true); 
			if (recordStore.getNumRecords() < 2) { 
				recordStore.addRecord(s.getBytes(), 0, s.getBytes().length); 
			} 
			else { 
				// Record id 2 is overwritten once both records exist.
				recordStore.setRecord(2, s.getBytes(), 0, s.getBytes().length); 
			} 
			recordStore.closeRecordStore(); 
		} catch (Exception mre){ System.out.println(mre); } 
	}
	
	/**
	 * Returns "" when fewer than 2 records exist, so after only saveFirstRecord has run once this
	 * still gives "". It also returns "" when any exception occurs, which is printed.
	 */
	public static String loadFirstRecord() {
		try { 
			RecordStore recordStore = null; 
			recordStore = RecordStore.openRecordStore("Q-MobileTwitter", true); 
			if (recordStore.getNumRecords() >= 2) { 
				byte[] recordData = recordStore.getRecord(1); 
				recordStore.closeRecordStore(); 
				return new String(recordData); 
			}
			else { 
				recordStore.closeRecordStore(); 
				return ""; 
			} 
		} catch (Exception mre){ System.out.println(mre); } 
		return "";
	}
	
	/**
	 * Mirrors loadFirstRecord for record id 2, with the same two-record precondition and the same
	 * "" result on failure.
	 */
	public static String loadSecondRecord() {
		try { 
			RecordStore recordStore = null; 
			recordStore = RecordStore.openRecordStore("Q-MobileTwitter", true); 
			if (recordStore.getNumRecords() >= 2) { 
				byte[] recordData = recordStore.getRecord(2); 
				recordStore.closeRecordStore(); 
				return new String(recordData); 
			} 
			else { 
				recordStore.closeRecordStore(); 
				return ""; 
			} 
		} catch (Exception mre){ System.out.println(mre); } 
		return "";
	}
	
}
