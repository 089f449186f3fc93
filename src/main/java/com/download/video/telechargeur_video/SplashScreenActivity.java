/*
 * Full-screen splash activity. On creation it reads the "ads" node of the Firebase Realtime
 * Database once. It also starts SplashCountDownTimer with 2000 and 100, both as longs. The
 * listener and the timer both receive this activity, which lets them reach its fields.
 */
package com.download.video.telechargeur_video;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.AbstractQueue;

public class SplashScreenActivity extends androidx.appcompat.app.AppCompatActivity {
    private com.google.firebase.database.FirebaseDatabase configManager;
    private com.google.firebase.database.DatabaseReference configSource;
    private AbstractQueue<String> pendingKeys;
    TextView statusText;
    int elapsedTicks = 0;
    boolean finishedLoading = false;
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN hides the status bar and must be set before the content view is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        this.configManager = com.google.firebase.database.FirebaseDatabase.getInstance();
        this.configSource = this.configManager.getReference();
        loadAdConfig();
        new SplashCountDownTimer(this, 2000L, 100L).start();
    }

    public void loadAdConfig() {
        // addListenerForSingleValueEvent delivers the node's current value once, then detaches the
        // listener.
        this.configSource.child("ads").addListenerForSingleValueEvent(new RemoteConfigListener(this));
    }
}
