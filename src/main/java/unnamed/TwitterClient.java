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

    public TwitterClient(Main.Navigator navigator, String usr, String pwd)
    {
        nav         = navigator;
        username    = usr;
        password    = pwd;
        authHeader  = "";

        String credentials = username + ":" + password;
        String enc_cred    = Base64Encoder.encode(credentials.getBytes());
        authHeader         = "Basic " + enc_cred;
    }

    // Status update
    public final void postUpdate(String msg)
    {
        StatusUpdateTask      task = new StatusUpdateTask(this, msg);
        Thread statusUpdateTask = new Thread(task);
        statusUpdateTask.start();
    }

    public final void fetchHomeTimeline()
    {
        FriendsTimelineFetchTask task = new FriendsTimelineFetchTask(this);
        Thread friendsFetchTask    = new Thread(task);
        friendsFetchTask.start();
    }

    public final void fetchMentions()
    {
        MentionsFetchTask task = new MentionsFetchTask(this);
        Thread mentionFetchTask = new Thread(task);
        mentionFetchTask.start();
    }

    public final void fetchDirectMessages()
    {
        DirectMessagesFetchTask task = new DirectMessagesFetchTask(this);
        Thread msgFetchTask       = new Thread(task);
        msgFetchTask.start();
    }
    
    public final void fetchUserTimeline(String username)
    {
        String addr = getApiRoot() + "statuses/user_timeline.xml?screen_name=" + username;
        UrlFetchTask task = new UrlFetchTask(this, addr);
        Thread urlFetchTask = new Thread(task);
        urlFetchTask.start();
    }
    
    public final void fetchPage(int pg)
    {
        FollowersFetchTask task = new FollowersFetchTask(this, pg);
        Thread followersTask = new Thread(task);
        followersTask.start();
    }
    
    public final void sendDirectMessage(String usr, String msg)
    {
        DirectMessageTask task = new DirectMessageTask(this, msg, usr);
        Thread docMsgSend = new Thread(task);
        docMsgSend.start();
    }
    
    public final void fetchStatus(String id)
    {
        FollowTask task = new FollowTask(this, id);
        Thread fetchFollowTask = new Thread(task);
        fetchFollowTask.start();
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
        return (root == null) ? "https://twitter.com/" : root;
    }

    static String getAuthorization(TwitterClient client)
    {
        return client.authHeader;
    }    

    static Main.Navigator getCanvas(TwitterClient client)
    {
        return client.nav;
    }   

    // Closes what a task opened, on every way out of it; a failure to close is ignored
    static void close(InputStream in, OutputStream out, Connection connection)
    {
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
