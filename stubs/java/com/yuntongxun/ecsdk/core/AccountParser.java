package com.yuntongxun.ecsdk.core;

// Stand-in for the yuntongxun ECSDK parser of "appId$account" ids in meeting notices.
public class AccountParser {
	public static class Account {
		public String id;
		public boolean isDefault = true;

		public Account(String id) {
			this.id = id;
		}
	}

	public static Account parse(String who) {
		Account account = new Account(who);
		if (who != null && who.contains("$")) {
			account.id = who.substring(who.indexOf('$') + 1);
			account.isDefault = false;
		}
		return account;
	}
}
