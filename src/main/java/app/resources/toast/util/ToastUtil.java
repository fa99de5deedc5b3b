/*
 * Builds Toast objects without showing them; the caller calls show(). The two styled variants
 * share one helper that swaps the toast's view for a padded TextView on a rounded, coloured
 * background, with an optional icon on its left.
 */
package app.resources.toast.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts in three styles: short is the system toast, normal a dark box and error a red one; the
 * latter two may lead with an icon.
 */
public final class ToastUtil {

    public static Toast shortToast(Context context, String text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast normalToast(Context context, String text, int duration, boolean withIcon) {
        // Colour ints are ARGB, so the leading 0xE6 byte is alpha 230 of 255, slightly
        // see-through; an icon id of 0 means no icon.
        return styled(context, text, duration, withIcon ? android.R.drawable.ic_dialog_info : 0, 0xE6333333);
    }

    public static Toast errorToast(Context context, String text, int duration, boolean withIcon) {
        // Same helper as normalToast, with a red background and the system alert icon in place of
        // the info icon.
        return styled(context, text, duration, withIcon ? android.R.drawable.ic_dialog_alert : 0, 0xE6D32F2F);
    }

    private static Toast styled(Context context, String text, int duration, int iconRes, int color) {
        Toast toast = Toast.makeText(context, text, duration);
        // Sizes are in dp converted to pixels; at density 2.0 the 12 dp base is 24 px, giving 12
        // px vertical padding and a 24 px corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        TextView view = new TextView(context);
        // The text is set on the custom view too, since the view it replaces carried the text
        // passed to makeText.
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // With iconRes 0 this sets no drawable, so the text stands alone.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.setCompoundDrawablePadding(padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(padding);
        view.setBackground(background);
        toast.setView(view);
        return toast;
    }
}
