/*
 * Holds one player's match events in public fields set by the constructor. The lists are assigned
 * by reference, so later changes to them show here too.
 */
package com.mitalix.porraliga;

import java.util.List;

/**
 * One player's events in a match, filled by MatchDetailFragment from the event records: goals
 * (stats 1, 2, 6, 13), the minutes of yellow (stat 3) and red cards (stats 4, 5), and the minutes
 * the player was substituted out (stat 18) or came on (stat 19). -1 means no substitution, and a
 * null list means no event of that kind.
 */
public class MatchEvents {

	/**
	 * The two minutes are independent fields, so both can be set for the same player.
	 */
	public int subOutMinute;
	public int subInMinute;
	public List<MatchEvent> goals;
	public List<Integer> yellowCards;
	public List<Integer> redCards;
	public String team;

	/**
	 * Takes subOutMinute before subInMinute; the lists follow in the order goals, yellow cards,
	 * red cards.
	 */
	public MatchEvents(MatchDetailFragment owner, int subOutMinute, int subInMinute, List<MatchEvent> goals,
			List<Integer> yellowCards, List<Integer> redCards, String team) {
		this.subOutMinute = subOutMinute;
		this.subInMinute = subInMinute;
		this.goals = goals;
		this.yellowCards = yellowCards;
		this.redCards = redCards;
		this.team = team;
	}
}
