/*
 * Holds one prediction row with read-only access. getSortKey exposes the match id under the same
 * name HistorialPorra uses.
 */
package com.mitalix.porraliga;

/**
 * One 1X2 prediction of the user: the match id, the prediction ("1", "X" or "2") and the points it
 * earned.
 */
public class HistorialPronostico {

	private int matchId;
	/**
	 * Stored as given; nothing checks that it is one of the three values.
	 */
	private String prediction;
	private int points;

	public HistorialPronostico(int matchId, String prediction, int points) {
		this.matchId = matchId;
		this.prediction = prediction;
		this.points = points;
	}

	// The history is merged and matched to its match by this id
	public int getSortKey() { return matchId; }
	public String getPrediction() { return prediction; }
	public int getPoints() { return points; }
}
