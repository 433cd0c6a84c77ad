/*
 * Pairs a team id with a display name and a crest drawable id; the id alone is private and
 * read-only.
 */
package com.mitalix.porraliga;

// element of the teams grid: team id, name and crest drawable
public class EscudoEquipo {

	private int id;
	public String nombre;
	public int escudo;

	public EscudoEquipo(int id, String nombre, int escudo){
		this.id = id;
		this.nombre = nombre;
		this.escudo = escudo;
	}

	public int getId(){
		return id;
	}
}
