/*
 * Holds a date and time split into separate text fields. The no-argument constructor leaves all of
 * them null.
 */
package com.mitalix.porraliga;

/**
 * The server's current date and time (get_fecha), as zero-padded strings. The fields stay null
 * when the server does not answer.
 */
public class MatchDate {

	public String day;
	public String month;
	public String year;
	public String hour;
	public String minute;

	public MatchDate() {}

	public MatchDate(String day, String month, String year, String hour, String minutes) {
		this.day = day;
		this.month = month;
		this.year = year;
		this.hour = hour;
		// The parameter is named minutes and the field minute.
		this.minute = minutes;
	}
}
