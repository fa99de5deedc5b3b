/*
 * Abstract application base that keeps one process-wide instance and exposes static helpers over
 * it: a loading flag, a tag set, the OkHttp interceptor list, the base URL, string resources and a
 * named ACache store. onCreate runs initApp, which calls the subclass hooks and builds the Dagger
 * component in a fixed order. Every static helper dereferences instance, so they work only once
 * instance holds the application.
 */
package com.weltario.lbaseframework;

import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import app.di.component.AppComponent2;
import app.di.component.DaggerAppComponent;
import app.di.module.AppModule;
import lib.base.framework.net.interceptor.LoggingInterceptor;
import lib.base.framework.utils.ACache;
import lib.log.core.LogAdapter;
import lib.log.core.LogConfig;
import lib.log.core.LogUtils;
import lib.startup.core.Initializer;

import okhttp3.Interceptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseApplication extends MultiDexApplication {
    /**
     * Read by every static helper below; while it is null they throw.
     */
    public static BaseApplication instance;
    public AppComponent2 networkComponent;
    public String logTag = "BaseApplication";

    /**
     * Name of the ACache store shared by all the put and get helpers below.
     */
    public String cacheName = "My_ACache";

    public abstract String provideBaseUrl();

    /**
     * Runs first in initApp, before the logger is configured.
     */
    public abstract void initConfig();

    public abstract boolean isDebug();

    /**
     * Runs after networkComponent is built, so it may read that component.
     */
    public abstract void initComponent();

    /**
     * Plain set, so adding a duplicate tag has no effect and removing an absent tag does nothing.
     */
    public HashSet<String> tags = new HashSet<>();

    public boolean loading = false;

    /**
     * Starts with one logging interceptor whose flag comes from isDebug; addInterceptor inserts
     * others at a chosen position.
     */
    public List<Interceptor> interceptors = new ArrayList<Interceptor>() {
        public static final long serialVersionUID = -3090374545013594948L;

        {
            add(new LoggingInterceptor("OkHttpClient",isDebug()));
        }
    };

    public static BaseApplication getInstance() {
        return instance;
    }

    public static String getResString(int stringRes) {
        return instance.getString(stringRes);
    }

    public static List<Interceptor> getInterceptors() {
        return instance.interceptors;
    }

    /**
     * Returns the same live list, so callers share any change; an index outside 0..size throws.
     */
    public List<Interceptor> addInterceptor(int index,Interceptor interceptor) {
        interceptors.add(index,interceptor);
        return interceptors;
    }

    public static boolean isLoading() {
        return instance.loading;
    }

    public static void setLoading(boolean loading) {
        instance.loading = loading;
    }

    public static boolean containsTag(String tag) {
        return instance.tags.contains(tag);
    }

    public static void addTag(String tag) {
        instance.tags.add(tag);
    }

    public static void removeTag(String tag) {
        instance.tags.remove(tag);
    }

    public static String getBaseUrl() {
        return instance.provideBaseUrl();
    }

    public final void initLogger() {
        LogConfig.Builder configBuilder = LogConfig.builder();
        // The switch and level are set here, but whether a line prints is decided by isLoggable
        // below, which follows isDebug for every priority and tag.
        configBuilder.setLogSwitch(false);
        configBuilder.setLogLevel(0);
        configBuilder.setMethodCount(5);
        configBuilder.setTag(logTag);

        LogAdapter adapter = new LogAdapter(configBuilder.build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isDebug();
            }
        };
        LogUtils.init(adapter);
    }

    public static void putObject(String key,Serializable object) {
        // Null values are ignored, so a null never overwrites an existing entry.
        if(object != null) {
            ACache cache = ACache.get(instance,instance.cacheName);
            cache.put(key,object);
        }
    }

    public static void putString(String key,String string) {
        if(string != null) {
            ACache cache = ACache.get(instance,instance.cacheName);
            cache.putString(key,string);
        }
    }

    public static Object getObject(String key) {
        // Null or empty keys return null without opening the cache.
        if(TextUtils.isEmpty(key)) {
            return null;
        }
        ACache cache = ACache.get(instance,instance.cacheName);
        return cache.getObject(key);
    }

    public static String getCachedString(String key) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }
        ACache cache = ACache.get(instance,instance.cacheName);
        return cache.getString(key);
    }

    public static Object getBinaryObject(String key) {
        ACache cache = ACache.get(instance,instance.cacheName);
        return cache.getBinaryObject(key);
    }

    /**
     * Order matters: config first so the logger and component can read it. networkComponent is
     * assigned before initComponent so that method can use it. Initializer runs last.
     */
    public final void initApp() {
        initConfig();
        initLogger();
        networkComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        initComponent();
        Initializer.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }
}
