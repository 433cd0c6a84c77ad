/*
 * Holds one table row as a fixed set of values. The constructor stores them in private fields and
 * the getters read them back, with nothing computed here.
 */
package com.mitalix.porraliga;

/**
 * One row of a statistics table. goals is the figure the table ranks by (goals scored, goals
 * conceded by a keeper, or assists) and ratio that figure, or the cards, per match.
 */
public class EstadisticaJugador {

	private String photo;
	private String name;
	private int matches;
	private int goals;
	private int yellowCards;
	private int redCards;
	/**
	 * Arrives already computed from the caller; this class never derives it from goals and
	 * matches.
	 */
	private double ratio;

	/**
	 * Argument order is matches, goals, yellowCards, redCards, then the last two. ratio is a
	 * double, so 7 goals in 10 matches is kept as 0.7 if the caller passes it that way.
	 */
	public EstadisticaJugador(String photo, String name, int matches, int goals, int yellowCards, int redCards,
			int other, double ratio) {
		this.photo = photo;
		this.name = name;
		this.matches = matches;
		this.goals = goals;
		this.yellowCards = yellowCards;
		this.redCards = redCards;
		this.ratio = ratio;
	}

	public String getPhoto() { return photo; }
	public String getName() { return name; }
	public int getMatches() { return matches; }
	public int getGoals() { return goals; }
	public int getYellowCards() { return yellowCards; }
	public int getRedCards() { return redCards; }
	public double getRatio() { return ratio; }
}
