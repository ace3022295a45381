package style_7.digitalclocklivewallpaper_7pro;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.AppUtils;
import app.core.BaseClockActivity;

import task.SaveRunnable;

import callback.ResultCallback;

/**
 * Picks or clears the clock's background image. settings.imageUri is what loadBackgroundBitmap reads
 * the image from.
 */
public class SetImage extends BaseClockActivity {
    public ActivityResultLauncher<PickVisualMediaRequest> launcher;
    public Bitmap bitmap = null;

    @Override
    public int getLayoutId() {
        return R.layout.set_image;
    }

    public void updatePreview() {
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setImageBitmap(bitmap);
        imageView.setBackgroundColor(clockView.settings.backColor);
        imageView.invalidate();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            // Reset sets imageUri to "", not null, so a cleared image still goes through the save
            // path.
            if (clockView.settings.imageUri != null) {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.saving));
                progressDialog.setCancelable(false);
                progressDialog.show();
                AdsHelper.showInterstitial(this);
                // Saving runs off the UI thread. The dialog is not cancelable, so it stays up
                // while the save runs.
                new Thread(new SaveRunnable(this, 13, progressDialog)).start();
            }
        } else if (id == R.id.select) {
            // Images only; the launcher was registered in onCreate.
            launcher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else if (id == R.id.reset) {
            clockView.settings.imageUri = "";
            if (bitmap != null) {
                // Recycling frees the pixel memory. The reference is then cleared so that nothing
                // draws the recycled bitmap and the preview goes blank.
                bitmap.recycle();
                bitmap = null;
            }
            updatePreview();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May yield null, for example after a reset. updatePreview and the reset branch both
        // accept a null bitmap.
        bitmap = AppUtils.loadBackgroundBitmap(this, clockView.settings.imageUri);
        updatePreview();
        // Must be set here, before the select button can be pressed, since onClick launches it.
        launcher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ResultCallback(10, this));
    }
}
