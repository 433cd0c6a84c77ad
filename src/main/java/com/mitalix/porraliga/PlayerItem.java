/*
 * Holds a squad card: four read-only values behind getters, plus imageName, a public field that
 * can be reassigned.
 */
package com.mitalix.porraliga;

/**
 * One card of a team's squad: player id, name, position, shirt number and photo drawable name.
 */
public class PlayerItem {

	private int id;
	private String name;
	private String position;
	private int number;
	/**
	 * A name, not a resource id, so it has to be resolved before display.
	 */
	public String imageName;

	public PlayerItem(int id, String name, String position, int number, String imageName) {
		this.id = id;
		this.name = name;
		this.position = position;
		this.number = number;
		this.imageName = imageName;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public String getPosition() { return position; }
	public int getNumber() { return number; }
}
