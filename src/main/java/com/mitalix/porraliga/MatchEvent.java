package com.mitalix.porraliga;

/**
 * One goal-type stat record: minute is the record's value and type is its stat id.
 */
public class MatchEvent {
	public int minute;
	public int type;
    final MatchDetailFragment owner;

	public MatchEvent(MatchDetailFragment matchDetailFragment, int value, int kind) {
		this.owner = matchDetailFragment;
		this.minute=value;
		this.type = kind;
	}
	
}
