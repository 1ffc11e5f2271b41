/*
 * Holds the app's user and device details in volatile fields, so a value one thread sets is seen
 * by any thread that reads it afterwards; the setters store what they get without checks.
 */
package com.braviria;

/**
 * What the app tells the SDK about its user and device; every value is optional.
 */
public final class BraviriaParams {
	/**
	 * Each gender carries a fixed numeric id from 0 to 2, kept apart from its ordinal.
	 */
	public enum Gender {
		UNKNOWN(0), MALE(1), FEMALE(2);

		public final int id;

		Gender(int id) { this.id = id; }
	}

	private volatile String userId;
	private volatile String userEmail;
	private volatile String userMyGamesId;
	/**
	 * Starts as UNKNOWN, not null, for an app that never sets a gender.
	 */
	private volatile Gender userGender = Gender.UNKNOWN;
	/**
	 * Stays 0 when the app never sets an age.
	 */
	private volatile int userAge;
	private volatile String mrgsDeviceId;

	public String getUserId() { return userId; }

	public void setUserId(String userId) { this.userId = userId; }

	public String getUserEmail() { return userEmail; }

	public void setUserEmail(String userEmail) { this.userEmail = userEmail; }

	public String getUserMyGamesId() { return userMyGamesId; }

	public void setUserMyGamesId(String userMyGamesId) { this.userMyGamesId = userMyGamesId; }

	public Gender getUserGender() { return userGender; }

	public void setUserGender(Gender userGender) { this.userGender = userGender; }

	public int getUserAge() { return userAge; }

	public void setUserAge(int userAge) { this.userAge = userAge; }

	public String getMrgsDeviceId() { return mrgsDeviceId; }

	public void setMrgsDeviceId(String mrgsDeviceId) { this.mrgsDeviceId = mrgsDeviceId; }
}
