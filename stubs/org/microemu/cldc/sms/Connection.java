/*
 * STAND-IN for the phone's SMS gateway (not the real one): MicroEmulator opens this class for
 * "sms://" addresses. It takes a text message, records where it went and what it said in SENT, and
 * prints it. Nothing ever answers: no activation code comes back.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    /** Every message sent, oldest first, each as { address, text }. */
    public static final Vector SENT = new Vector();

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, final String to) {
        return new TextMessage() {
            private String addr = to;
            private String text;
            public String getAddress() { return addr; }
            public void setAddress(String a) { addr = a; }
            public Date getTimestamp() { return null; }
            public String getPayloadText() { return text; }
            public void setPayloadText(String t) { text = t; }
        };
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        SENT.addElement(new String[] { message.getAddress(), text });
        System.out.println("SMS stand-in: sent to " + message.getAddress() + ": " + text);
    }

    /**
     * Always 1 here, whatever the text's length.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    /**
     * This throws at once, where a real MessageConnection blocks until a message arrives.
     */
    public Message receive() throws IOException {
        throw new IOException("the SMS stand-in receives nothing");
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }
}
