/*
 * Base for dialog fragments that report a crash-reporting scene tag and show without a title. Each
 * subclass supplies its tag, which is sent to Bugly when the fragment is created.
 */
package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.tencent.bugly.crashreport.CrashReport;

public abstract class BaseAppCompatDialogFragment extends AppCompatDialogFragment
        implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including re-creation after a configuration change, so the tag
        // always names the dialog currently on screen.
        reportSceneTag();
        // no-title dialog style
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onClick(View v) {

    }

    public abstract int getBuglyTag();

    public void reportSceneTag() {
        //使用Bugly
        CrashReport.setUserSceneTag(getContext(), getBuglyTag());
    }
}
