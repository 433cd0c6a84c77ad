package com.mitalix.porraliga;

import android.support.design.widget.NavigationView;
import android.view.View;

/**
 * An empty fragmentTag makes the click do nothing. Any other tag closes the drawer and adds a
 * ProfileFragment to the container without a back stack entry.
 */
class NavItemClickListener implements View.OnClickListener {
    final NavigationView navigationView;
    final String fragmentTag;
    final MainActivityMaterial activity;

    NavItemClickListener(MainActivityMaterial o, String s, NavigationView nV) {
        activity = o;
        fragmentTag = s;
        navigationView = nV;
    }

    @Override
    public void onClick(View v) {
        if(!fragmentTag.isEmpty()) {
            if(MainActivityMaterial.drawerLayout.isDrawerOpen(navigationView))
                MainActivityMaterial.drawerLayout.closeDrawer(navigationView);

           activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ProfileFragment())
                    .commit();
        }
    }
}
