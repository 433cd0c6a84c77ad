package com.mitalix.porraliga;

/**
 * One goal-type stat record: value is the record's value and kind is its stat id.
 */
public class MatchEvent {
	public int value;
	public int kind;
    final MatchDetailFragment owner;

	public MatchEvent(MatchDetailFragment matchDetailFragment, int value, int kind) {
		this.owner = matchDetailFragment;
		this.value=value;
		this.kind = kind;
	}
	
}
