/*
 * Runs the full-screen login screen: a logo, a username field, a masked password field and a Login
 * button, with an Exit footer. The focus index picks which of the three items is highlighted, and
 * the up and down keys move it. Pressing fire on a field copies its text into a TextBox and asks
 * the navigator to show that box; the box's Submit command writes the edited text back into the
 * field and returns to this screen. Pressing fire on the button passes both texts to LabelButton's
 * record savers and then to navigator.login. setLoginFailed controls whether paint adds a red
 * failure message.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class Session extends Canvas implements CommandListener
{
    private int            width,
                           height;
    
    private InfoBar        footer;                  // Information
    
    private InputField     usernameField,           // Username field
                           passwordField;           // Password field
                           
    private LabelButton    loginButton;             // Button

    private Main.Navigator navigator;

    // Labels
    private String         usernameLabel,
                           passwordLabel;

    private Font           font;

    // Commands
    private Command        submitUserCommand,
                           submitPassCommand;
    private Command        exitCommand;

    // Text boxes
    public TextBox         usernameBox,
                           passwordBox;

    private int            fieldWidth,              // Width of the input fields
                           buttonWidth;             // Width of button wrapper

    /**
     * 0 is the username field, 1 is the password field and 2 is the Login button; keyPressed keeps
     * it within 0 to 2.
     */
    private int            focusIndex;              // Current field selected
    /**
     * Set only through setLoginFailed and read only in paint, so a change shows up on the next
     * repaint.
     */
    private boolean        loginFailed;             // Determines if login info was bad
    private Image          logo;

    public Session(Main.Navigator mainNavigator)
    {
        navigator = mainNavigator;

        setFullScreenMode(true);
        width  = getWidth();
        height = getHeight();

        try
        {
            logo = Image.createImage("/logo.png");
        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // Two thirds of the width minus a 10 px margin, with the shift doubling the third; for a
        // width of 240: (230 / 3) = 76, then 76 << 1 = 152.
        fieldWidth = (((width-10) / 3) << 1);
        usernameField = new InputField(fieldWidth, 21);
        passwordField = new InputField(fieldWidth, 21);
        passwordField.mask(true);
        // Both fields are prefilled from the first and second records that the login button below
        // passes to LabelButton's savers.
        usernameField.setText(LabelButton.loadFirstRecord());
        passwordField.setText(LabelButton.loadSecondRecord());

        // Text boxes for entering the fields
        submitUserCommand = new Command("Submit", Command.OK, 0);
        // A separate Command object with the same label lets commandAction tell by identity which
        // box was submitted.
        submitPassCommand = new Command("Submit", Command.OK, 0);
        exitCommand = new Command("Exit", Command.OK, 0);
        usernameBox = new TextBox("Username", "", 140, TextField.ANY);
        passwordBox = new TextBox("Password", "", 140, TextField.PASSWORD);
        usernameBox.addCommand(submitUserCommand);
        passwordBox.addCommand(submitPassCommand);
        usernameBox.setCommandListener(this);
        passwordBox.setCommandListener(this);

        // Width of login button
        buttonWidth = width;
        loginButton = new LabelButton("Login", buttonWidth);
        footer     = new InfoBar(width, 20, "", "Exit");
        usernameLabel = "Username:";
        passwordLabel = "Password:";
        loginFailed = false;

        // If the username field is blank select that first
        if (usernameField.getText().equals(""))
        {
            // A blank username starts focus on the username field; otherwise focus goes to the
            // Login button, so a returning user can log in with one press.
            focusIndex = 0;
            usernameField.select();
        }
        else // goto button
        {
            focusIndex = 2;     // select the session button
            loginButton.select();

        }

        // Exit command
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public final void setLoginFailed(boolean loginStatus)
    {
        loginFailed = loginStatus;
    }

    // Key Pressed Event
    public final void keyPressed(int keyCode)
    {
        // Makes our accept work with touch or joystick action
        if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)
        {
            // Fire, or the 5 key, acts on the focused item; the field cases hand off to a TextBox,
            // and the edited value comes back through commandAction.
            if (focusIndex == 0)
            {
                 // Set the text and goto next screen
                usernameBox.setString(usernameField.getText());
                navigator.showUsernameBox();
            }
            else if (focusIndex==1)
            {
                 // Set the text and goto next screen
                passwordBox.setString(passwordField.getText());
                navigator.showPasswordBox();
            }

            // Submit the Entered Information
            if (focusIndex == 2)
            {
                // Both values are passed to LabelButton's savers before navigator.login is called,
                // in the same order the constructor reads them back.
                LabelButton.saveFirstRecord(usernameField.getText());
                LabelButton.saveSecondRecord(passwordField.getText());
                navigator.login(usernameField.getText(), passwordField.getText());
            }
        }

        // Up key
        if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2)
        {
            // Focus stops at the ends instead of wrapping around, so up on the username field and
            // down on the button do nothing.
            if ((focusIndex - 1) >= 0)
                focusIndex--;
        }
        // Down key
        else if (getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            if ((focusIndex + 1) <= 2)
                focusIndex++;
        }

        // Selection causes deselection of all items
        usernameField.deselect();
        // Clearing all three items and then selecting the one at focusIndex leaves exactly one
        // item highlighted after every key.
        passwordField.deselect();
        loginButton.deselect();

        // Select the item based on current focus index
        switch (focusIndex)
        {
        case 0: usernameField.select(); break;
        case 1: passwordField.select(); break;
        case 2: loginButton.select(); break;
        default: break;
        }

        repaint();
    }
    
    // Text box and exit commands
    public final void commandAction(Command c, Displayable d)
    {
        // The commands are compared by reference, and navigator.showLogin runs after every
        // command, including after navigator.exit.
        if (c == submitUserCommand)
            usernameField.updateText(usernameBox.getString());

        if (c == submitPassCommand)
            passwordField.updateText(passwordBox.getString());
            
        if (c == exitCommand)
            navigator.exit();
            
        navigator.showLogin();
    }

    public final void paint(Graphics g)
    {
        g.setColor(ColorPalette.colorTeal);
        g.fillRect(0, 0, width, height);
        g.drawImage(logo, (width>>1) - (logo.getWidth() >> 1), 15, 0);
                
        g.setColor(ColorPalette.colorSteel);
        g.drawRect(0, 0, width-1, height-1);
        
        g.setColor(ColorPalette.colorBlack);
        // Layout hangs on the vertical midpoint: the username field starts 21 px above it, the
        // password field 21 px below it and the button 47 px below it, and each label sits its
        // font height plus 2 px above its field; with a height of 320 these come to 139, 181 and
        // 207.
        g.drawString(usernameLabel, ((width>>1) - font.stringWidth(usernameLabel)/2), (height >> 1) - 21 - font.getHeight() - 2, 0);
        g.drawImage(usernameField.getImage(), ((width>>1) - (fieldWidth >> 1)), (height >> 1) - 21, 0);
        g.drawString(passwordLabel, ((width>>1) - font.stringWidth(passwordLabel)/2), (height >> 1) + 21 - font.getHeight() - 2, 0);
        g.drawImage(passwordField.getImage(), ((width>>1) - (fieldWidth >> 1)), (height >> 1) + 21, 0);
        
        Image buttonImage = loginButton.getImage();
        g.drawImage(buttonImage, ((width>>1) - (buttonImage.getWidth() >> 1)), (height >> 1) + 47, 0);

        // The footer is aligned to the bottom edge by subtracting its image height.
        g.drawImage(footer.getImage(), 0, (height - footer.getImage().getHeight()), 0);

        // Failure to login with the correct information
        g.setColor(ColorPalette.colorRed);

		if (loginFailed)
		{
			String s = "You have entered an incorrect";
            // The two-line message starts 52 px below the midpoint plus the button height, just
            // under the button, and the second line is one font height lower.
            g.drawString(s, ((width>>1) - font.stringWidth(s)/2), (height >> 1) + 52 + buttonImage.getHeight() , 0);
            String s2 = "username or password.";
            g.drawString(s2, ((width>>1) - font.stringWidth(s2)/2), (height >> 1) + 52 + buttonImage.getHeight() + font.getHeight(), 0);
        }
    }

}
