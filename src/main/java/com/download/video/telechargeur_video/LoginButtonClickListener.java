/*
 * Click handler bound to an IntroductionMain screen. A click closes that screen and opens
 * MainActivity in its place.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;
import android.view.View;

/**
 * The intro's button: leaves the intro for MainActivity.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final IntroductionMain activity;

    LoginButtonClickListener(IntroductionMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intro is finished before MainActivity starts, so Back from MainActivity does not
        // lead back to it.
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
