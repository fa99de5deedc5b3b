/*
 * Returns one fixed HTTPS base URL string for the API, identical on each call.
 */
package app.http.config;

public class ApiConfig {
    public static String baseUrl() {
        return "https://api.example:443/sample_pat/api/";
    }
}
