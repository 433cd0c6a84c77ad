package com.mitalix.porraliga;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row. The constructor leaves every field null until the caller fills
 * it.
 */
class RowHolder {
    public TextView textDate;
    public TextView textTeam;
    public TextView textScore;
    public ImageView imageIcon;
    public ImageView imageFlag;
    public TextView textExtra;
    public ImageView imageLogo;
    public TextView textPosition;
    public ImageView imageCrest;
    public TextView textName;
    public TextView textWins;
    public TextView textDraws;
    public TextView textLosses;
    public ImageView imageCheck;
    public ImageView imageBadge;
    public TextView textGoals;
    public ImageView imageArrow;
    public TextView textTotal;
    public ImageView imageStar;
    public TextView textPoints;

    public RowHolder() {}
}
