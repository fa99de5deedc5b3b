package lib.base.framework;

/**
 * The string ids the framework classes read, taken from the app's R.
 */
public final class R {
    public static final int network_unable_text = com.cyvara.cloud.patient.R.string.network_unable_text;
    public static final int network_connect_timeout = com.cyvara.cloud.patient.R.string.network_connect_timeout;
    public static final int permission_camera_text = com.cyvara.cloud.patient.R.string.permission_camera_text;
    public static final int permission_coarse_location_text = com.cyvara.cloud.patient.R.string.permission_coarse_location_text;
    public static final int permission_fine_location_text = com.cyvara.cloud.patient.R.string.permission_fine_location_text;
    public static final int permission_gps_provider_text = com.cyvara.cloud.patient.R.string.permission_gps_provider_text;
    public static final int permission_read_external_storage_text = com.cyvara.cloud.patient.R.string.permission_read_external_storage_text;
    public static final int permission_write_external_storage_text = com.cyvara.cloud.patient.R.string.permission_write_external_storage_text;
    public static final int permission_request_install_packages_text = com.cyvara.cloud.patient.R.string.permission_request_install_packages_text;
    public static final int permission_confirm_text = com.cyvara.cloud.patient.R.string.permission_confirm_text;
    public static final int permission_cancel_text = com.cyvara.cloud.patient.R.string.permission_cancel_text;
}
