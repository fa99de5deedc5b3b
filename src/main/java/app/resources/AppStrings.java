package app.resources;

/**
 * String ids the framework base classes read, taken from the app's R.
 */
public final class AppStrings {
    public static final int network_unable_text = com.cyvara.cloud.patient.R.string.network_unable_text;
}
