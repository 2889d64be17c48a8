/* Stand-in for the iqy SDK's close menu: one item, and picking it calls the listener. */
package com.norvabex.sspsdk.core.event;

import android.content.Context;
import android.view.View;

public class PopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String text);
    }

    private final Context context;
    private OnItemSelectedListener listener;

    public PopupMenu(Context context) {
        this.context = context;
    }

    public PopupMenu setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View anchor) {
        android.widget.PopupMenu menu = new android.widget.PopupMenu(context, anchor);
        menu.getMenu().add("不感兴趣");
        menu.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onItemSelected(0, String.valueOf(item.getTitle()));
            }
            return true;
        });
        menu.show();
    }
}
