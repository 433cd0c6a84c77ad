/*
 * Holds one player's profile and season figures in public fields, copied unchanged from the
 * constructor.
 */
package com.mitalix.porraliga;

/**
 * One player as getJugadores sends it. For a goalkeeper ("Portero") goals are the goals conceded.
 */
public class Player {

	public int id;
	public int teamId;
	public String name;
	public String shorthandName;
	public String photo;
	public String position;
	public int shirtNumber;
	/**
	 * Weight, height and birth date are Strings kept as sent, not parsed.
	 */
	public String weight;
	public String height;
	public String birthDate;
	public String birthplace;
	public String clubHistory;
	/**
	 * The counters are taken as given. Per-match figures must be computed by the reader, who has
	 * to allow for matches being 0.
	 */
	public int matches;
	public int goals;
	public int minutes;
	public int yellowCards;
	public int redCards;
	public int assists;

	/**
	 * Takes eighteen positional arguments. The trailing ints run matches, goals, minutes,
	 * yellowCards, redCards, assists, so yellow comes before red here, unlike LineupPlayer.
	 */
	public Player(int id, int teamId, String name, String shorthandName, String photo, String position, int shirtNumber,
			String weight, String height, String birthDate, String birthplace, String clubHistory, int matches,
			int goals, int minutes, int yellowCards, int redCards, int assists) {
		this.id = id;
		this.teamId = teamId;
		this.name = name;
		this.shorthandName = shorthandName;
		this.photo = photo;
		this.position = position;
		this.shirtNumber = shirtNumber;
		this.weight = weight;
		this.height = height;
		this.birthDate = birthDate;
		this.birthplace = birthplace;
		this.clubHistory = clubHistory;
		this.matches = matches;
		this.goals = goals;
		this.minutes = minutes;
		this.yellowCards = yellowCards;
		this.redCards = redCards;
		this.assists = assists;
	}
}
