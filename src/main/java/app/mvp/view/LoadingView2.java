/*
 * View side of loading: show a tip, hide it, or show a message.
 */
package app.mvp.view;

public interface LoadingView2 {
    void showLoading(String tip);

    void hideLoading();

    void showMessage(String message);
}
