/*
 * Runs in the background to fetch the mentions feed with the client's credentials. It decodes the
 * UTF-8 body into one string, parses it with the same TweetScreen.parseStatuses used for the
 * timeline, and gives the result to the navigator's setMentions. Exceptions are printed and
 * swallowed. The stream and connection are closed in finally whatever happens.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that fetches the mentions feed and shows it through setMentions on the navigator.
 */
final class MentionsFetchTask implements Runnable {
	private final TwitterClient service;
	
	MentionsFetchTask(final TwitterClient service) {
		this.service = service;
	}
	
	public final void run() {
		HttpConnection connection = null;
		InputStream is = null;
		try {
			final StringBuffer sb = new StringBuffer();

			connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "statuses/mentions.xml");
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// A 401 hands control to the service and skips parsing, leaving the current list
			// untouched.
			if (connection.getResponseCode() == 401) {
				service.onUnauthorized();
				return;
			}
			
			is = connection.openInputStream();
			final InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			
			int ch;
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}

			// Mentions and the home timeline share one status parser, so both lists hold the same
			// kind of element.
			final Vector statuses = TweetScreen.parseStatuses(sb.toString());
			TwitterClient.getNavigator(this.service).setMentions(statuses);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		} finally {
			TwitterClient.close(is, null, connection);
		}
	}
}
