/*
 * Routes screen switches and network actions for the part of the app after the code check. The
 * constructor builds a MainCanvas with this navigator as its callback and shows its session
 * screen. login then creates a TwitterClient tied to this navigator and starts the first fetches.
 * The set methods turn Status or DirectMessage vectors into Tweet vectors for the canvas, and
 * hideLoading and showLoginFailed change what the canvas shows. All switches go through the
 * midlet's shared display.
 */
package Main;

import java.util.Vector;

import unnamed.DirectMessage;
import unnamed.MainCanvas;
import unnamed.Status;
import unnamed.Tweet;
import unnamed.TwitterClient;

public final class Navigator
{
    /**
     * Passing this navigator into the canvas lets its screens call back here. The session screen
     * is current before any login has happened.
     */
    public Navigator(Twitter application)
    {
        this.midlet = application;
        this.screens = new MainCanvas(this);
        midlet.display.setCurrent(screens.session);
    }

    /**
     * service is null until login runs, so fetchFollowers, refresh, postTweet and the other service
     * calls must not come before it.
     */
    public final void login(String userName, String password)
    {
        this.userName = userName;
        // The client holds this navigator, and the tasks reach it through
        // TwitterClient.getNavigator, for example to call hideLoading.
        service = new TwitterClient(this, userName, password);
        // The overlay goes up before the three fetches start; hideLoading hides it again.
        screens.setOverlayVisible(true);
        screens.updateHeader();
        midlet.display.setCurrent(screens);
        service.fetchHomeTimeline();
        service.fetchMentions();
        service.fetchDirectMessages();
    }

    public final String getUserName()
    {
        return userName;
    }

    /**
     * A failing platformRequest is only printed, so the caller gets no signal that the URL did not
     * open.
     */
    public final void openUrl(String url)
    {
        try
        {
            this.midlet.platformRequest(url);
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Full-screen mode is set before the canvas is made current again.
     */
    public final void showFullScreen()
    {
        screens.setFullScreenMode(true);
        midlet.display.setCurrent(screens);
    }

    /**
     * The followers list is the tweetList owned by the direct-message form, not a screen of its
     * own.
     */
    public final void showFollowers()
    {
        midlet.display.setCurrent(screens.sendDirectForm.tweetList);
    }

    public final void showStatusBox()
    {
        midlet.display.setCurrent(screens.textEditor);
    }

    public final void showMessageForm()
    {
        midlet.display.setCurrent(screens.sendDirectForm);
    }

    public final void showMessageBox()
    {
        midlet.display.setCurrent(screens.sendDirectForm.messageBox);
    }

    public final void showUsernameBox()
    {
        midlet.display.setCurrent(screens.session.usernameBox);
    }

    public final void showPasswordBox()
    {
        midlet.display.setCurrent(screens.session.passwordBox);
    }

    public final void showLogin()
    {
        midlet.display.setCurrent(screens.session);
    }

    public final void showInstructions()
    {
        midlet.display.setCurrent(screens.instructionsForm);
    }

    public final void showAbout()
    {
        midlet.display.setCurrent(screens.aboutForm);
    }

    /**
     * The page number is passed through unchanged, so paging is left to the client.
     */
    public final void fetchFollowers(int page)
    {
        service.fetchFollowers(page);
    }

    public final void refresh()
    {
        service.fetchHomeTimeline();
    }

    /**
     * The overlay goes up before the post starts, so it covers the screen until hideLoading runs.
     */
    public final void postTweet(String text)
    {
        screens.setOverlayVisible(true);
        service.postUpdate(text);
    }

    public final void openUserTimeline(String userName)
    {
        service.fetchUserTimeline(userName);
    }

    public final void hideLoading()
    {
        screens.setOverlayVisible(false);
    }

    public final void follow(String screenName)
    {
        service.follow(screenName);
    }

    /**
     * Each Status becomes a Tweet of screen name, text and creation time, in the same order. An
     * empty vector gives the canvas an empty list.
     */
    public final void setTimeline(Vector timeline)
    {
        Vector items = new Vector();
        for(int index = 0; index < timeline.size(); index++)
        {
            Status status = (Status)timeline.elementAt(index);
            Tweet tweet = new Tweet(status.getUser().getScreenName(), status.getText(), status.getCreatedAt());
            items.addElement(tweet);
        }

        screens.setTimeline(items);
    }

    /**
     * This is the same conversion as setTimeline, but the result goes to the canvas's mentions
     * list.
     */
    public final void setMentions(Vector vector)
    {
        Vector tweets = new Vector();
        for(int i = 0; i < vector.size(); i++)
        {
            Status status = (Status)vector.elementAt(i);
            Tweet entry = new Tweet(status.getUser().getScreenName(), status.getText(), status.getCreatedAt());
            tweets.addElement(entry);
        }

        screens.setMentions(tweets);
    }

    /**
     * Direct messages use the sender name and date in place of a user and created-at, and go to
     * screens.setDirectMessages.
     */
    public final void setMessages(Vector directMessages)
    {
        Vector entries = new Vector();
        for(int i = 0; i < directMessages.size(); i++)
        {
            DirectMessage message = (DirectMessage)directMessages.elementAt(i);
            Tweet tweet = new Tweet(message.getSender(), message.getText(), message.getDate());
            entries.addElement(tweet);
        }

        screens.setDirectMessages(entries);
    }

    /**
     * Statuses are converted to Tweets as in setTimeline, and the result goes to the canvas's user
     * timeline.
     */
    public final void setUserTimeline(Vector statuses)
    {
        Vector updates = new Vector();
        for(int index = 0; index < statuses.size(); index++)
        {
            Status status = (Status)statuses.elementAt(index);
            // Only the first status loads the user's picture; an empty vector leaves it unchanged.
            if (index == 0)
            {
                screens.loadUserImage(status.getUser().getProfileImageUrl());
            }

            Tweet tweet = new Tweet(status.getUser().getScreenName(), status.getText(), status.getCreatedAt());
            updates.addElement(tweet);
        }

        screens.setUserTimeline(updates);
    }

    /**
     * Unlike the other setters, the vector goes to the direct-message form without any conversion.
     */
    public final void setFollowers(Vector results)
    {
        screens.sendDirectForm.setTweets(results);
    }

    public final void sendMessage(String userName, String message)
    {
        service.sendDirectMessage(userName, message);
    }

    /**
     * The failure flag is set before the session screen is shown again, so the screen appears with
     * it.
     */
    public final void showLoginFailed()
    {
        screens.session.setLoginFailed(true);
        showLogin();
    }

    /**
     * destroyApp here ignores its flag and calls notifyDestroyed.
     */
    public final void exit()
    {
        midlet.destroyApp(true);
    }

    private MainCanvas screens;
    private Twitter midlet;
    private TwitterClient service;
    private String userName;
}
