/*
 * Sends one direct message as an HTTP POST. run opens the direct_messages/new.xml endpoint under
 * the client's API root and sets the authorization header taken from the client. It writes a
 * form-encoded body carrying the text and the recipient, then checks the response code before
 * reading the reply. encode percent-encodes each value's UTF-8 bytes so the body stays valid form
 * data.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts a direct message on a background thread. On success it hides the overlay through
 * hideLoading.
 */
final class DirectMessageTask
    implements Runnable
{

    DirectMessageTask(TwitterClient client, String data, String user)
    {
        service = client;
        text = data;
        recipient = user;
    }

    public final void run()
    {
        HttpConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try
        {
            StringBuffer buffer = new StringBuffer();
            String api = TwitterClient.getApiRoot() + "direct_messages/new.xml";
            connection = (HttpConnection)Connector.open(api);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Q-TinyTweet");
            connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
            connection.setRequestProperty("Host", "twitter.com");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = connection.openOutputStream();
            // The body is text=...&user=... with both values encoded. For example, "hi there" to
            // "bob" gives text=hi%20there&user=bob.
            String post = "text=" + encode(text) + "&";
            post += "user=" + encode(recipient);
            byte postdata[] = post.getBytes();
            // The body is written before getResponseCode is asked, because reading the response
            // code sends the request.
            out.write(postdata);

            // As in the fetch tasks, a 401 goes back to the login screen with the failure message.
            if (connection.getResponseCode() == 401)
            {
                service.onUnauthorized();
                return;
            }

            in = connection.openInputStream();
            int ch;
            while((ch = in.read()) != -1)
            {
                char c = (char)ch;
                buffer.append(c);
            }
            TwitterClient.getNavigator(service).hideLoading();
        }
        catch (Exception e)
        {
            // Any failure other than a 401 is only printed, so hideLoading is not called and the
            // overlay stays up.
            System.out.println(e);
            e.printStackTrace();
        }
        finally
        {
            // This runs on every path, including the early 401 return, so the streams and
            // connection are closed.
            TwitterClient.close(in, out, connection);
        }
    }

    /**
     * Only ASCII letters, digits and - _ . ~ are kept as they are; every other byte becomes %XX in
     * upper-case hex. For example, "é" is the UTF-8 bytes C3 A9 and becomes %C3%A9.
     */
    static String encode(String value)
    {
        byte bytes[];
        try
        {
            bytes = value.getBytes("UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            // If UTF-8 is unsupported, this falls back to the platform's default encoding.
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff maps negative bytes to 0..255, so both nibble lookups stay within
            // the 16-character table.
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~')
            {
                sb.append((char)c);
            }
            else
            {
                sb.append('%');
                sb.append(hex.charAt(c >> 4));
                sb.append(hex.charAt(c & 0x0f));
            }
        }
        return sb.toString();
    }

    private final String text;

    private final String recipient;

    private final TwitterClient service;
}
