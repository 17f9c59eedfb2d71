/*
 * Shows the first-run help screen as a description fragment plus a next-navigation fragment, and
 * acts as the next fragment's listener. When the user moves on, it opens SelectActivity, finishes
 * itself and records in AppPreferences that the first run is done.
 */
package com.evnoren.evogamepad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.fragments.HelpDescriptionFragment;
import com.evnoren.evogamepad.fragments.NextNavigationFragment;

public class FirstTimeHelp extends AppCompatActivity implements NextNavigationFragment.NavigationListener {


    FragmentManager fragmentManager;
    FragmentTransaction transaction;

    /**
     * setInit(true) runs after finish(), which only schedules the close, so the flag is still
     * saved.
     */
    @Override
    public void onNextNavigation() {
        Intent startIntent = new Intent(FirstTimeHelp.this, SelectActivity.class);
        startActivity(startIntent);
        finish();
        AppPreferences.getInstance(this.getApplicationContext()).setInit(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores them and adding them again would duplicate them; in that case the
        // transaction is left uncommitted.
        if (savedInstanceState == null) {

            HelpDescriptionFragment help=new HelpDescriptionFragment();
            NextNavigationFragment nextFragment =new NextNavigationFragment();
            transaction.add(R.id.desc_fragment,help,"DESC1");
            transaction.add(R.id.next_fragment,nextFragment,"NEXT");

            transaction.commit();
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
