/*
 * Each step takes the intent that the previous screen started, checks its class name and builds
 * that activity from it, so Main, ActivityHelp and WidgetHelp are reached in the order a user
 * reaches them. Closing goes innermost first.
 */
package style_7.digitalclocklivewallpaper_7pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.velnelin.digitalclocklivewallpaper_7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Help: the main menu opens it, its button opens the widget help, the up arrow closes both.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void menuOpensHelpWhoseButtonOpensWidgetHelp() {
        Context context = RuntimeEnvironment.getApplication();
        Main main = Robolectric.buildActivity(Main.class, new Intent(context, Main.class)).setup().get();
        shadowOf(main).clickMenuItem(R.id.help);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityHelp.class.getName(), intent.getComponent().getClassName());

        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, intent).setup().get();
        help.findViewById(R.id.widget_help).performClick();
        intent = shadowOf(help).getNextStartedActivity();
        assertEquals(WidgetHelp.class.getName(), intent.getComponent().getClassName());

        WidgetHelp widgetHelp = Robolectric.buildActivity(WidgetHelp.class, intent).setup().get();
        // The up arrow arrives as android.R.id.home, and each screen is expected to finish itself
        // on it rather than start another screen.
        shadowOf(widgetHelp).clickMenuItem(android.R.id.home);
        assertTrue(widgetHelp.isFinishing());
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
