package app.resources;

/**
 * Layout ids the framework dialogs inflate, taken from the app's R.
 */
public final class LayoutIds {
    public static final int dialog_loading = com.cyvara.cloud.patient.R.layout.dialog_loading;
}
