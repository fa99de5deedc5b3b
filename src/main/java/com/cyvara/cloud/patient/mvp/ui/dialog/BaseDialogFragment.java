/*
 * Adapts LBaseDialogFragment to the UIBase callback contract, with empty default implementations
 * of the title bar setup and the data loading callbacks. The view and creation overrides only pass
 * through to the parent, so subclasses get the parent's behavior unchanged.
 */
package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltario.lbaseframework.mvp.ui.dialog.LBaseDialogFragment;
import com.cyvara.cloud.patient.mvp.ui.UIBase;

import app.mvp.presenter.PresenterContract;

public abstract class BaseDialogFragment<P extends PresenterContract> extends LBaseDialogFragment<P>
        implements UIBase.UIBaseCallBack {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A no-op, so dialogs built on this class get no title bar setup unless they override it.
     */
    @Override
    public void initBaseTitlebar(RelativeLayout titleBar, TextView back, Button msgBtn, TextView sceneTv, ImageButton addIb, FrameLayout rIbLayout, ImageButton rightIb, TextView countTv, FrameLayout titleContent, EditText searchEt, ImageButton voiceIb) {

    }

    /**
     * Empty by default; subclasses that fetch data must override it.
     */
    @Override
    public void loadData() {

    }
}
