/*
 * Full-screen main view that paints a title bar, a tab bar, an input box and a menu bar around one
 * content pane. The pane shows the loading overlay or one of four lists (recent, mentions, direct
 * messages, a user's timeline). Key presses move screenIndex across five tab slots and move the
 * link selection in the list chosen by tabIndex. Commands and Fire actions are passed on to the
 * Main.Navigator controller. Lists are filled by the set methods, which hide the overlay, while
 * actions that start controller work show it again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements CommandListener {
	
	/**
	 * Read once in the constructor, and every layout size below is derived from them.
	 */
	private int width, height;
	private TitleBar titleBar;
	private TabSet tabBar;
	private InputField inputBox;
	private TweetItemRenderer recentList;
	private TweetView mentionsList;
	private TweetScreen messagesList;
	private LoadingSpinner loadingPanel;
	private DirectMessageList userTimelineList;
	public UpdateStatusBox textEditor;
	private Command submitCommand, followCommand, backCommand, instructionsCommand, replyCommand;
	private Command directMessageCommand, refreshCommand, aboutCommand, followDeveloperCommand, exitCommand, logoutCommand;
	private InfoBar menuBar;
	private Main.Navigator controller;
	private boolean overlayVisible = false;
	public Session session;
	public ReplyScreen sendDirectForm;
	public InstructionsScreen instructionsForm;
	public AboutScreen aboutForm;
	/**
	 * screenIndex 0 means the user timeline pane is open with no tab highlighted; tabs 4 and 5
	 * leave tabIndex at the last list tab, so that list stays on screen.
	 */
	private int screenIndex, tabIndex;
	
	public MainCanvas(Main.Navigator controller) {
		this.controller = controller;
		setFullScreenMode(true);
		screenIndex = 1;
		tabIndex = 0;
		width = getWidth();
		height = getHeight();
		titleBar = new TitleBar();
		tabBar = new TabSet(width);
		// Two button widths wide, for example ((240 - 10) / 3) << 1 = 152, and 21 tall to line up
		// with the tab buttons.
		inputBox = new InputField(((width - 10) / 3) << 1, 21);
		backCommand = new Command("Back", Command.ITEM, 0);
		submitCommand = new Command("Submit", Command.ITEM, 1);
		followCommand = new Command("Follow User", Command.ITEM, 0);
		instructionsCommand = new Command("Instructions", Command.ITEM, 0);
		aboutCommand = new Command("About", Command.ITEM, 0);
		directMessageCommand = new Command("Send Direct Message", Command.ITEM, 0);
		refreshCommand = new Command("Refresh", Command.ITEM, 0);
		replyCommand = new Command("Reply", Command.ITEM, 0);
		followDeveloperCommand = new Command("Follow Acme-Apps", Command.ITEM, 0);
		logoutCommand = new Command("Logout", Command.ITEM, 0);
		exitCommand = new Command("Exit", Command.ITEM, 0);
		addCommand(replyCommand);
		addCommand(refreshCommand);
		addCommand(directMessageCommand);
		addCommand(followDeveloperCommand);
		addCommand(instructionsCommand);
		addCommand(aboutCommand);
		addCommand(logoutCommand);
		addCommand(exitCommand);
		instructionsForm = new InstructionsScreen(this);
		instructionsForm.addCommand(backCommand);
		instructionsForm.setCommandListener(this);
		aboutForm = new AboutScreen(this);
		aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);
		sendDirectForm = new ReplyScreen(this);
		sendDirectForm.addCommand(backCommand);
		sendDirectForm.setCommandListener(this);
		textEditor = new UpdateStatusBox();
		textEditor.setCommandListener(this);
		textEditor.addCommand(backCommand);
		textEditor.addCommand(submitCommand);
		menuBar = new InfoBar(width, 20, "", "Menu");
		// Each pane is the screen less side margins and 80 pixels of bars less the menu bar; with
		// 240 by 320 and a 20-pixel menu bar this gives 229 by 220.
		recentList = new TweetItemRenderer(width - 11, height - 80 - menuBar.getHeight());
		mentionsList = new TweetView(width - 11, height - 80 - menuBar.getHeight());
		messagesList = new TweetScreen(width - 11, height - 80 - menuBar.getHeight());
		userTimelineList = new DirectMessageList(width - 11, height - 80 - menuBar.getHeight());
		loadingPanel = new LoadingSpinner(this, width - 11, height - 80 - menuBar.getHeight());
		// Focus and highlight here match the starting state screenIndex 1 and tabIndex 0.
		recentList.focus();
		tabBar.recent.select();
		session = new Session(controller);
		// Starts with the loading overlay showing, so no list is drawn until setTimeline,
		// setDirectMessages or setUserTimeline clears it.
		setOverlayVisible(true);
		setCommandListener(this);
	}
	
	public final void showMessageBox() {
		controller.showMessageBox();
	}
	
	public final void showFollowers() {
		controller.showFollowers();
	}
	
	public final void showMessageForm() {
		controller.showMessageForm();
	}
	
	public final void updateHeader() {
		titleBar.setTitle(controller.getUserName());
	}
	
	public final void openPage(int i) {
		controller.fetchFollowers(i);
	}
	
	/**
	 * Every element must be a Tweet or the cast throws.
	 */
	public final void setTimeline(Vector timeline) {
		recentList.clearItems();
		for (int i = 0; i < timeline.size(); i++) {
			Tweet tw = (Tweet)timeline.elementAt(i);
			recentList.addItem(tw);
		}
		setOverlayVisible(false);
		repaint();
	}
	
	/**
	 * Unlike the other three setters, this one leaves the overlay as it is.
	 */
	public final void setMentions(Vector mentions) {
		mentionsList.clear();
		for (int i = 0; i < mentions.size(); i++) {
			Tweet tw = (Tweet)mentions.elementAt(i);
			mentionsList.addItem(tw);
		}
		repaint();
	}
	
	public final void setDirectMessages(Vector messages) {
		messagesList.clear();
		for (int i = 0; i < messages.size(); i++) {
			Tweet tw = (Tweet)messages.elementAt(i);
			messagesList.addItem(tw);
		}
		setOverlayVisible(false);
		repaint();
	}
	
	public final void setUserTimeline(Vector statuses) {
		userTimelineList.clear();
		for (int i = 0; i < statuses.size(); i++) {
			Tweet tw = (Tweet)statuses.elementAt(i);
			userTimelineList.addItem(tw);
		}
		setOverlayVisible(false);
		repaint();
	}
	
	/**
	 * Redraws all four lists, not only the visible one, before repainting.
	 */
	public final void setOverlayVisible(boolean b) {
		overlayVisible = b;
		if (b) loadingPanel.start();
		else loadingPanel.stop();
		recentList.redraw();
		mentionsList.paint();
		messagesList.render();
		userTimelineList.render();
		repaint();
	}
	
	/**
	 * screenIndex runs 1 to 5 and picks the highlighted tab; tabIndex 0 to 3 picks the list shown.
	 * Fire on a name or @mention (link type 0 or 1) opens that user's timeline in the fourth pane
	 * with the Follow command added; Fire on the update tab posts the input box text.
	 */
	public final void keyPressed(int keyCode) {
		if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			// This is true on the three list tabs, or on the timeline pane, where screenIndex is 0
			// and tabIndex is 3.
			if (screenIndex == 1 || screenIndex == 2 || screenIndex == 3 || (tabIndex == 3)) {
				if ((getLinkType() == 0) || (getLinkType() == 1)) {
					String username = getSelectedText();
					controller.openUserTimeline(username);
					userTimelineList.setFocused();
					tabIndex = 3;
					// screenIndex 0 matches no case in resetTabs, so every tab is deselected and
					// tabIndex stays 3. That call then skips updateCommands, so the Follow command
					// added above stays.
					screenIndex = 0;
					updateCommands(true);
					resetTabs();
				}
				else { controller.openUrl(getSelectedText()); }
			}
			else if (screenIndex == 4) {
				controller.showStatusBox();
			}
			else if (screenIndex == 5) {
				controller.postTweet(inputBox.getText());
				// The overlay stays up until setTimeline, setDirectMessages or setUserTimeline
				// clears it.
				setOverlayVisible(true);
			}
		}
		else if (getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
			// Clamped at 5; from the timeline pane (screenIndex 0) Right goes to tab 1 and resets
			// tabIndex to 0.
			if (screenIndex + 1 <= 5) screenIndex++;
			resetTabs();
		}
		else if (getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
			// Clamped at 1 for tabs, while from screenIndex 0 Left leaves it at 0, so the timeline
			// pane stays.
			if (screenIndex - 1 > 0) screenIndex--;
			resetTabs();
		}
		else if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM3) {
			if (tabIndex == 0) recentList.previousLink();
			else if (tabIndex == 1) mentionsList.previous();
			else if (tabIndex == 2) messagesList.selectPrevious();
			else if (tabIndex == 3) userTimelineList.moveBack();
		}
		else if (getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM9) {
			if (tabIndex == 0) recentList.nextLink();
			else if (tabIndex == 1) mentionsList.nextLink();
			else if (tabIndex == 2) messagesList.selectNext();
			else if (tabIndex == 3) userTimelineList.advance();
		}
		repaint();
	}
	
	/**
	 * Clears every highlight, then applies the one for screenIndex; cases 4 and 5 leave tabIndex
	 * unchanged.
	 */
	private void resetTabs() {
		tabBar.mentions.deselect();
		tabBar.messages.deselect();
		tabBar.recent.deselect();
		tabBar.updates.deselect();
		inputBox.deselect();
		recentList.unfocus();
		switch (screenIndex) {
			case 1: {
				tabBar.recent.select();
				recentList.focus();
				tabIndex = 0;
				break;
			}
			case 2: {
				tabBar.mentions.select();
				mentionsList.focus();
				tabIndex = 1;
				break;
			}
			case 3: {
				messagesList.focus();
				tabBar.messages.select();
				tabIndex = 2;
				break;
			}
			case 4: inputBox.select(); break;
			case 5: tabBar.updates.select(); break;
		}
		// Leaving the timeline pane drops the Follow command, because it is only valid for that
		// pane's selected user.
		if (tabIndex != 3) updateCommands(false);
	}
	
	/**
	 * Removing and re-adding every command keeps a fixed menu order with Follow placed after
	 * Refresh; removing a command that isn't present has no effect in MIDP.
	 */
	private void updateCommands(boolean b) {
		removeCommand(replyCommand);
		removeCommand(refreshCommand);
		removeCommand(followCommand);
		removeCommand(directMessageCommand);
		removeCommand(followDeveloperCommand);
		removeCommand(instructionsCommand);
		removeCommand(aboutCommand);
		removeCommand(logoutCommand);
		removeCommand(exitCommand);
		addCommand(replyCommand);
		addCommand(refreshCommand);
		if (b) addCommand(followCommand);
		addCommand(directMessageCommand);
		addCommand(followDeveloperCommand);
		addCommand(instructionsCommand);
		addCommand(aboutCommand);
		addCommand(logoutCommand);
		addCommand(exitCommand);
	}
	
	private String getSelectedText() {
		String s = "";
		if (tabIndex == 0) s = recentList.getSelectedText();
		else if (tabIndex == 1) s = mentionsList.getSelectedText();
		else if (tabIndex == 2) s = messagesList.getSelectedText();
		else if (tabIndex == 3) s = userTimelineList.getSelectedLink();
		// Gives "" when tabIndex is outside 0 to 3.
		return s;
	}
	
	private int getLinkType() {
		int i = -1;
		if (tabIndex == 0) i = recentList.getLinkState();
		else if (tabIndex == 1) i = mentionsList.getLinkMode();
		else if (tabIndex == 2) i = messagesList.getLinkType();
		else if (tabIndex == 3) i = userTimelineList.getLinkType();
		return i;
	}
	
	/**
	 * Returns to this canvas and shows the overlay until new data arrives through a setter.
	 */
	public final void sendMessage(String userName, String message) {
		controller.sendMessage(userName, message);
		controller.showFullScreen();
		setOverlayVisible(true);
	}
	
	public final void loadUserImage(String url) {
		userTimelineList.loadImage(url);
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (c == submitCommand) {
			// Copies the editor text into the input box and moves to tab 5, where a Fire press
			// posts it.
			inputBox.updateText(textEditor.getString());
			controller.showFullScreen();
			screenIndex = 5;
			resetTabs();
			repaint();
		}
		else if (c == replyCommand) {
			String s = getSelectedText();
			// Prefixes the selected text, so a selected "bob" opens the editor holding "@bob"; the
			// "@" is added even when the selection is "".
			textEditor.setString("@" + s);
			controller.showStatusBox();
			screenIndex = 5;
			resetTabs();
			repaint();
		}
		else if (c == directMessageCommand) {
			controller.showMessageForm();
		}
		else if (c == backCommand) {
			controller.showFullScreen();
		}
		else if (c == instructionsCommand) {
			controller.showInstructions();
		}
		else if (c == aboutCommand) {
			controller.showAbout();
		}
		else if (c == refreshCommand) {
			// The overlay is shown before refresh is called, so it is up while the request runs.
			setOverlayVisible(true);
			controller.refresh();
		}
		else if (c == followCommand) {
			// Any exception from the follow is swallowed, and the overlay is then left unchanged.
			try {
				controller.follow(userTimelineList.getSelectedLink());
				setOverlayVisible(true);
			} catch (Exception e) { }
		}
		else if (c == followDeveloperCommand) {
			try {
				controller.follow("acme_apps");
				setOverlayVisible(true);
			} catch (Exception e) { }
		}
		else if (c == logoutCommand) {
			// Clears every list and both text holders so no data from the previous account shows
			// after logging in again.
			session.setLoginFailed(false);
			recentList.clearItems();
			mentionsList.clear();
			messagesList.clear();
			userTimelineList.clear();
			inputBox.setText("");
			textEditor.setString("");
			controller.showLogin();
		}
		else if (c == exitCommand) {
			controller.exit();
		}
		repaint();
	}
	
	public final void paint(Graphics g) {
		//Draws background
		g.setColor(ColorPalette.colorTeal);
		g.fillRect(0, 0, width, height);
		//Draws lower area
		g.setColor(ColorPalette.colorTeal);
		g.fillRect(0, height - 60, width, height - 60);
		//Draws border
		g.setColor(ColorPalette.colorSteel);
		g.drawRect(0, 0, width - 1, height - 1); 
		//Draws the loading overlay or the current list
		int offsetX = 5, offsetY = titleBar.getHeight() + 5;
		if (overlayVisible) {
			g.drawImage(loadingPanel.getImage(), offsetX, offsetY, 0);
		}
		else if (tabIndex == 0) {
			g.drawImage(recentList.getImage(), offsetX, offsetY, 0);
		}
		else if (tabIndex == 1) {
			g.drawImage(mentionsList.getImage(), offsetX, offsetY, 0);
		}
		else if (tabIndex == 2) {
			g.drawImage(messagesList.getImage(), offsetX, offsetY, 0);
		}
		else if (tabIndex == 3) {
			g.drawImage(userTimelineList.getBuffer(), offsetX, offsetY, 0);
		}
		//Draws title bar, tab bar, input box and menu bar
		offsetX = 5; offsetY += height - 80 - menuBar.getHeight();
		titleBar.paint(g, width);
		tabBar.paint(g, offsetX, offsetY);
		g.drawImage(inputBox.getImage(), offsetX, offsetY + 30, 0);
		g.drawImage(menuBar.getImage(), 0, height - menuBar.getImage().getHeight(), 0);
	}

}
