/*
 * Holds a player's display name, shirt number and counters in public fields, so they can be
 * changed in place.
 */
package com.mitalix.porraliga;

/**
 * One player's row in a match line-up. The counts may be raised by LineupAdapter from the
 * player's events.
 */
public class LineupPlayer {

	public int id;
	public String name;
	public int number;
	public int goals;
	/**
	 * The constructor takes goals, redCards, yellowCards in that order. Red comes before yellow,
	 * which is easy to swap at a call site.
	 */
	public int redCards;
	public int yellowCards;

	// The row shows the short name, which fits beside the rival's
	public LineupPlayer(int id, String fullName, String shortName, int number, int goals, int redCards, int yellowCards) {
		this.id = id;
		this.name = shortName;
		this.number = number;
		this.goals = goals;
		this.redCards = redCards;
		this.yellowCards = yellowCards;
	}
}
