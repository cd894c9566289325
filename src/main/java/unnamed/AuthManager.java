package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
  This class allows the user to obtain a user specific unlock code for the product.
*/
public final class AuthManager
{

    // Activation key as text, sent in the code request
    String codeText;
    ChoiceGroup countryChoice;      // Determines what country the user is in
    public TextField codeField;     // Enter the code here

    StringItem infoItem;                    // Information item
    String countries[];

    public boolean codeFormShown;
    private RecordStore db;
    private String dbName;
    private int code;

    /**
     * Holds no open store; each method below opens the store by name itself.
     */
    public AuthManager(String dbName)
    {
        db = null;
        this.dbName = "";
        code = 0;
        codeText = "";
        // SmsSender.run compares these three names verbatim, so renaming one changes which number
        // (or the web-only path) is used. The order must match the ChoiceGroup built from this
        // array.
        countries = new String[3];
        countries[0] = "United Kingdom";
        countries[1] = "Australia";
        countries[2] = "Other Nation";
        codeFormShown = false;

        try
        {
            this.dbName = dbName;
        }
        catch(Exception e )
        {
             System.out.println("Activation Error 1");
             System.out.println(e);
             e.printStackTrace();
        }
    }

    // Generates the a code
    public final void generateCode()
    {
        new LicenseGuard();

        try
        {
            db = RecordStore.openRecordStore(dbName, true);

            byte a[] = new byte[1];
            a[0] = 0;
            byte b[] = new byte[1];
            b[0] = 0;
            byte c[] = new byte[1];
            c[0] = 1;
            byte d[] = new byte[1];
            d[0] = 0;

            // If this is the first time using the application, create a unique
            // code (stored as record 5)
            if (db.getNumRecords() <= 4)
            {
                // not set up yet, generate a code between 1000 and 9999
                int max = 9999;
                int min = 1000;
                Random rand = new Random();

                // Random.nextInt() can be negative, so the remainder lies in -8999..8999. Negating
                // brings it to 0..8999 and adding min gives 1000..9999. Example: -12345 % 9000 =
                // -3345, then 3345, then 4345.
                if ((code = rand.nextInt() % (max - min + 1)) < 0)
                    code = -code;

                code += min;                // Adds this to the top offset

                ByteArrayOutputStream bos1 = new ByteArrayOutputStream();

                codeText = String.valueOf(code);

                // Store one digit per byte
                for (int i = 0; i < codeText.length(); i++)
                {
                    // Each character becomes its numeric value, one byte per digit: 4345 is stored
                    // as {4,3,4,5}, not as character codes.
                    char letter[] = new char[1];
                    letter[0] = codeText.charAt(i);
                    bos1.write(Integer.parseInt(new String(letter)));
                }

                byte[] code_array = bos1.toByteArray();

                // In a new store record IDs start at 1 in insertion order, so these calls fix the
                // layout. Record 2 is the activation flag, record 3 is read as the sound state,
                // and record 5 holds the key digits. Reordering them breaks isActivated,
                // verifyCode, readStoredCode and MenuController.
                db.addRecord(a, 0, a.length);
                db.addRecord(b, 0, b.length);
                db.addRecord(c, 0, c.length);
                db.addRecord(d, 0, d.length);
                db.addRecord(code_array, 0, code_array.length);
                db.addRecord(b, 0, b.length);
                db.addRecord(c, 0, c.length);
                db.addRecord(c, 0, c.length);

            }
            else    // read in the stored code
            {
                // An unreadable record 5 makes readStoredCode throw NumberFormatException, which
                // the catch below takes, leaving code and codeText as they were.
                code = readStoredCode();
                codeText = String.valueOf(code);
            }
        }
        catch (Exception e)
        {
            System.out.println("Activation Error 2");
            System.out.println(e);
            e.printStackTrace();
        }
    }

    // Check the database to see if activation has occurred
    public final boolean isActivated()
    {
        // Starts at 0 so any failure to read record 2 reports not activated.
        byte state = 0;
        try
        {
            db = RecordStore.openRecordStore(dbName, true);
            // Any non-zero first byte counts as activated; verifyCode writes 1.
            byte states[] = db.getRecord(2);
            state = states[0];
        }
        catch (Exception e)
        {
            System.out.println("Activation Error 3");
            System.out.println(e);
            e.printStackTrace();
        }

        // Find out if given state readState is valid
        if (state == (byte)0) return false;
        return true;
    }

