/*
 * Runs in the background to GET the direct-messages XML with the client's authorization header. It
 * reads the whole body as UTF-8 into one string, parses it with TweetScreen.parseDirectMessages
 * and hands the Vector to the navigator. Any exception is printed and swallowed, so the navigator
 * then gets no update. The finally block closes the stream and the connection on every path,
 * including the 401 return.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that fetches direct messages and hands them to the navigator via setMessages.
 */
final class DirectMessagesFetchTask implements Runnable {
	private final TwitterClient service;
	
	/**
	 * The service supplies the credentials, the unauthorized handler and the navigator.
	 */
	DirectMessagesFetchTask(final TwitterClient service) {
		this.service = service;
	}
	
	public final void run() {
		HttpConnection connection = null;
		InputStream is = null;
		try {
			final StringBuffer sb = new StringBuffer();

			connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "direct_messages.xml");
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// On 401 the service is notified and nothing is read or displayed.
			if (connection.getResponseCode() == 401) {
				service.onUnauthorized();
				return;
			}
			
			is = connection.openInputStream();
			final InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			
			int ch;
			// The reader decodes UTF-8, so each read returns one whole char. The loop ends at the
			// end of the stream.
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}

			final Vector messages = TweetScreen.parseDirectMessages(sb.toString());
			TwitterClient.getNavigator(this.service).setMessages(messages);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		} finally {
			TwitterClient.close(is, null, connection);
		}
	}
}
