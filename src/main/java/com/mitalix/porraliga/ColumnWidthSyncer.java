package com.mitalix.porraliga;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableRow;

// Gives each cell of the header row the measured width of the matching cell in the first data row.
class ColumnWidthSyncer implements Runnable {
    final LeagueStandingsFragment fragment;
    final TableRow row;
    
    ColumnWidthSyncer(LeagueStandingsFragment fragment, TableRow row) {
        this.fragment = fragment;
        this.row = row;
    }
    
    public void run() {
        // Needs at least one data row, and that row needs no fewer cells than the header row.
        // Otherwise dataRow or dv is null here.
        TableRow dataRow = (TableRow) fragment.dataTable.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            View dv = dataRow.getChildAt(i);
            // Only the width comes from the data cell. The height stays the header row's own
            // measured height.
            LayoutParams params = new TableRow.LayoutParams(dv.getMeasuredWidth(), row.getMeasuredHeight());
            v.setLayoutParams(params);
        }
    }
}
