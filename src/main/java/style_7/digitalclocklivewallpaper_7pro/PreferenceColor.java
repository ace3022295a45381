/*
 * A preference that keeps a color as a persisted int and shows it as a swatch in the row's widget.
 * Clicking opens a ColorPickerDialog that is given this preference. setColor both stores the value
 * and repaints the swatch.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velnelin.digitalclocklivewallpaper_7.R;

public class PreferenceColor extends Preference {

    View colorView;

    public PreferenceColor(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_widget);
        this.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                new ColorPickerDialog(context, PreferenceColor.this);
                return false;
            }
        });
    }
    
    public int getColor() {
        return getPersistedInt(0);
    }

    /**
     * This needs onBindView to have run first, because it uses colorView. The swatch is drawn at
     * full alpha, so 0x00336699 shows as 0xff336699, while the stored value keeps its own alpha.
     */
    public void setColor(int color) {
        persistInt(color);
        ((LinearLayout)colorView.findViewById(R.id.color)).setBackgroundColor(color|0xff000000);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.colorView = view;
        setColor(getPersistedInt(0));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 0);
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The XML default is written only when there is no stored value to restore.
        if (!restoreValue)
            persistInt((Integer)defaultValue);
    }

}
