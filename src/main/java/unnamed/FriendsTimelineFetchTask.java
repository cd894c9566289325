/*
 * Runs in the background to load the friends timeline. It GETs the XML feed with the stored
 * authorization, reads the UTF-8 body, parses statuses with TweetScreen.parseStatuses and passes
 * them to the navigator's setTimeline. A thrown exception is printed and the timeline is left
 * unchanged. The finally block closes the stream and the connection on every path.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class FriendsTimelineFetchTask implements Runnable {
	private final TwitterClient service;
	
	FriendsTimelineFetchTask(final TwitterClient service) {
		this.service = service;
	}
	
	public final void run() {
		HttpConnection connection = null;
		InputStream is = null;
		try {
			final StringBuffer sb = new StringBuffer();

			// The request path is relative to the root that TwitterClient.getApiRoot returns.
			connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "statuses/friends_timeline.xml");
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// A 401 notifies the service and ends the task before any body is read.
			if (connection.getResponseCode() == 401) {
				service.onUnauthorized();
				return;
			}
			
			is = connection.openInputStream();
			final InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			
			int ch;
			// Chars are appended as decoded by the UTF-8 reader until the end of the stream.
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}

			final Vector statuses = TweetScreen.parseStatuses(sb.toString());
			TwitterClient.getNavigator(this.service).setTimeline(statuses);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		} finally {
			TwitterClient.close(is, null, connection);
		}
	}
}
