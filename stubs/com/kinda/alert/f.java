// Stand-in for the alert toast library that no registry serves under this name: the calls keep their
// one-letter names, and the alert is a plain Toast showing the title and the text.
package com.kinda.alert;

import android.content.Context;
import android.widget.Toast;

public class f {
    private final Context context;
    private final int type;
    private String title = "";
    private String text = "";

    public f(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /** Sets the title. */
    public f d(String title) {
        this.title = title;
        return this;
    }

    /** Sets the text. */
    public f c(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        Toast.makeText(context, text.isEmpty() ? title : title + "\n" + text,
                type == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
