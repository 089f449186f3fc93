/*
 * Settings screen that fills its content area with SettingsFragment and shows an action bar titled
 * from mn_settings with an up button. Pressing that button closes the activity.
 */
package com.download.video.telechargeur_video;

import android.os.Bundle;
import android.view.MenuItem;

import com.download.video.telechargeur_video.helper.ActivitySetup;

public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The action bar can be absent, for example under a theme without one; then the title and
        // up button are skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_settings));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Replacing into android.R.id.content puts the fragment in the activity's root view, so no
        // setContentView call is needed.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        new ActivitySetup(this, this).apply();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here; every other item goes to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
