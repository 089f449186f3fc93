/*
 * Splash countdown: each tick logs the remaining milliseconds under "counting_splash". When time
 * runs out, it starts IntroductionMain from the splash activity without finishing that activity.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

class SplashCountDownTimer extends CountDownTimer {
    final SplashScreenActivity activity;
    SplashCountDownTimer(SplashScreenActivity activity, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.activity = activity;
    }
    @Override
    public void onFinish() {
        Intent mainIntent = new Intent(activity, IntroductionMain.class);
        activity.startActivity(mainIntent);
    }
    @Override
    public void onTick(long millisUntilFinished) {
    Log.e("counting_splash", millisUntilFinished + "");
    }
}
