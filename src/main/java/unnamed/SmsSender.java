/*
 * Sends the activation code request on its own thread, started by AuthManager.sendCodeSms. It
 * reads the selected country and the code text from the manager and texts "ACTCODE " plus that
 * code to the number for the country. The manager's info item is updated to tell the user what
 * happened.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
Sends the activation code request as a text message in the background.
*/

final class SmsSender implements Runnable
{
    // Reference to parent
    private final AuthManager activation;

    SmsSender(AuthManager manager)
    {
        activation = manager;
    }

    public final void run()
    {
        try
        {
            // Sends a Text Message
            String smsToSend="sms://55501";

            // This notice is set before any sending, and the "Other Nation" branch or the catch
            // block replaces it.
            activation.infoItem.setText("Code has been sent please check your" +
                                        " sms inbox.\nNote: It may take up to 5" +
                                        " minutes before you receive it.");

            // The index of the selected country is used against the manager's countries array to
            // pick the destination.
            int indice = activation.countryChoice.getSelectedIndex();       // get selected index

            if (activation.countries[indice].compareTo("United Kingdom") == 0)
            {
                smsToSend="sms://55501";
            }

            if (activation.countries[indice].compareTo("Australia") == 0)
            {
                smsToSend="sms://55502";
            }

            // This choice sends no message and only points the user to the web page.
            if (activation.countries[indice].compareTo("Other Nation") == 0)
            {
                activation.infoItem.setText("Please visit http://activation.example/actcode.php " +
                                            "to get an activation code.");
            }
            else
            {
                // A failure at any step here goes to the catch block, which replaces the notice
                // with a fallback message.
                MessageConnection messageConn = (MessageConnection)Connector.open(smsToSend);
                TextMessage sendMsg = (TextMessage)messageConn.newMessage(MessageConnection.TEXT_MESSAGE);
                sendMsg.setPayloadText("ACTCODE " + activation.codeText);
                System.out.println("ACTCODE " + activation.codeText);
                messageConn.send(sendMsg);
            }
        }
        catch (Exception e)
        {
            System.out.println("Activation Error 5");
            System.out.println(e);
            activation.infoItem.setText("Could not send text message please go to " + "http://activation.example to obtain activation code.");
        }
    }
}
