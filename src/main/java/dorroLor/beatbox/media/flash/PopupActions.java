package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Small pop-up action menus shown next to a view: a column of entries, each an optional icon and
 * a title. Picking an entry closes the menu and reports its position and action id.
 */
public class PopupActions {

    /** One menu entry. */
    public static class ActionItem {
        public final int actionId;
        public final String title;
        public final Drawable icon;

        public ActionItem(int actionId, String title, Drawable icon) {
            this.actionId = actionId;
            this.title = title;
            this.icon = icon;
        }

        public ActionItem(int actionId, String title) {
            this(actionId, title, null);
        }
    }

    public static class ActionMenu {

        public interface OnItemClickListener {
            void onItemClick(ActionMenu menu, int position, int actionId);
        }

        private final Context context;
        private final ArrayList<ActionItem> items = new ArrayList<>();
        private OnItemClickListener listener;
        private PopupWindow window;

        public ActionMenu(Context context) {
            this.context = context;
        }

        public void addActionItem(ActionItem item) {
            items.add(item);
        }

        public ActionItem getActionItem(int position) {
            return items.get(position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        public void show(View anchor) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(dp(4), dp(4), dp(4), dp(4));
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final ActionItem item = items.get(i);
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), dp(10), dp(16), dp(10));
                if (item.icon != null) {
                    ImageView icon = new ImageView(context);
                    icon.setImageDrawable(item.icon);
                    row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
                }
                TextView title = new TextView(context);
                title.setText(item.title);
                title.setTextColor(Color.WHITE);
                title.setPadding(dp(12), 0, 0, 0);
                row.addView(title);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        if (listener != null)
                            listener.onItemClick(ActionMenu.this, position, item.actionId);
                    }
                });
                column.addView(row);
            }
            window = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(0xF0202830));
            window.setOutsideTouchable(true);
            window.showAsDropDown(anchor);
        }
    }
}
