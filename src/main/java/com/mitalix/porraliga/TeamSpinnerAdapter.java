package com.mitalix.porraliga;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TeamSpinnerAdapter extends ArrayAdapter {

    final ProfileFragment fragment;

    TeamSpinnerAdapter(ProfileFragment context, Context resource, int objects, int i, TeamItem ateamitem[]) {
        super(resource, objects, i, ateamitem);
        fragment = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textview = (TextView)view.findViewById(android.R.id.text1);
        textview.setCompoundDrawablesWithIntrinsicBounds(fragment.photoOptions[position].iconRes, 0, 0, 0);
        textview.setCompoundDrawablePadding((int)(5F * fragment.getResources().getDisplayMetrics().density + 0.5F));
        return view;
    }
}
