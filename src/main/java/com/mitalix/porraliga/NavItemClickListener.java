package com.mitalix.porraliga;

import android.support.design.widget.NavigationView;
import android.view.View;

/**
 * An empty userEmail makes the click do nothing. Any other e-mail closes the drawer and adds a
 * ProfileFragment to the container without a back stack entry.
 */
class NavItemClickListener implements View.OnClickListener {
    final NavigationView navigationView;
    final String userEmail;
    final MainActivityMaterial activity;

    NavItemClickListener(MainActivityMaterial activity, String userEmail, NavigationView navigationView) {
        this.activity = activity;
        this.userEmail = userEmail;
        this.navigationView = navigationView;
    }

    @Override
    public void onClick(View v) {
        if(!userEmail.isEmpty()) {
            if(MainActivityMaterial.drawerLayout.isDrawerOpen(navigationView))
                MainActivityMaterial.drawerLayout.closeDrawer(navigationView);

           activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ProfileFragment())
                    .commit();
        }
    }
}
