/*
 * Dialog fragment that builds an AppCompatDialog and applies the frame styles itself.
 * onCreateDialog supplies an AppCompatDialog, so setupDialog takes its AppCompat branch and
 * requests the no-title feature through the support call. show adds the fragment with a plain
 * commit.
 */
package androidx.fragment.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatDialog;

public class CustomDialogFragment extends DialogFragment {

    @SuppressLint("RestrictedApi")
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Any other dialog type falls back to the base class setup unchanged.
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog dialog1 = (AppCompatDialog) dialog;
            // STYLE_NORMAL and unknown style values match no case and change nothing.
            switch (style) {
                case STYLE_NO_FRAME:
                case STYLE_NO_TITLE: {
                    dialog1.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
                }
                case STYLE_NO_INPUT: {
                    // No-input adds the not-focusable and not-touchable flags before hiding the
                    // title, so the window neither takes focus nor receives touches.
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    dialog1.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
                }
            }
        } else {
            super.setupDialog(dialog, style);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the base class flags that track a dialog shown by this fragment, then adds it
        // without a container view, so the fragment carries only the dialog.
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(getContext(),getTheme());
    }
}
