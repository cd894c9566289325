package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable that POSTs a new status, then tells the navigator the update is done.
 */
final class StatusUpdateTask implements Runnable {
	private final String status;
	private final TwitterClient service;
	
	StatusUpdateTask(final TwitterClient service, String status) {
		this.service = service;
		this.status = status;
	}
	
	public final void run() {
		HttpConnection connection = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			final StringBuffer sb = new StringBuffer();
			connection = (HttpConnection) Connector.open(TwitterClient.getApiRoot() + "statuses/update.xml");
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("User-Agent", "Q-TinyTweet");
			connection.setRequestProperty("Authorization", TwitterClient.getAuthorization(service));
			connection.setRequestProperty("Host", "twitter.com");
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The status text is percent-encoded, so characters such as & or = stay in the text.
			final String params = "status=" + DirectMessageTask.encode(this.status);
	  
			// The body must be written before getResponseCode, which sends the request.
			os = connection.openOutputStream();
			os.write(params.getBytes());
			
			// As in the fetch tasks, a 401 goes back to the login screen with the failure message.
			if (connection.getResponseCode() == 401) {
				service.onUnauthorized();
				return;
			}
			
			is = connection.openInputStream();
			
			int ch;
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}
			
			TwitterClient.getNavigator(service).hideLoading();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		} finally {
			TwitterClient.close(is, os, connection);
		}
	}
}
