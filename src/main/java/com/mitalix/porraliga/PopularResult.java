/*
 * Pairs a score string with its vote count; both are read-only after construction.
 */
package com.mitalix.porraliga;

/**
 * One of the most bet scores of a match ("L-V") and how many porras bet it.
 */
public class PopularResult {

	private String result;
	private int votes;

	public PopularResult(String result, int votes) {
		this.result = result;
		this.votes = votes;
	}

	public String getResult() { return result; }
	public int getVotes() { return votes; }
}
