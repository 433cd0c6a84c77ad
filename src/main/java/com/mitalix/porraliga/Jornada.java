/*
 * Holds plain data for one fixture. The constructor fills public fields, getters expose the
 * display values, and getLabel joins the two names. Every field is a primitive or a String, so
 * default Java serialization covers the whole object.
 */
package com.mitalix.porraliga;

import java.io.Serializable;

/**
 * One match of the league, as ServicioDatos loads it from getPartidos. Goals below 0 mean the
 * match has no result yet. It travels in bundles, so it is Serializable.
 */
public class Jornada implements Serializable {

	/**
	 * The team ids are kept beside the names and crest drawable ids, so a match can be tied back
	 * to its teams.
	 */
	public int matchId;
	public int idLocal;
	public String homeTeam;
	public int homeCrest;
	public int idVisitante;
	public String awayTeam;
	public int awayCrest;
	public int homeGoals;
	public int awayGoals;
	public String date;
	public String time;
	public int matchday;
	public String channel;
	public String resultHistory;
	public int state;

	/**
	 * Takes fifteen positional arguments. The home group (idLocal, homeTeam, homeCrest) comes
	 * before the away group in the same shape, then the goals in the same home-then-away order.
	 */
	public Jornada(int matchId, int idLocal, String homeTeam, int homeCrest, int idVisitante, String awayTeam, int awayCrest,
			int homeGoals, int awayGoals, String date, String time, int matchday, String channel, String resultHistory, int state) {
		this.matchId = matchId;
		this.idLocal = idLocal;
		this.homeTeam = homeTeam;
		this.homeCrest = homeCrest;
		this.idVisitante = idVisitante;
		this.awayTeam = awayTeam;
		this.awayCrest = awayCrest;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
		this.date = date;
		this.time = time;
		this.matchday = matchday;
		this.channel = channel;
		this.resultHistory = resultHistory;
		this.state = state;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public int getHomeCrest() {
		return homeCrest;
	}

	public int getAwayCrest() {
		return awayCrest;
	}

	public int getHomeGoals() {
		return homeGoals;
	}

	public int getAwayGoals() {
		return awayGoals;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	// Analytics label of the match, e.g. "Sevilla - Betis"
	public String getLabel() {
		// Plain string concatenation: a null team name appears as the text "null" in the label.
		return homeTeam + " - " + awayTeam;
	}
}
