/*
 * Acts as the MIDlet entry point. startApp shows a splash for 1.5 seconds, then builds the
 * AuthManager and MenuController. It then shows either the code-entry form or, if already
 * activated, the main menu, which is a new Navigator. commandAction tells commands apart by their
 * label or by identity with the menu's save command. loggedIn decides where Back leads, and the
 * AuthManager's codeFormShown flag makes Get Code alternate between showing the country form and
 * sending the code.
 */
package Main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.AuthManager;
import unnamed.CommandHolder;
import unnamed.MenuController;
import unnamed.SplashCanvas;

public class Twitter extends MIDlet implements CommandListener {
    private boolean loggedIn = false;
    private String appName = "Q-Twitter";
    private AuthManager authManager;
    private MenuController menuList;
    /**
     * Navigator switches screens through this package-private field.
     */
    Display display = Display.getDisplay(this);
    private Form loginForm;

    
    public Twitter() {
        new Command("Back", Command.ITEM, 2);
        try {
            Image.createImage("/credits.png");
            Image.createImage("/off.png");
        } catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        // The label checks are separate ifs rather than else-ifs, and renaming a command's label
        // breaks its branch.
        String label = command.getLabel();
    
        if (label.equals("Exit")) {
            destroyApp(true);
        }
       
        if (label.equals("Back")) {
            // Before activation Back returns to the code form. After it, Back builds a fresh
            // Navigator.
            if(!loggedIn)
                display.setCurrent(loginForm);
            else
                MainMenu();
        }
        
        /*SUBMIT CODE*/
        if (label.equals("Submit Code")) {
            // Only a code that verifies opens the main menu and sets loggedIn. A wrong code leaves
            // the current screen as it is.
            if(authManager.verifyCode()){
                MainMenu();
                loggedIn = true;
            }
        }
        
        /*GET CODE*/
        if (label.equals("Get Code")) {
            // The first press shows the country form and sets the flag. The next press sends the
            // code SMS, clears the flag and returns to the login form.
            if(!authManager.codeFormShown){
                Form form = authManager.buildCountryForm();
                form.setCommandListener(this);
                display.setCurrent(form);
                authManager.codeFormShown = true;
            }
            else{
                authManager.sendCodeSms();
                authManager.codeFormShown = false;
                display.setCurrent(loginForm);
            }
        }
        
        /*MAIN MENU*/
        if ((command == menuList.saveCommand)){
            int menuitem=menuList.soundChoice.getSelectedIndex();
            menuList.saveSound(menuitem);
            MainMenu();
        }
        
        if(displayable.equals(null))
            if ((command == List.SELECT_COMMAND)) {
                if(displayable.equals(null))
                {
                    int item=((List)displayable).getSelectedIndex();
                    if(item!=0 && item!=1) {
                        if (item==2) {
                            CommandHolder holder=new CommandHolder();
                            String year="2009";
                            String version="1.0";
                            String developer="Jordan Miles";
                            Form form=new Form("");
                            holder.command=new Command("Back", Command.ITEM, 1);
                            String desc=appName+" Version "+version+"\n\nDeveloper: "+developer+"\nWebsite: http://www.sample-apps.example\n\u00a9"+year+" SampleApps.example";
                            form.append(new StringItem("",desc));
                            form.addCommand(holder.command);
                            Form aboutForm=form;
                            aboutForm.setCommandListener(this);
                            display.setCurrent(aboutForm);
                        } else if (item==3){
                            destroyApp(true);
                        }
                    }
                }
            }
    }
    
    /**
     * Each call makes a new Navigator, whose constructor builds a new MainCanvas and shows its
     * session screen.
     */
    public void MainMenu(){
               new Navigator(this);
    }
   
    public void startApp() {
        // The sleep blocks for 1500 ms while the splash is current. An interruption is printed and
        // startup goes on.
        SplashCanvas splash = new SplashCanvas();
        try {
            display.setCurrent(splash);
            Thread.sleep(1500);
        } catch (Exception e) {
            System.out.println(e);
        }
        
        authManager = new AuthManager(appName);
        // A code is generated on every start, before activation is checked.
        authManager.generateCode();
        
        menuList = new MenuController(appName);
        menuList.form.setCommandListener(this);
        // Activation status alone picks the first screen.
        loggedIn = authManager.isActivated();
        if(!loggedIn){
            loginForm = authManager.buildCodeForm();
            loginForm.setCommandListener(this);
            display.setCurrent(loginForm);
            
            try{
                // Focus moves to the code field unless the platform string starts with the checked
                // prefix. An exception here, such as a missing property, is printed and skipped.
                String platform=System.getProperty("microedition.platform");
                if (!platform.startsWith("Nokia")) { display.setCurrentItem(authManager.codeField); }
            }catch(Exception e) { System.out.println(e); }            
        } else {
            MainMenu();
        }

    }
    
    public void pauseApp() {
    }
    
    /**
     * The unconditional flag is ignored, and the platform is always told that the MIDlet has
     * ended.
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
