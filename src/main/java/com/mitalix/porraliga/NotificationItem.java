package com.mitalix.porraliga;

/**
 * One row of the notification settings: a team id (-1 for general alerts), its icon drawable id
 * (0 when there is none) and its text.
 */
public class NotificationItem {

	public int id;
	public int iconResId;
	public String text;

	public NotificationItem(int id, int iconResId, String text) {
		this.id = id;
		this.iconResId = iconResId;
		this.text = text;
	}

	public int getId() {
		return id;
	}
}
