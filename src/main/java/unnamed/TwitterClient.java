package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;

public final class TwitterClient
{
    private String username;
    private String authHeader;      //< Used for authorizing the user to the server
    private String password;
    private Main.Navigator nav;

    /**
     * The header is built once, so new credentials need a new client.
     */
    public TwitterClient(Main.Navigator navigator, String usr, String pwd)
    {
        nav         = navigator;
        username    = usr;
        password    = pwd;

        String credentials = username + ":" + password;
        // Basic auth is the Base64 of "user:pass"; "a:b" gives "Basic YTpi". getBytes() uses the
        // platform default encoding.
        authHeader         = "Basic " + Base64Encoder.encode(credentials.getBytes());
    }

    // Status update
    public final void postUpdate(String msg)
    {
        // Every request runs on a new thread, so concurrent requests finish in no fixed order.
        new Thread(new StatusUpdateTask(this, msg)).start();
    }

    public final void fetchHomeTimeline()
    {
        new Thread(new FriendsTimelineFetchTask(this)).start();
    }

    public final void fetchMentions()
    {
        new Thread(new MentionsFetchTask(this)).start();
    }

    public final void fetchDirectMessages()
    {
        new Thread(new DirectMessagesFetchTask(this)).start();
    }
    
    public final void fetchUserTimeline(String username)
    {
        // The username is appended to the query as it stands, without URL encoding.
        String addr = getApiRoot() + "statuses/user_timeline.xml?screen_name=" + username;
        new Thread(new UrlFetchTask(this, addr)).start();
    }
    
    public final void fetchFollowers(int page)
    {
        new Thread(new FollowersFetchTask(this, page)).start();
    }
    
    public final void sendDirectMessage(String usr, String msg)
    {
        new Thread(new DirectMessageTask(this, msg, usr)).start();
    }
    
    public final void follow(String screenName)
    {
        new Thread(new FollowTask(this, screenName)).start();
    }

    // Called by the fetch tasks on a 401: back to the login screen with the failure message
    public final void onUnauthorized()
    {
        nav.showLoginFailed();
    }

          
    // Start of every API address: the api.root property, or the real server when it is unset
    static String getApiRoot()
    {
        String root = System.getProperty("api.root");
        // Paths are appended directly to the root, so an api.root value must end with '/'.
        return (root == null) ? "https://twitter.com/" : root;
    }

    static String getAuthorization(TwitterClient client)
    {
        return client.authHeader;
    }    

    static Main.Navigator getNavigator(TwitterClient client)
    {
        return client.nav;
    }   

    // Closes what a task opened, on every way out of it; a failure to close is ignored
    static void close(InputStream in, OutputStream out, Connection connection)
    {
        // A single try: if an earlier close throws, the later ones are skipped.
        try
        {
            if (in != null) in.close();
            if (out != null) out.close();
            if (connection != null) connection.close();
        }
        catch (IOException e)
        {
        }
    }
}
