/*
 * Holds one table row as ten values, passed once to the constructor and read through getters, with
 * no derived figures.
 */
package com.mitalix.porraliga;

/**
 * One team's row in the league table.
 */
public class StandingRow {

	private int position;
	private String logo;
	private String name;
	private int played;
	private int won;
	private int drawn;
	private int lost;
	/**
	 * No goal difference is stored; the reader computes it. For example, 30 for and 18 against
	 * gives +12.
	 */
	private int goalsFor;
	private int goalsAgainst;
	private int points;

	/**
	 * Argument order is position, logo, name, then seven ints: played, won, drawn, lost, goalsFor,
	 * goalsAgainst, points. Seven ints in a row means a swap at a call site still compiles.
	 */
	public StandingRow(int position, String logo, String name, int played, int won, int drawn, int lost,
			int goalsFor, int goalsAgainst, int points) {
		this.position = position;
		this.logo = logo;
		this.name = name;
		this.played = played;
		this.won = won;
		this.drawn = drawn;
		this.lost = lost;
		this.goalsFor = goalsFor;
		this.goalsAgainst = goalsAgainst;
		this.points = points;
	}

	public int getPosition() { return position; }
	public String getLogo() { return logo; }
	public String getName() { return name; }
	public int getPlayed() { return played; }
	public int getWon() { return won; }
	public int getDrawn() { return drawn; }
	public int getLost() { return lost; }
	public int getGoalsFor() { return goalsFor; }
	public int getGoalsAgainst() { return goalsAgainst; }
	public int getPoints() { return points; }
}
