package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that GETs an arbitrary URL with the stored credentials and hands the parsed statuses to
 * the navigator as a user's timeline.
 */
final class UrlFetchTask implements Runnable {
	private final String url;
	private final TwitterClient midlet;
	
	UrlFetchTask(final TwitterClient midlet, String url) {
		this.midlet = midlet;
		this.url = url;
	}
	
	public final void run() {
		try {
			final StringBuffer sb = new StringBuffer();

			final HttpConnection connection = (HttpConnection) Connector.open(url);
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(midlet));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// A 401 ends the task after notifying the midlet; no body is read and the canvas keeps
			// its old list.
			if (connection.getResponseCode() == 401) {
				midlet.onUnauthorized();
				return;
			}
			
			final InputStream is = connection.openInputStream();
			
			int ch;
			// Each byte becomes one char, so multi-byte UTF-8 text arrives split into separate
			// characters.
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}

			final Vector versions = TweetScreen.parseStatuses(sb.toString());
			TwitterClient.getCanvas(this.midlet).setUpdates(versions);
						
			is.close();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
