/*
 * A pull-to-refresh header built as a LinearLayout. It hides an inflated header row by setting its
 * own top padding to minus the row's measured height, then reveals the row as the owner passes
 * vertical move distances to onTouchEventMove. updateViewState moves it between down-pull,
 * release-to-refresh, refreshing and refresh-complete, swapping the arrow animation, progress bar
 * and hint text. On touch up it either springs back or settles at padding 0 and starts refreshing.
 * onRefreshComplete stores the current time in SharedPreferences under a key suffixed with
 * updateTimeId, which the next pull shows as a relative "ago" label.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.cyvara.cloud.patient.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ArrowPullRefreshView extends LinearLayout implements IPullRefreshView {

    public static final long DURATION_TIME = 300;//动画时长

    public static final String UPDATE_TIME = "arrowPullRefresh_updated_time";//上次刷新的时间
    /**
     * Appended to UPDATE_TIME to form the preference key, so views with different ids keep
     * separate last-refresh times.
     */
    public int updateTimeId = 0;//上次刷新时间的唯一Id

    public LinearLayout mPullRefreshView;//下拉布局
    public TextView hintTv;//提示文字
    public TextView refreshTimeTv;//刷新时间提示
    public ImageView arrowIv;//箭头
    public ProgressBar progressBar;//进度条
    public RotateAnimation upRotate, downRotate;//向上，向下箭头

    /**
     * Measured once in init. It serves both as the hidden offset (its negative) and as the pull
     * distance at which release-to-refresh begins.
     */
    public int pullRefreshViewHeight;//顶部下拉布局高度
    /**
     * Reset to true in onTouchEventUp, so the refresh-time label is computed only on the first
     * qualifying move of each gesture.
     */
    public boolean isInitRefreshTime = true;//是否刚下拉:本次下拉操作中是否是第一次显示刷新时间

    public int currState = IPullRefreshView.STATE_DOWN_PULL;//当前View状态 0:下拉刷新状态 1:释放刷新状态 2:刷新中状态 3:刷新完成状态
    public SharedPreferences sharedPreferences;

    public ArrowPullRefreshView(Context context, int updateTimeId) {
        super(context);
        init(updateTimeId);
    }

    public ArrowPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(defStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ArrowPullRefreshView(Context context, AttributeSet attrs, int defStyle, int updateTimeId) {
        super(context, attrs, defStyle);
        init(updateTimeId);
    }

    @SuppressLint("NewApi")
    public ArrowPullRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int updateTimeId) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(updateTimeId);
    }

    @SuppressLint("InflateParams")
    private void init(int updateTimeId) {
        this.updateTimeId = updateTimeId;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        //初始化下拉刷新提示布局
        mPullRefreshView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        hintTv = mPullRefreshView.findViewById(R.id.pullrefreshlistview_header_hint_text);
        refreshTimeTv = mPullRefreshView.findViewById(R.id.pullrefreshlistview_header_refresh_time);
        arrowIv = mPullRefreshView.findViewById(R.id.pullrefreshlistview_header_arrow);
        progressBar = mPullRefreshView.findViewById(R.id.pullrefreshlistview_header_progressbar);
        // Measured with UNSPECIFIED before any layout pass so the header's natural height is known
        // in time to set the hiding padding.
        mPullRefreshView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        pullRefreshViewHeight = mPullRefreshView.getMeasuredHeight();
        addView(mPullRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, pullRefreshViewHeight));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        // A top padding equal to minus the header height pushes the header completely above this
        // view. For example, with height 150, padding -150 hides it and 0 shows it fully.
        setPadding(0, -pullRefreshViewHeight, 0, 0);

        //初始化动画
        initAnimation();
    }

    private void initAnimation() {
        //动画本质-前补间
        upRotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upRotate.setDuration(DURATION_TIME);
        upRotate.setFillAfter(true);
        //动画本质-后补间
        downRotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downRotate.setDuration(DURATION_TIME);
        downRotate.setFillAfter(true);
    }

    /**
     * Animates the top padding from its current value to the target over DURATION_TIME. When the
     * animation ends or is cancelled, resetViewState turns refresh-complete back into down-pull;
     * any other state is left unchanged.
     */
    private void smoothScrollTo(int paddingTop) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getCurrPullRefreshViewPaddingTop(), paddingTop);
        valueAnimator.setDuration(DURATION_TIME);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currPaddingTop = (int) animation.getAnimatedValue();
                updatePullRefreshViewPaddingTop(currPaddingTop);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                resetViewState();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetViewState();
            }
        });
        valueAnimator.start();
    }

    //获取顶部下拉刷新布局当前的paddingTop
    public int getCurrPullRefreshViewPaddingTop() {
        return getPaddingTop();
    }

    //获取当前的状态
    @Override
    public int getCurrState() {
        return this.currState;
    }

    //是否刷新中
    @Override
    public boolean isRefreshing() {
        return this.currState == IPullRefreshView.STATE_REFRESHING;
    }

    //刷新完成：1.更新缓存的刷新时间 2.顶部下拉刷新布局自动回弹至隐藏
    @Override
    public void onRefreshComplete() {
        // The state is switched first so the "complete" hint shows while the header is still open.
        updateViewState(IPullRefreshView.STATE_REFRESH_COMPLETE);

        cacheRefreshTime();

        // The collapse starts DURATION_TIME later, so the completion text stays visible for that
        // long before the header slides away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //顶部下拉刷新布局自动回弹至隐藏
                smoothScrollTo(-pullRefreshViewHeight);
            }
        }, DURATION_TIME);
    }

    //触摸移动:moveDistance = 整个屏幕的垂直移动距离
    @Override
    public void onTouchEventMove(int moveDistance) {
        //1.垂直移动
        if (moveDistance > 0 && currState != IPullRefreshView.STATE_REFRESHING) {

            //向下拉:paddingTop逐渐变大-pullRefreshViewHeight->0
            int paddingTop = -pullRefreshViewHeight + moveDistance;

            //更新顶部下拉刷新布局的paddingTop
            updatePullRefreshViewPaddingTop(paddingTop);

            //如果paddingTop小于0:代表下拉刷新布局显示高度小于其本身高度
            if (paddingTop < 0) {
                //未释放刷新状态
                updateViewState(IPullRefreshView.STATE_DOWN_PULL);
                //向下拉:初始化刷新时间只做一次
                if (isInitRefreshTime) {
                    // Returns an empty string when no refresh time has been stored for this id;
                    // the label is then cleared and hidden.
                    String timeStr = getFriendlyTime();
                    refreshTimeTv.setText(TextUtils.isEmpty(timeStr) ? "" : getResources().getString(R.string.pull_refresh_listView_header_refresh_time_text, timeStr));
                    refreshTimeTv.setVisibility(TextUtils.isEmpty(timeStr) ? GONE : VISIBLE);
                    isInitRefreshTime = false;
                }
            } else {
                //释放刷新状态
                updateViewState(IPullRefreshView.STATE_RELEASE_REFRESH);
            }
        }
    }

    //触摸抬起
    @Override
    public void onTouchEventUp() {
        //一次滑动完成后isInitRefreshTime立即赋值true
        isInitRefreshTime = true;

        // Example with header height 150. A move of 100 gives padding -50 and leaves down-pull, so
        // release springs back. A move of 200 gives padding 50 and release-to-refresh, so release
        // enters refreshing and settles at padding 0.
        switch (currState) {
            //下拉刷新状态:向上弹回至隐藏
            case IPullRefreshView.STATE_DOWN_PULL:
                smoothScrollTo(-pullRefreshViewHeight);
                break;
            //释放刷新状态:paddingTop大于等于0 向上弹回显示刷新中的UI
            case IPullRefreshView.STATE_RELEASE_REFRESH:
                // Refreshing is entered only if the header is still fully exposed (padding at
                // least 0); otherwise the header is left where it is.
                if (getCurrPullRefreshViewPaddingTop() >= 0) {
                    updateViewState(IPullRefreshView.STATE_REFRESHING);
                    smoothScrollTo(0);
                }
                break;
            default:
                break;
        }
    }

    //重置ViewState状态
    public void resetViewState() {
        // Only a completed refresh is turned back into down-pull, so the next pull starts from the
        // default UI.
        if (currState == IPullRefreshView.STATE_REFRESH_COMPLETE) {//刷新完成状态
            updateViewState(IPullRefreshView.STATE_DOWN_PULL);
        }
    }

    //顶部下拉刷新布局当前的paddingTop
    public void updatePullRefreshViewPaddingTop(int paddingTop) {
        setPadding(0, paddingTop, 0, 0);
    }

    /**
     * 更新view状态
     *
     * @param state 0:下拉刷新状态 1:释放刷新状态 2:刷新中状态 3:刷新完成状态
     */
    public void updateViewState(int state) {
        // onTouchEventMove calls this on every move event. Returning early when the state is
        // unchanged keeps the arrow animation from restarting each time.
        if (currState == state) {
            return;
        }
        String hintStr = "";
        switch (state) {
            //下拉刷新的UI
            case IPullRefreshView.STATE_DOWN_PULL:
                // The arrow animates back down only when leaving release-to-refresh. Coming from
                // any other state, the animation is cleared, which shows the arrow unrotated.
                if (currState == IPullRefreshView.STATE_RELEASE_REFRESH) {
                    arrowIv.startAnimation(downRotate);
                } else {
                    arrowIv.clearAnimation();
                }
                arrowIv.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                hintStr = getResources().getString(R.string.pull_refresh_listView_header_down_pull_text);
                break;
            //释放刷新的UI
            case IPullRefreshView.STATE_RELEASE_REFRESH:
                arrowIv.startAnimation(upRotate);
                arrowIv.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                hintStr = getResources().getString(R.string.pull_refresh_listView_header_release_text);
                break;
            //刷新中的UI
            case IPullRefreshView.STATE_REFRESHING:
                arrowIv.clearAnimation();
                arrowIv.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);
                hintStr = getResources().getString(R.string.pull_refresh_listView_header_refreshing_text);
                break;
            //刷新完成的UI
            case IPullRefreshView.STATE_REFRESH_COMPLETE:
                // The time label is hidden here and shown again on the first move of the next
                // pull.
                arrowIv.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
                refreshTimeTv.setVisibility(GONE);
                hintStr = getResources().getString(R.string.pull_refresh_listView_header_refresh_complete_text);
                break;
            default:
                break;
        }
        hintTv.setText(hintStr);
        // currState is updated last because the branches above read the previous state.
        currState = state;
    }

    /**
     * 获取友好的时间格式
     */
    private String getFriendlyTime() {
        // A value of 0 means no refresh has been stored for this key.
        long lastTime = sharedPreferences.getLong(UPDATE_TIME + updateTimeId, 0);
        if (lastTime == 0) {
            return "";
        }

        long currTime = System.currentTimeMillis();
        long timeSpace = currTime - lastTime;

        // Seconds elapsed, divided further in each bucket. For example, 90,000 ms gives 90 s,
        // which falls in the minute bucket as 90 / 60 = 1. Months count as 30 days and years as
        // 360 days.
        long timeUnit = timeSpace / 1000;

        //刚刚
        if (timeSpace < 1000) {
            // Anything under one second, including a negative gap if the clock moved backwards,
            // reads as "just now".
            return getResources().getString(R.string.pull_refresh_listview_header_time_just_text);
        }
        //XX秒前
        else if (timeSpace >= 1000 && timeSpace < 60 * 1000) {
            return getResources().getString(R.string.pull_refresh_listview_header_time_seconds_ago_text, timeUnit);
        }
        //XX分钟前
        else if (timeSpace >= 60 * 1000 && timeSpace < 60 * 60 * 1000) {
            timeUnit = timeUnit / 60;
            // Math.max keeps the minute count at least 1. Given the bucket bounds, timeUnit / 60
            // is already at least 1 here.
            return getResources().getString(R.string.pull_refresh_listview_header_time_minute_ago_text, Math.max(timeUnit, 1));
        }
        //XX小时前
        else if (timeSpace >= 60 * 60 * 1000 && timeSpace < 24 * 60 * 60 * 1000) {
            timeUnit = timeUnit / 60 / 60;
            return getResources().getString(R.string.pull_refresh_listview_header_time_hour_ago_text, timeUnit);
        }
        //XX天前
        else if (timeSpace >= 24 * 60 * 60 * 1000 && timeSpace < 30L * 24 * 60 * 60 * 1000) {
            timeUnit = timeUnit / 60 / 60 / 24;
            return getResources().getString(R.string.pull_refresh_listview_header_time_day_ago_text, timeUnit);
        }
        //XX月前
        else if (timeSpace >= 30L * 24 * 60 * 60 * 1000 && timeSpace < 12L * 30 * 24 * 60 * 60 * 1000) {
            timeUnit = timeUnit / 60 / 60 / 24 / 30;
            return getResources().getString(R.string.pull_refresh_listview_header_time_month_ago_text, timeUnit);
        }
        //XX年前
        else {
            // Example: 400 days is 400 after dividing down to days, then 400 / 30 = 13 months,
            // then 13 / 12 = 1 year.
            timeUnit = timeUnit / 60 / 60 / 24 / 30 / 12;
            return getResources().getString(R.string.pull_refresh_listview_header_time_year_ago_text, timeUnit);
        }
    }

    /**
     * 缓存刷新时间
     */
    private void cacheRefreshTime() {
        long currTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UPDATE_TIME + updateTimeId, currTime);
        // Writes through the compatibility helper, which prefers the non-blocking apply.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 兼容设置：SharedPreferences
     */
    public static class SharedPreferencesCompat {
        /**
         * Looked up once by reflection when the class loads; it stays null if Editor has no apply
         * method.
         */
        public static final Method sApplyMethod = findApplyMethod();

        @SuppressWarnings("unchecked")
        public static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // pass
            }
            return null;
        }

        /**
         * If apply was found, it writes asynchronously and returns. If it is missing, or invoking
         * it throws, the method falls through to a synchronous commit().
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // pass
            } catch (IllegalAccessException e) {
                // pass
            } catch (InvocationTargetException e) {
                // pass
            }
            editor.commit();
        }
    }

    //设置刷新时间的唯一Id
    public ArrowPullRefreshView setUpdateTimeId(int updateTimeId) {
        this.updateTimeId = updateTimeId;
        return this;
    }
}
