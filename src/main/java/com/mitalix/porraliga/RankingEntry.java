/*
 * Keeps position, name and points as Strings, so a filler row can hold dots where numbers would
 * be.
 */
package com.mitalix.porraliga;

/**
 * One row of a user ranking. The values are shown as the server sends them; the row
 * (".", "....", "...") stands for the gap before a searched user.
 */
public class RankingEntry {

	private String position;
	private String userName;
	private String points;

	public RankingEntry(String position, String userName, String points) {
		this.position = position;
		this.userName = userName;
		this.points = points;
	}

	public String getPosition() { return position; }
	public String getUserName() { return userName; }
	public String getPoints() { return points; }

	// A user appears once in a ranking, so the name tells the rows apart
	public long getId() {
		// The String hash is an int widened to long and depends only on the characters of the
		// name.
		return userName.hashCode();
	}
}
