package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that fetches one page of followers and passes the parsed users to the navigator.
 */
final class FollowersFetchTask implements Runnable {
	private final TwitterClient midlet;
	private final int page;
	
	FollowersFetchTask(final TwitterClient midlet, int page) {
		this.midlet = midlet;
		this.page = page;
	}
	
	public final void run() {
		try {
			final StringBuffer sb = new StringBuffer();

			final HttpConnection connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "statuses/followers.xml");
			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(midlet));
			connection.setRequestProperty("Host", "twitter.com");
			// The page number is sent as a request header named "page", not as a query parameter.
			connection.setRequestProperty("page", String.valueOf(page));
			connection.setRequestProperty("Accept", "*/*");
			
			// On 401 the midlet is told and the task stops before reading any body.
			if (connection.getResponseCode() == 401) {
				midlet.onUnauthorized();
				return;
			}
			
			final InputStream is = connection.openInputStream();
			
			int ch;
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}

			// Parsed with parseUsers, unlike the other fetch tasks, which parse status lists.
			final Vector versions = TweetScreen.parseUsers(sb.toString());
			TwitterClient.getCanvas(this.midlet).setSearchResults(versions);
						
			is.close();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
