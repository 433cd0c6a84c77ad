/*
 * Carries one match's figures in flat public fields, with the home side under local* names and the
 * away side under visitor* names. The constructor maps each home* parameter to its local* field
 * and each away* parameter to its visitor* field. Every field is a String or an int, so the whole
 * object can go into a Bundle as Serializable.
 */
package com.mitalix.porraliga;

import java.io.Serializable;

/**
 * Statistics, line-ups and events of one played match, as JornadaFragment.fetchMatchDetail reads
 * them from getDetallePartidoMod. Line-ups and events are the server's ';'-separated records,
 * parsed by MatchDetailFragment.
 */
public class MatchDetail implements Serializable {

	public String localLineup;
	/**
	 * Possession is a String, unlike the counts around it, so it keeps whatever format the server
	 * sent.
	 */
	public String localPossession;
	public int localShotsOnTarget;
	public int localShotsOffTarget;
	/**
	 * Stored as sent, not derived, so the total need not equal on-target plus off-target shots.
	 */
	public int localTotalShots;
	public int localSaves;
	public int localCorners;
	public int localOffsides;
	public int localYellowCards;
	public int localRedCards;
	public int localFouls;
	public String visitorLineup;
	public String visitorPossession;
	public int visitorShotsOnTarget;
	public int visitorShotsOffTarget;
	public int visitorTotalShots;
	public int visitorSaves;
	public int visitorCorners;
	public int visitorOffsides;
	public int visitorYellowCards;
	public int visitorRedCards;
	public int visitorFouls;
	/**
	 * Holds the constructor's events argument, the raw event records, not a summary of the counts
	 * above.
	 */
	public String stats;

	/**
	 * Takes twenty-seven positional parameters, and the home and away blocks have the same shape.
	 * An argument shifted by one compiles and moves every later value into the wrong field.
	 */
	public MatchDetail(int matchId, int homeTeamId, String homeLineUp, String homePossession, int homeShotsOn,
			int homeShotsOff, int homeTotalShots, int homeSaves, int homeCorners, int homeOffsides, int homeYellow,
			int homeRed, int homeFouls, int awayTeamId, String awayLineUp, String awayPossession, int awayShotsOn,
			int awayShotsOff, int awayTotalShots, int awaySaves, int awayCorners, int awayOffsides, int awayYellow,
			int awayRed, int awayFouls, String events) {
		localLineup = homeLineUp;
		localPossession = homePossession;
		localShotsOnTarget = homeShotsOn;
		localShotsOffTarget = homeShotsOff;
		localTotalShots = homeTotalShots;
		localSaves = homeSaves;
		localCorners = homeCorners;
		localOffsides = homeOffsides;
		localYellowCards = homeYellow;
		localRedCards = homeRed;
		localFouls = homeFouls;
		visitorLineup = awayLineUp;
		visitorPossession = awayPossession;
		visitorShotsOnTarget = awayShotsOn;
		visitorShotsOffTarget = awayShotsOff;
		visitorTotalShots = awayTotalShots;
		visitorSaves = awaySaves;
		visitorCorners = awayCorners;
		visitorOffsides = awayOffsides;
		visitorYellowCards = awayYellow;
		visitorRedCards = awayRed;
		visitorFouls = awayFouls;
		stats = events;
	}
}
