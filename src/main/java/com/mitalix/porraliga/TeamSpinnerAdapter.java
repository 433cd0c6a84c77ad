/*
 * Spinner adapter over TeamItem values that draws each row with its icon to the left of the text.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TeamSpinnerAdapter extends ArrayAdapter {

    final ProfileFragment fragment;

    TeamSpinnerAdapter(ProfileFragment fragment, Context context, int resource, int textViewResourceId, TeamItem items[]) {
        super(context, resource, textViewResourceId, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textview = (TextView)view.findViewById(android.R.id.text1);
        // The icon is taken from fragment.photoOptions at the same position, so that array must
        // stay index-aligned with the items passed to the constructor.
        textview.setCompoundDrawablesWithIntrinsicBounds(fragment.photoOptions[position].iconRes, 0, 0, 0);
        // Converts 5dp to pixels with rounding: at density 1.5, 5 × 1.5 + 0.5 = 8.0, which casts
        // to 8.
        textview.setCompoundDrawablePadding((int)(5F * fragment.getResources().getDisplayMetrics().density + 0.5F));
        return view;
    }
}
