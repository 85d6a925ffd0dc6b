/*
 * Plain data holder filled by Gson from the page's JSON. The fields have only getters, and any key
 * missing from the JSON leaves its field null or 0.
 */
package com.melmetec.tchats.ss.healthmeasure;

/**
 * The person to measure, as the page sends it: name is the app's user id (the SDK's third-party
 * user id), nickname the display name.
 */
public class MeasureUserInfo {
	private String name;
	private String nickname;
	private int gender;
	private int age;
	private int height;
	private int weight;

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}
}
