// Stand-in for GifImageView of the android-gif-drawable library. The real view decodes GIFs with
// native Android code that cannot be loaded on the host JVM under Robolectric, so this is a plain
// ImageView: like the real one it reads the image behind a uri itself, but shows only its first
// frame, without animating it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        Bitmap frame = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            frame = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setImageBitmap(frame);
    }
}