    // Reads the stored code digits from record 5 and returns them as an integer
    private int readStoredCode()
    {
        StringBuffer codeBuffer = new StringBuffer();
        try
        {
            byte codeBytes[] = RecordStore.openRecordStore(dbName, true).getRecord(5);

		    for (int i = 0; i < codeBytes.length; i++)                  // copy bytes into code buffer
			    {
                // append(byte) adds the decimal value, so {4,3,4,5} becomes "4345". The first
                // digit is never 0, so no leading zero is lost.
                codeBuffer.append(codeBytes[i]);                        // append code to array
            }
        }
        catch (Exception e)
        {
            System.out.println("Activation Error 4");
            System.out.println(e);
            e.printStackTrace();
        }

        // An empty buffer makes parseInt throw; the only caller, generateCode, catches it.
        return Integer.parseInt(codeBuffer.toString());
    }

    public final Form buildCodeForm()
    {
        Form activationForm = new Form("Activation Required");
        Command exitCommand = new Command("Exit", Command.ITEM, 2);
        Command submitCodeCommand = new Command("Submit Code", Command.ITEM, 1);
        Command getCodeCommand = new Command("Get Code", Command.ITEM, 2);

        // NUMERIC limits entry to digits and a minus sign; the expected reply is always positive.
        codeField           = new TextField("Enter Received Code:", "", 100,
                                            TextField.NUMERIC);

        infoItem            = new StringItem("",
                    "Select 'Get Code' from the menu or go to http://activation.example/code.php to obtain an activation code.",
                    StringItem.HYPERLINK);

        // Shows code as it is now, so generateCode must run before this form is built or the key
        // shows 0.
        StringItem codeItem = new StringItem("Key:",
                                            String.valueOf(code),
                                            StringItem.PLAIN);

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        infoItem.setFont(font);
        codeItem.setFont(font);

        activationForm.append(infoItem);
        activationForm.append(codeItem);
        activationForm.append(codeField);

        activationForm.addCommand(submitCodeCommand);
        activationForm.addCommand(getCodeCommand);
        activationForm.addCommand(exitCommand);

        return activationForm;
    }

    // Country selection, to determine where we send the unlock code request to
    public final Form buildCountryForm()
    {
        Form countryForm = new Form("Activation Required:");
        countryChoice = new ChoiceGroup("Country:",
                                        ChoiceGroup.POPUP,
                                        countries,
                                         null);

        Command command = new Command("Get Code", Command.ITEM, 1);
        Command backCommand = new Command("Back", Command.ITEM, 2);


        StringItem item1 = new StringItem("",
                    "Select 'Get Code' from the menu to retrieve the code. A warning may appear, just press 'ok' or 'accept' and an activation code will be sent instantly.");

        StringItem item2 = new StringItem("",
                                " Cost: UK: \u00A31.50, AU: $5.00.  This is a once off fee to unlock the product.");
        StringItem item3 = new StringItem("", " 16+ Please ensure you have the account holder's permission before using this service. Please note - There are NO SUBSCRIPTIONS or ongoing charges. This is a once off fee for an individual activation code. Standard SMS charges apply. This service is provided by Example Vendor PO Box 0000 Sampletown 0000. Please email support@activation.example or call 0000000000 (AUS), 00000000000 (UK) if you have any problems. ");
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        item2.setFont(font);
        item3.setFont(font);

        countryForm.append(countryChoice);
        countryForm.append(item1);
        countryForm.append(item2);
        countryForm.append(item3);

        countryForm.addCommand(command);
        countryForm.addCommand(backCommand);
        return countryForm;
    }

    // Sends a text message from code form, when we send it
    public final void sendCodeSms()
    {
         // Runs on its own thread so the send, which can block, stays off the caller's thread.
         // SmsSender reads countryChoice, so buildCountryForm must have run first.
         SmsSender sms = new SmsSender(this);
         Thread thread = new Thread(sms);
         thread.start();      // start the thread to send the message
    }

    // Verifies the entered code
    public final boolean verifyCode()
    {
        // Expected code is twice the key minus 255
        long oflow = ((long)2 * (long)code)-(long)255;

        // Check if we can activate
        if (codeField.getString().compareTo(String.valueOf(oflow)) == 0)
        {
            // Reached only when the entry equals 2*code-255 as text; key 4345 expects 8435.
            // Leading zeros or spaces fail the string compare.
            try
            {
                RecordStore store = RecordStore.openRecordStore(dbName, true);
                byte data[] = new byte[1];
                data[0] = 1;
                // Record 2 is the flag isActivated reads. If this write fails the method still
                // returns true, so the next start may report not activated.
                store.setRecord(2, data, 0, data.length);
            }
            catch (Exception e)
            {
                System.out.println("Activation Error 6");
                System.out.println(e);
                e.printStackTrace();
            }

            return true;
        }
        else
        {
            return false;   // was unable to verify code
        }
    }
}
