/*
 * Closes a given Activity when a dialog button is clicked, the dialog is cancelled, or it is run
 * as a Runnable; every entry point ends in run, which calls finish on the stored Activity.
 */
package com.cyvara.cloud.patient.scan.decode;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

  public final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  @Override
  public void run() {
    activityToFinish.finish();
  }

}
