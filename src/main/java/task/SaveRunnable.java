package task;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.AppUtils;
import style_7.digitalclocklivewallpaper_7pro.SetImage;

/**
 * Kind 13 runs on a worker thread: it writes the picked image to files/back.png, or deletes it
 * after a reset, bumps image_update and posts kind 14 to the UI thread, which closes the dialog
 * and the screen.
 */
public final class SaveRunnable implements Runnable {

    public final SetImage activity;
    public final int kind;
    public final ProgressDialog dialog;

    public SaveRunnable(SetImage activity, int kind, ProgressDialog dialog) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void run() {
        switch (kind) {
            case 13:
                String imageUri = activity.clockView.settings.imageUri;
                File file = new File(activity.getFilesDir(), "back.png");
                if (imageUri.length() == 0) {
                    file.delete();
                } else {
                    Bitmap bmp = AppUtils.loadBackgroundBitmap(activity, imageUri);
                    // An image that fails to decode leaves the old file in place.
                    if (bmp != null) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        bmp.recycle();
                    }
                }
                // The time always differs, so Main and WallpaperEngine see a change and reload
                // the background.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("image_update", System.currentTimeMillis()).apply();
                activity.runOnUiThread(new SaveRunnable(activity, 14, dialog));
                break;
            default:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
