/*
 * Holds one bet row with read-only access to its values.
 */
package com.mitalix.porraliga;

/**
 * One exact-score bet of the user: the match id, the home and away goals bet and the points it
 * earned.
 */
public class HistorialPorra {

	private int matchId;
	/**
	 * The scores are Strings kept as given, not parsed, so callers must convert them before
	 * comparing goals with a result.
	 */
	private String homeScore;
	private String awayScore;
	private int points;

	public HistorialPorra(int matchId, String homeScore, String awayScore, int points) {
		this.matchId = matchId;
		this.homeScore = homeScore;
		this.awayScore = awayScore;
		this.points = points;
	}

	// The history is merged and matched to its match by this id
	public int getSortKey() { return matchId; }
	// The goals bet for the home and the away side
	public String getHomeScore() { return homeScore; }
	public String getAwayScore() { return awayScore; }
	public int getPoints() { return points; }
}
