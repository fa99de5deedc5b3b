package app.http.config;

public class ApiConfig {
    public static String baseUrl() {
        return "http://api.example:80/sample_pat/api/";
    }
}
