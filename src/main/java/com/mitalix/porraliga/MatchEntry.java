/*
 * Adds no fields or methods; the constructor hands the values after matchId to HistorialItem in
 * the same order.
 */
package com.mitalix.porraliga;

/**
 * The history card HistoryFragment builds for one match id.
 */
public class MatchEntry extends HistorialItem {

	public MatchEntry(int matchId, String homeName, String awayName, int homeLogo, int awayLogo, int homeGoals,
			int awayGoals, String date, String hour, int matchday, String forecast, String bet, int points) {
		super(homeName, awayName, homeLogo, awayLogo, homeGoals, awayGoals, date, hour, matchday, forecast, bet, points);
	}
}
