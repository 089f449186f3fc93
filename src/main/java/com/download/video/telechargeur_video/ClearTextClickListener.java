/*
 * Empties the activity's address box when clicked, reaching the activity through the search
 * listener that installs this handler.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final SearchActionListener owner;
    ClearTextClickListener(SearchActionListener searchActionListener) {
        owner = searchActionListener;
    }

    public void onClick(View view) {
        owner.activity.urlEditText.setText("");
    }
}
