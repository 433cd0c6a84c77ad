/*
 * Holds the views of one row with a home side and an away side. Each side has number and name,
 * substitution minute and icon, and icon plus minutes for yellow cards, red cards and goals. All
 * fields are public and start null.
 */
package com.mitalix.porraliga;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
    public TextView homeNumber;
    public TextView homeName;
    public TextView homeSubMinute;
    public ImageView homeSubIcon;
    public ImageView homeYellowIcon;
    public TextView homeYellowMinutes;
    public ImageView homeRedIcon;
    public TextView homeRedMinutes;
    public ImageView homeGoalIcon;
    public TextView homeGoalMinutes;
    public TextView awayNumber;
    public TextView awayName;
    public TextView awaySubMinute;
    public ImageView awaySubIcon;
    public ImageView awayYellowIcon;
    public TextView awayYellowMinutes;
    public ImageView awayRedIcon;
    public TextView awayRedMinutes;
    public ImageView awayGoalIcon;
    public TextView awayGoalMinutes;

    public RowHolder() {}
}
