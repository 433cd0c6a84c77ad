/*
 * Handles the navigation button. With fragments on the back stack it acts as Back; otherwise it
 * opens or closes the shared static drawer for the given navigation view. In either case it then
 * resyncs the static drawer toggle so its icon matches the new state.
 */
package com.mitalix.porraliga;

import android.support.design.widget.NavigationView;
import android.view.View;

class NavBackClickListener implements View.OnClickListener {
    final NavigationView navigationView;
    final MainActivityMaterial activity;

    NavBackClickListener(MainActivityMaterial activity, NavigationView navigationView) {
        this.activity = activity;
        this.navigationView = navigationView;
    }

    @Override
    public void onClick(View v) {
        if(activity.getSupportFragmentManager().getBackStackEntryCount() != 0) {
            activity.onBackPressed();
        }
        else{
            if(MainActivityMaterial.drawerLayout.isDrawerOpen(navigationView))
                MainActivityMaterial.drawerLayout.closeDrawer(navigationView);
            else
                MainActivityMaterial.drawerLayout.openDrawer(navigationView);
        }
        MainActivityMaterial.drawerToggle.syncState();
    }
}
