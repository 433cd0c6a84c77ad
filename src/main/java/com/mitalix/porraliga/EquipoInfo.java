/*
 * Holds one team's full record as plain data. Each constructor argument is copied as it is into a
 * public field, with no checks and no derived values, and callers read the fields directly.
 */
package com.mitalix.porraliga;

/**
 * One team as getEquipos sends it: names, crest, standings figures, club and stadium data and the
 * drawable names of its three kits.
 */
public class EquipoInfo {

	public int id;
	public String name;
	public String shortName;
	public String escudo;
	public int jugadosEquipo;
	/**
	 * ganados, empatados and perdidos are stored as given; nothing checks that they add up to
	 * jugadosEquipo.
	 */
	public int ganados;
	public int empatados;
	public int perdidos;
	public int golesFavorEquipo;
	public int golesContraEquipo;
	public int puntos;
	public String fundacion;
	public String palmares;
	public String historia;
	public String temporadaPrimera;
	public String web;
	public String presidente;
	public String entrenador;
	public String stadiumPhoto;
	public String stadiumName;
	public String description;
	public String capacity;
	public String dimensions;
	public String address;
	public String inauguration;
	public String firstKit;
	public String secondKit;
	public String thirdKit;
	public int position;

	/**
	 * Takes twenty-nine positional arguments, and the seventeen Strings from fundacion to thirdKit
	 * sit in a row. Swapping two of them at a call site compiles and silently puts the data in the
	 * wrong fields.
	 */
	public EquipoInfo(int id, String name, String shortName, String escudo, int jugados, int ganados, int empatados,
			int perdidos, int golesFavor, int golesContra, int puntos, String fundacion, String palmares, String historia,
			String temporadaPrimera, String web, String presidente, String entrenador, String stadiumPhoto,
			String stadiumName, String description, String capacity, String dimensions, String address,
			String inauguration, String firstKit, String secondKit, String thirdKit, int position) {
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.escudo = escudo;
		// Three parameters are stored under longer names: jugados in jugadosEquipo, golesFavor in
		// golesFavorEquipo and golesContra in golesContraEquipo.
		this.jugadosEquipo = jugados;
		this.ganados = ganados;
		this.empatados = empatados;
		this.perdidos = perdidos;
		this.golesFavorEquipo = golesFavor;
		this.golesContraEquipo = golesContra;
		this.puntos = puntos;
		this.fundacion = fundacion;
		this.palmares = palmares;
		this.historia = historia;
		this.temporadaPrimera = temporadaPrimera;
		this.web = web;
		this.presidente = presidente;
		this.entrenador = entrenador;
		this.stadiumPhoto = stadiumPhoto;
		this.stadiumName = stadiumName;
		this.description = description;
		this.capacity = capacity;
		this.dimensions = dimensions;
		this.address = address;
		this.inauguration = inauguration;
		this.firstKit = firstKit;
		this.secondKit = secondKit;
		this.thirdKit = thirdKit;
		this.position = position;
	}
}
