/*
 * A preference that keeps a typeface index as a persisted int and previews it by setting that
 * typeface on the widget's text view. Clicking opens a TypefacePickerDialog that is given this
 * preference, and the dialog can store a new index through setTypefaceIndex, which also refreshes
 * the preview.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velnelin.digitalclocklivewallpaper_7.R;

public class PreferenceTypeFace extends Preference {

    View typefaceView;

    public PreferenceTypeFace(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_text_widget);
        this.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                new TypefacePickerDialog(context, PreferenceTypeFace.this);
                return false;
            }
        });
    }
    
    /**
     * Looks up the typeface for the stored index in the app's assets through ClockRenderer.
     * typefaceView must already be set by onBindView.
     */
    public void applyTypeface() {
        ((TextView)typefaceView.findViewById(R.id.text)).setTypeface(ClockRenderer.getTypeface(getTypefaceIndex(), getContext().getAssets()));
    }

    public void setTypefaceIndex(int index) {
        persistInt(index);
        applyTypeface();
    }

    public int getTypefaceIndex() {
        return getPersistedInt(0);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        typefaceView = view;
        applyTypeface();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an integer and falls back to index 0.
        return a.getInteger(index, 0);
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The default is persisted only on first use, when no saved index exists.
        if (!restoreValue)
            persistInt((Integer)defaultValue);
    }

}
