package com.cyvara.cloud.patient.rxbinding;

/**
 * A counter that tells its listener each time the count is set.
 */
public class CountTimer {
    private int count;
    private OnCountTimerListener listener;

    public interface OnCountTimerListener {
        void onCountTimerCallBack(int count);
    }

    public void setListener(OnCountTimerListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // The field is read once so the null check and the callback use the same listener.
        OnCountTimerListener current = listener;
        if (current != null) {
            current.onCountTimerCallBack(count);
        }
    }

    /**
     * For updates the listener must not hear about, such as setting a starting value.
     */
    public void setCountWithoutNotify(int count) {
        this.count = count;
    }
}
