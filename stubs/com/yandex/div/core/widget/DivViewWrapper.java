// Stand-in for the view library's wrapper view (the library is not served by any registry); the
// app only turns off its focus highlight.
package com.yandex.div.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class DivViewWrapper extends FrameLayout {
    public DivViewWrapper(Context context) {
        super(context);
    }
}
