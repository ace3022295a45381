/*
 * Handles the result of an image pick for SetImage. The picked Uri is stored as text in the
 * preview settings, the preview bitmap is replaced with one decoded from it, and the preview is
 * redrawn.
 */
package callback;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.core.AppUtils;
import style_7.digitalclocklivewallpaper_7pro.SetImage;

/**
 * kind 10 takes the image picked for SetImage. A cancelled pick gives a null Uri and changes
 * nothing.
 */
public final class ResultCallback implements ActivityResultCallback<Uri> {

    public final int kind;
    public final SetImage activity;

    public ResultCallback(int kind, SetImage activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri != null) {
            activity.clockView.settings.imageUri = uri.toString();
            if (activity.bitmap != null) {
                // The old bitmap is recycled before the field is overwritten, so its pixel memory
                // is released now rather than left to the garbage collector.
                activity.bitmap.recycle();
            }
            activity.bitmap = AppUtils.loadBackgroundBitmap(activity, activity.clockView.settings.imageUri);
            activity.updatePreview();
        }
    }
}
