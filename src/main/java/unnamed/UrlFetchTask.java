package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that GETs an arbitrary URL with the stored credentials and hands the parsed statuses to
 * the navigator as a user's timeline.
 */
final class UrlFetchTask implements Runnable {
	private final String url;
	private final TwitterClient service;
	
	UrlFetchTask(final TwitterClient service, String url) {
		this.service = service;
		this.url = url;
	}
	
	public final void run() {
		HttpConnection connection = null;
		InputStream is = null;
		try {
			final StringBuffer sb = new StringBuffer();

			connection = (HttpConnection) Connector.open(url);
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			
			// A 401 ends the task after notifying the service; no body is read and the canvas keeps
			// its old list.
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

			final Vector statuses = TweetScreen.parseStatuses(sb.toString());
			TwitterClient.getNavigator(this.service).setUserTimeline(statuses);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		} finally {
			TwitterClient.close(is, null, connection);
		}
	}
}
