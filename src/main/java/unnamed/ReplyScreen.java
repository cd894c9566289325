/*
 * Full-screen form for sending a direct message, with a user field, a message area and a Send
 * button stacked from top to bottom. The mode value 0, 1 or 2 selects which of them is focused.
 * FIRE on the user field opens a paged followers List, and a selection there fills the field. FIRE
 * on the message area opens a 140-character TextBox whose Submit copies the text back. FIRE on
 * Send passes both texts to the navigator. The navigator switches between this canvas, the list
 * and the text box, and commandAction handles commands from both of those screens.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class ReplyScreen extends Canvas implements CommandListener {
	private int width;
	private int height;

	private InfoBar backButton;

	private Font font;
	private Command submitCommand;
	private Command prevPageCommand;
	private Command nextPageCommand;
	/**
	 * The focused control: 0 is the user field, 1 the message area, 2 the Send button. UP and DOWN
	 * keep it within 0 to 2.
	 */
	private int mode;
	private TextPanel messageArea;

	private InputField userField;
	private LabelButton sendButton;
	public TextBox messageBox;
	public FollowersList tweetList;
	private MainCanvas navigator;

	public ReplyScreen(final MainCanvas navigator) {
		this.navigator = navigator;
		
		this.setFullScreenMode(true);
		
		this.width = this.getWidth();
		this.height = this.getHeight();
		
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);		
		this.mode = 0;
		
		this.backButton = new InfoBar(this.width, 20, "Back", "");
		
		this.userField = new InputField(this.width - 20, 25);
		
		this.messageArea = new TextPanel(this.width - 20, this.height - 100 - this.backButton.getHeight());
		
		// Limits the message to 140 characters and accepts any input type.
		this.messageBox = new TextBox("Message", "", 140, TextField.ANY);
		
		this.tweetList = new FollowersList(navigator);
		this.sendButton = new LabelButton("Send", navigator.getWidth());
		
		this.submitCommand = new Command("Submit", Command.ITEM, 0);
		this.prevPageCommand = new Command("Prev Page", Command.ITEM, 0);
		this.nextPageCommand = new Command("Next Page", Command.ITEM, 0);
		
		this.messageBox.addCommand(this.submitCommand);
		this.messageBox.setCommandListener(this);
		
		// Prev Page, Next Page and the list's own SELECT_COMMAND all arrive at commandAction.
		this.tweetList.addCommand(this.prevPageCommand);
		this.tweetList.addCommand(this.nextPageCommand);
		this.tweetList.setCommandListener(this);
		
		// Mode starts at 0, so the user field is highlighted first.
		this.userField.select();
	}
	
	/**
	 * Replaces both the backing Vector and the visible rows in the same order. A selected row
	 * index therefore also indexes items. Every element must be a String, because each one is
	 * cast.
	 */
	public final void setTweets(Vector tweets) {
		this.tweetList.items = tweets;
		this.tweetList.deleteAll();
		for (int i = 0; i < tweets.size(); i++) {
			this.tweetList.insert(i, (String) tweets.elementAt(i), null);
		}
	}
	
	public final void keyPressed(int keyCode) {
		int act = this.getGameAction(keyCode);

		// FIRE acts on the mode that is current before this press's UP or DOWN is applied.
		if (act == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			if (this.mode == 0) {
				this.tweetList.openSelected();
				this.navigator.showFollowers();
			} else if (this.mode == 1) {
				this.navigator.showMessageBox();
			} else if (this.mode == 2) {
				// Sends whatever the two controls hold at that moment.
				this.navigator.sendMessage(this.userField.getText(), this.messageArea.getText());
			}
		}
		
		if (act == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			if (this.mode - 1 >= 0) {
				this.mode--;
			}
		}
		
		if (act == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			if (this.mode + 1 <= 2) {
				this.mode++;
			}
		}
		
		// All three controls are cleared first and then only the one for the current mode is
		// selected, so exactly one stays highlighted.
		this.userField.deselect();
		this.messageArea.unfocus();
		this.sendButton.deselect();
		
		switch (this.mode) {
			case 0: this.userField.select(); break;
			case 1: this.messageArea.focus(); break;
			case 2: this.sendButton.select(); break;
		}
		
		this.repaint();
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == this.submitCommand) {
			// The text is copied into the message area before the form is shown again, so the next
			// paint draws it.
			this.messageArea.setText(messageBox.getString());
			this.navigator.showMessageForm();
		}
		
		// The page index never goes below 0. From page 0, Prev Page does nothing and sends no
		// request.
		if (c == this.prevPageCommand) {
			if (this.tweetList.getIndex() - 1 >= 0) {
				this.tweetList.setIndex(this.tweetList.getIndex() - 1);
				this.navigator.openPage(this.tweetList.getIndex());
			}
		}
		
		if (c == this.nextPageCommand) {
			this.tweetList.setIndex(this.tweetList.getIndex() + 1);
			this.navigator.openPage(this.tweetList.getIndex());
		}
		
		// On a list selection, the chosen row's index looks up the same position in items, and
		// that name fills the user field.
		if (d.equals(this.tweetList)) {
			if (c == List.SELECT_COMMAND) {
				if (d.equals(this.tweetList)) {
					int index = ((List) d).getSelectedIndex();
					String sel = (String) this.tweetList.items.elementAt(index);
					this.userField.setText(sel);
					this.navigator.showMessageForm();
				}
			}
		}
	}
	
	public final void paint(Graphics g) {
		g.setColor(ColorPalette.colorTeal);
		g.fillRect(0, 0, this.width, this.height);
		
		g.setColor(ColorPalette.colorBlack);
		g.setFont(this.font);
		// The label is centred using the width of "User" without the colon, so it sits slightly
		// right of true centre.
		g.drawString("User:", this.width / 2 - this.font.stringWidth("User") / 2, 3, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(this.userField.getImage(), 10, 21, Graphics.TOP | Graphics.LEFT);
		
		g.drawString("Message:", this.width / 2 - this.font.stringWidth("Message") / 2, 22 + this.userField.getHeight(), Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(this.messageArea.getImage(), 10, 65, Graphics.TOP | Graphics.LEFT);
		
		// The Send button is centred horizontally and placed 5 pixels below the message area,
		// which starts at y 65 (65 + height + 5 = 70 + height).
		g.drawImage(this.sendButton.getImage(), this.width / 2 - this.sendButton.getWidth() / 2, 70 + this.messageArea.getHeight(), Graphics.TOP | Graphics.LEFT);
	
		g.drawImage(this.backButton.getImage(), 0, this.height - this.backButton.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
