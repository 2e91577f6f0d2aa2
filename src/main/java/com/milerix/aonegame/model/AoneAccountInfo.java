/*
 * Immutable value that AoneLoginManager.getAccounts builds from each saved JSON entry; its fields
 * are set once in the constructor and only read afterwards.
 */
package com.milerix.aonegame.model;

/**
 * A saved account of the login screen's account list: the name it is shown and logged in under,
 * its password (empty for a guest account) and its login type.
 */
public class AoneAccountInfo {
	private String mAccount;
	private String mPassword;
	private String mType;

	public AoneAccountInfo(String account, String password, String type) {
		mAccount = account;
		mPassword = password;
		mType = type;
	}

	public String getAccount() {
		return mAccount;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getType() {
		return mType;
	}
}
