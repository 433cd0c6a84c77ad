/*
 * Pairs the two sides' players so that both render on one line.
 */
package com.mitalix.porraliga;

/**
 * One line-up row: the home player and the away player side by side. Either may be null.
 */
public class LineupEntry {

	public LineupPlayer home;
	public LineupPlayer away;

	public LineupEntry(LineupPlayer home, LineupPlayer away) {
		this.home = home;
		this.away = away;
	}

	// The row is known by the id of its home player, or of its away player when there is none
	public long getId() {
		// Example: with home null and away id 7 the result is 7; with both null it is -1. The int
		// player id widens to long.
		if(home != null)
			return home.id;
		if(away != null)
			return away.id;
		return -1;
	}
}
