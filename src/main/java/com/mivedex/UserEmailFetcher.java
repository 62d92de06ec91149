/*
 * Reads the device's Google-type accounts through AccountManager and uses the first account's name
 * as the poster's name.
 */
package com.mivedex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The e-mail address of the device's Google account, which names the poster of comments and
 * realtime posts.
 */
public class UserEmailFetcher {

	/**
	 * Gives the first Google account's name, or "" when the device has none: posts then carry an
	 * empty name, and F1Activity and Bookmark ask again on their next post.
	 */
	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length == 0)
			return "";
		// With several Google accounts, the first in AccountManager's returned order is used.
		return accounts[0].name;
	}
}
