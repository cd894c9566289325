package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

/*
  This class provides a very easy way to setup and run a control panel with a save button.
*/
public final class MenuController
{
    public Command      saveCommand;            // Save command
    public ChoiceGroup  soundChoice;  // Sound choice group
    private int         soundState;
    public Form         form;
    private String      storeName;

    public MenuController(String mainStoreName)
    {
        // soundState is 1 for on, 0 for off; it mirrors record 3 of the store.
        soundState      = 0;                    // soundState is 1 == on, 0==off
        storeName       = mainStoreName;

        form            = new Form(storeName);
        saveCommand     = new Command("Save", Command.ITEM, 1);
        soundChoice     = new ChoiceGroup("Sound:", ChoiceGroup.EXCLUSIVE);

        soundChoice.append("Off", null);
        soundChoice.append("On", null);

        // Load the saved value of sound state
        soundState = loadSound();

        // Any stored value other than 1, including the default, shows Off.
        if (soundState == 1)
        {
            soundChoice.setSelectedIndex(1,true);
        }
        else
        {
            soundChoice.setSelectedIndex(0,true);
        }

        form.append(soundChoice);
        form.addCommand(saveCommand);
    }

    private int loadSound()
    {
        // Stays off when record 3 is missing or unreadable.
        int state = 0;       // sound state by default is off
        
        try
        {
            RecordStore db = RecordStore.openRecordStore(storeName, true);
            byte data[] = db.getRecord(3);
            state = (int)data[0]; 
            db.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Sound Error 2");
            System.out.println(e);
            e.printStackTrace();
        }

        return state;
    }


    // Saves the sound setting
    public final void saveSound(int soundState)
    {
        try
        {
            RecordStore db = RecordStore.openRecordStore(storeName, true);
            byte data[] = new byte[1];
            data[0] = (byte)soundState;
            
            // setRecord does not create a record; if record 3 does not exist yet the save fails
            // and is only logged.
            db.setRecord(3, data, 0, data.length);
            db.closeRecordStore();
        }
        catch(Exception e)
        {
            System.out.println("Sound Error 1");
            System.out.println(e);
            e.printStackTrace();
        }
    }
}
