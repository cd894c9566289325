package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that fetches direct messages and hands them to the navigator via setMessages.
 */
final class DirectMessagesFetchTask implements Runnable {
	private final TwitterClient midlet;
	
	DirectMessagesFetchTask(final TwitterClient midlet) {
		this.midlet = midlet;
	}
	
	public final void run() {
		try {
			final StringBuffer sb = new StringBuffer();

			final HttpConnection connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "direct_messages.xml");
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(midlet));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// On 401 the midlet is notified and nothing is read or displayed.
			if (connection.getResponseCode() == 401) {
				midlet.onUnauthorized();
				return;
			}
			
			final InputStream is = connection.openInputStream();
			
			int ch;
			// Bytes are widened one to one into chars, so non-ASCII text is not decoded.
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}

			final Vector versions = TweetScreen.parseDirectMessages(sb.toString());
			TwitterClient.getCanvas(this.midlet).setMessages(versions);
						
			is.close();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
