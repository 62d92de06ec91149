/*
 * Talks to Twitter through twitter4j with one fixed set of OAuth keys, building a fresh client on
 * every call. Posting sends the text unchanged. Reading fetches the account's latest 200 statuses,
 * keeps those starting with a prefix, strips that prefix and joins the rest as HTML lines, each
 * with its age from ElapsedTime. Failures are printed and swallowed, so callers never see an
 * exception.
 */
package com.mivedex;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Shares comments ("bus:...") and realtime posts ("Real:...") as statuses of the app's Twitter
 * account, and reads them back as HTML for the comment and realtime views.
 */
public class TwitterUpdate {

	// Placeholder keys, like the code's ad unit ids.
	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
	private static final String ACCESS_TOKEN_SECRET = "YOUR_ACCESS_TOKEN_SECRET";

	private Twitter twitter() {
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setOAuthConsumerKey(CONSUMER_KEY).setOAuthConsumerSecret(CONSUMER_SECRET)
				.setOAuthAccessToken(ACCESS_TOKEN).setOAuthAccessTokenSecret(ACCESS_TOKEN_SECRET);
		return new TwitterFactory(cb.build()).getInstance();
	}

	public void sendToTwitter(String text) {
		try {
			twitter().updateStatus(text);
		} catch (TwitterException e) {
			System.out.println(e);
		}
	}

	/** The comments posted for that bus, newest first; "" when there are none. */
	public String getTweets(String busno) {
		// The colon keeps buses apart: for bus 12 the prefix is "12:", which does not match a
		// status "120:late".
		return getTweetsStartingWith(busno + ":");
	}

	/** The realtime ("spotted a bus") posts, newest first; "" when there are none. */
	public String getTweets_real() {
		return getTweetsStartingWith("Real:");
	}

	private String getTweetsStartingWith(String prefix) {
		String html = "";
		try {
			List<Status> statuses = twitter().getUserTimeline(new Paging(1, 200));
			long now = System.currentTimeMillis();
			ElapsedTime elapsed = new ElapsedTime();
			for (Status status : statuses) {
				if (status.getText().startsWith(prefix)) {
					String age = elapsed.elapsedTime(status.getCreatedAt().getTime(), now);
					// ElapsedTime's text ends in a space, so an age of "1 hours " becomes "(1
					// hours ago)"; under a second the text is empty and "just now" is shown.
					html = html.concat(status.getText().substring(prefix.length()) + " <i>("
							+ (age.length() == 0 ? "just now" : age + "ago") + ")</i><br>");
				}
			}
		} catch (TwitterException e) {
			System.out.println(e);
			return "";
		}
		return html;
	}
}
