package Main;

import java.util.Vector;

import unnamed.DirectMessage;
import unnamed.MainCanvas;
import unnamed.Status;
import unnamed.Tweet;
import unnamed.TwitterClient;

/**
 * Maps user actions onto screens held by MainCanvas and onto TwitterClient calls, and turns
 * fetched API objects into Tweet rows for display.
 */
public final class Navigator
{
    public Navigator(Twitter application)
    {
        this.midlet = application;
        this.screens = new MainCanvas(this);
        midlet.display.setCurrent(screens.session);
    }

    /**
     * service is null until login runs, so selectIndex, refresh, postTweet and the other service
     * calls must not come before it.
     */
    public final void login(String userName, String password)
    {
        this.userName = userName;
        service = new TwitterClient(this, userName, password);
        // The overlay goes up before the three fetches start; cancelInput, cancelSearch and
        // cancelCompose all hide it again.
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

    public final void openUrl(String url)
    {
        try
        {
            // Any failure to open the URL is printed and otherwise ignored.
            this.midlet.platformRequest(url);
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }

    public final void showFullScreen()
    {
        screens.setFullScreenMode(true);
        midlet.display.setCurrent(screens);
    }

    public final void showMessages()
    {
        midlet.display.setCurrent(screens.sendDirectForm.tweetList);
    }

    public final void showSettings()
    {
        midlet.display.setCurrent(screens.textEditor);
    }

    public final void showTweets()
    {
        midlet.display.setCurrent(screens.sendDirectForm);
    }

    public final void showTweetMenu()
    {
        midlet.display.setCurrent(screens.sendDirectForm.messageBox);
    }

    public final void showTimeline()
    {
        midlet.display.setCurrent(screens.session.usernameBox);
    }

    public final void showReplies()
    {
        midlet.display.setCurrent(screens.session.passwordBox);
    }

    public final void showMenu()
    {
        midlet.display.setCurrent(screens.session);
    }

    /**
     * showAbout shows instructionsForm and showHelp shows aboutForm; the names do not match the
     * screens they open.
     */
    public final void showAbout()
    {
        midlet.display.setCurrent(screens.instructionsForm);
    }

    public final void showHelp()
    {
        midlet.display.setCurrent(screens.aboutForm);
    }

    public final void selectIndex(int index)
    {
        service.fetchPage(index);
    }

    public final void refresh()
    {
        service.fetchHomeTimeline();
    }

    public final void postTweet(String text)
    {
        screens.setOverlayVisible(true);
        service.postUpdate(text);
    }

    public final void sendReply(String userName)
    {
        service.fetchUserTimeline(userName);
    }

    public final void cancelInput()
    {
        screens.setOverlayVisible(false);
    }

    public final void cancelSearch()
    {
        screens.setOverlayVisible(false);
    }

    public final void cancelCompose()
    {
        screens.setOverlayVisible(false);
    }

    public final void searchTweets(String searchTerm)
    {
        service.fetchStatus(searchTerm);
    }

    /**
     * Each Status becomes a Tweet of screen name, text and creation time; the row order follows
     * the input vector.
     */
    public final void setTimeline(Vector timeline)
    {
        Vector items = new Vector();
        for(int index = 0; index < timeline.size(); index++)
        {
            Status status = (Status)timeline.elementAt(index);
            Tweet table = new Tweet(status.getUser().getScreenName(), status.getText(), status.getCreatedAt());
            items.addElement(table);
        }

        screens.setTimeline(items);
    }

    /**
     * Mentions are passed to screens.setMessages, so the setter names on MainCanvas do not line up
     * with the tabs they fill.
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

        screens.setMessages(tweets);
    }

    /**
     * Direct messages use the sender name and date in place of a user and created-at, and go to
     * screens.setReplies.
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

        screens.setReplies(entries);
    }

    public final void setUpdates(Vector statuses)
    {
        Vector updates = new Vector();
        for(int index = 0; index < statuses.size(); index++)
        {
            Status status = (Status)statuses.elementAt(index);
            // Only the first status loads the user's picture; an empty vector leaves it unchanged.
            if (index == 0)
            {
                screens.setStatusText(status.getUser().getProfileImageUrl());
            }

            Tweet tweet = new Tweet(status.getUser().getScreenName(), status.getText(), status.getCreatedAt());
            updates.addElement(tweet);
        }

        screens.setDirectMessages(updates);
    }

    public final void setSearchResults(Vector results)
    {
        screens.sendDirectForm.setTweets(results);
    }

    public final void sendMessage(String message, String userName)
    {
        service.sendDirectMessage(message, userName);
    }

    public final void showHome()
    {
        screens.session.setLoginFailed(true);
        showMenu();
    }

    public final void exit()
    {
        midlet.destroyApp(true);
    }

    private MainCanvas screens;
    private Twitter midlet;
    private TwitterClient service;
    private String userName;
}
