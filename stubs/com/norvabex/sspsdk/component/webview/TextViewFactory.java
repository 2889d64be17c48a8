/* Stand-in for the iqy SDK's text view factory. */
package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.widget.TextView;

public final class TextViewFactory {
    private TextViewFactory() {
    }

    public static TextView createTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
