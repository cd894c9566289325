/*
 * Runs in the background to request one numbered page of followers with the client's credentials.
 * It reads the UTF-8 body into a string, turns it into users with TweetScreen.parseUsers and
 * passes them to the navigator's setFollowers. Exceptions are printed and dropped, leaving the
 * navigator's list unchanged. The stream and connection are closed in finally on every exit.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that fetches one page of followers and passes the parsed users to the navigator.
 */
final class FollowersFetchTask implements Runnable {
	private final TwitterClient service;
	private final int page;
	
	/**
	 * The page is appended to the query string as is, so page 2 requests
	 * "statuses/followers.xml?page=2".
	 */
	FollowersFetchTask(final TwitterClient service, int page) {
		this.service = service;
		this.page = page;
	}
	
	public final void run() {
		HttpConnection connection = null;
		InputStream is = null;
		try {
			final StringBuffer sb = new StringBuffer();

			connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "statuses/followers.xml?page=" + page);
			// GET is set explicitly here, while the other fetch tasks rely on the connection's
			// default method, which is also GET.
			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// On 401 the service is told and the task stops before reading any body.
			if (connection.getResponseCode() == 401) {
				service.onUnauthorized();
				return;
			}
			
			is = connection.openInputStream();
			final InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			
			int ch;
			// The body is gathered one decoded char at a time until read returns -1.
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}

			final Vector users = TweetScreen.parseUsers(sb.toString());
			TwitterClient.getNavigator(this.service).setFollowers(users);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		} finally {
			TwitterClient.close(is, null, connection);
		}
	}
}
