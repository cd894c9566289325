package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Follows a user on a background thread by posting to the friendships endpoint, then hides the
 * overlay through hideLoading.
 */
final class FollowTask
    implements Runnable
{

    FollowTask(TwitterClient client, String user)
    {
        service = client;
        userName = user;
    }

    public final void run()
    {
        HttpConnection connection = null;
        InputStream in = null;
        try
        {
            String api = TwitterClient.getApiRoot() + "friendships/create/";
            // userName goes into the path without encoding, so characters like "/" or spaces
            // change the URL.
            api = api + userName + ".xml";
            StringBuffer buffer = new StringBuffer();

            connection = (HttpConnection)Connector.open(api);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Q-TinyTweet");
            connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
            connection.setRequestProperty("Host", "twitter.com");
            connection.setRequestProperty("Accept", "*/*");
            // As in the fetch tasks, a 401 goes back to the login screen with the failure message.
            if (connection.getResponseCode() == 401)
            {
                service.onUnauthorized();
                return;
            }
            // The response is read but never used; any other failure is only printed and the
            // overlay stays up.
            in = connection.openInputStream();
            int ch;
            while ((ch = in.read()) != -1)
            {
                char c = (char)ch;
                buffer.append(c);
            }

            TwitterClient.getNavigator(service).hideLoading();
        }
        catch (Exception e)
        {
            System.out.println(e);
            e.printStackTrace();
        }
        finally
        {
            TwitterClient.close(in, null, connection);
        }
    }

    private final String userName;

    private final TwitterClient service;
}
