/*
 * Holds the values of one history card; the constructor copies all twelve. Most are private behind
 * getters, but date, hour and matchday are public fields that can be changed after construction.
 */
package com.mitalix.porraliga;

/**
 * One card of the user's history: a match with the user's prediction and bet on it and the
 * points earned. Built by HistoryFragment (as MatchEntry) and shown by HistorialAdapter.
 */
public class HistorialItem {

	private String homeName;
	private String awayName;
	private int homeLogo;
	private int awayLogo;
	/**
	 * The match's final score, kept apart from the user's own forecast and bet.
	 */
	private int homeGoals;
	private int awayGoals;
	public String date;
	public String hour;
	/**
	 * Has no getter, so callers read the public field.
	 */
	public int matchday;
	private String forecast;
	private String bet;
	private int points;

	/**
	 * Argument order: names, logos, goals, then date, hour, matchday, forecast, bet and points.
	 * MatchEntry forwards its arguments in this same order.
	 */
	public HistorialItem(String homeName, String awayName, int homeLogo, int awayLogo, int homeGoals, int awayGoals,
			String date, String hour, int matchday, String forecast, String bet, int points) {
		this.homeName = homeName;
		this.awayName = awayName;
		this.homeLogo = homeLogo;
		this.awayLogo = awayLogo;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
		this.date = date;
		this.hour = hour;
		this.matchday = matchday;
		this.forecast = forecast;
		this.bet = bet;
		this.points = points;
	}

	public String getHomeName() { return homeName; }
	public String getAwayName() { return awayName; }
	public int getHomeLogo() { return homeLogo; }
	public int getAwayLogo() { return awayLogo; }
	public int getHomeGoals() { return homeGoals; }
	public int getAwayGoals() { return awayGoals; }
	public String getDate() { return date; }
	public String getHour() { return hour; }
	public String getForecast() { return forecast; }
	public String getBet() { return bet; }
	public int getPoints() { return points; }
}
