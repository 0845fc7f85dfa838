/*
 * Application class that sets up shared services at process start and watches activity starts and
 * stops to detect returns to the foreground. onCreate reads and flips a first-launch flag. It then
 * sets up image loading, the OkGo HTTP client with a cookie jar, toasts and WeChat registration,
 * and adds crash logging and push only on later launches. A count of started activities, raised in
 * onActivityStarted and lowered in onActivityStopped, drives updateCheckPending. As a result an
 * update check runs once per return from the background, not at cold start. The Pusher lives in a
 * static field that getPusher fills lazily.
 */
package com.evtevia.shopassistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.easy.module.image.GlideImageLoaderStrategy;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.api.ShopAssistantCookieStore;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.push.base.PusherFactory;
import com.evtevia.shopassistant.utils.BadgeUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class InitApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Public and static, readable from anywhere once onCreate has run.
     */
    public static Context appContext;
    public static Pusher pusher = null;

    /**
     * Number of activities started but not yet stopped; zero means none is visible.
     */
    private int startedActivityCount = 0;
    /**
     * Starts true, so the first activity start after launch does not check for updates. Going to
     * the background sets it false, and starting the check sets it true again.
     */
    private boolean updateCheckPending = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults to true only when the key is absent; the next line stores false, so every later
        // launch reads false.
        boolean isFirstEnter = SpManager.getBoolean("SP_IS_FIRST_ENTER_APP", true);
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        appContext = this.getApplicationContext();
        // Reset on every launch, so a value left by the previous process cannot block
        // checkAppUpdate.
        SpManager.putBoolean("update_hint", false);

        // Crash capture, LogUtils config and SpManager.init are skipped on the first launch and
        // run on every later one.
        if (!isFirstEnter) {
            initCrashAndLog();
        }
        initGlide();
        initOkGo();
        initToasty();

        // Push registration likewise waits until a later launch.
        if (!isFirstEnter) {
            initPusher();
        }

        registerWxApi();
        // These stored values are emptied at each process start, so nothing from the last run
        // carries over.
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");

        SpManager.putBoolean("inChat", false);
        // Registers this object for the callbacks below that keep startedActivityCount.
        registerActivityLifecycleCallbacks(this);
    }

    private void initOkGo() {
        // 初始化网络库
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一遍,那么对于该请求来讲,请求中的参数会覆盖全局参数
        //好处是全局参数统一,特定请求可以特别定制参数
        if (BuildConfig.DEBUG) {
            //log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY); //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setColorLevel(Level.INFO);                        //log颜色级别，决定了log在控制台显示的颜色
            builder.addInterceptor(loggingInterceptor);
        }
        //超时参数
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);//全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);//全局的写入超时时间
        builder.connectTimeout(15, TimeUnit.SECONDS);//全局的连接超时时间
        //自动管理cookie（或者叫session的保持）
        builder.cookieJar(new CookieJarImpl(new ShopAssistantCookieStore(this)));            //使用自定义的CookieJar
        OkHttpClient okHttpClient = builder.build();

        //添加参数
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(okHttpClient)               //必须调用初始化
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)   //全局统一缓存模式
                .setCacheTime(-1L)                //全局统一缓存时间，永不过期
                .setRetryCount(3);                    //全局统一超时重连次数，最差的情况会请求4次(一次原始请求，三次重连请求)
    }

    private void initToasty() {
        Toasty.Config.getInstance()
                .setInfoColor(ContextCompat.getColor(this, R.color.toasty_info))
                .apply();

    }

    @SuppressLint("MissingPermission")
    private void initCrashAndLog() {
        Utils.init(this);
        LogUtils.getConfig().setGlobalTag("helper-app").setLogHeadSwitch(true).setBorderSwitch(true);
        // Crash reports go to a crash folder under the external cache dir, and each crash is also
        // handed to logCrash.
        CrashUtils.init(
                new File(appContext.getExternalCacheDir(), "crash"),
                (crashInfo, e) -> logCrash(crashInfo, e));
        // SpManager.init is only reached here, so on a first launch this class does not call it.
        SpManager.init();
    }

    private static void logCrash(String crashInfo, Throwable e) {
        LogUtils.e("escrash:" + crashInfo);
    }

    private void initGlide() {
        // Makes Glide keep its request on views under this tag id instead of the plain view tag.
        ViewTarget.setTagId(R.id.glide_tag);
        ImageLoader.getInstance().setStrategy(new GlideImageLoaderStrategy(this));
    }

    private void initPusher() {
        InitApp.getPusher().register(this);

        // Alias binding runs only when a login token is stored, 30 seconds after registration;
        // with no token, only register runs.
        if (!MyStringUtils.isEmpty(SpManager.getToken())) {
            new Handler().postDelayed(() -> bindPusherAlias(), 30000);
        }
    }

    //注册用户信息
    private void bindPusherAlias() {
        InitApp.getPusher().bindAlias(this, null);
    }

    /**
     * Creates the Pusher through PusherFactory on first call and returns the same instance
     * afterwards; initPusher and bindPusherAlias both go through here.
     */
    public static Pusher getPusher() {
        if (pusher == null) {
            pusher = PusherFactory.create();
        }
        return pusher;
    }


    //注册微信
    private void registerWxApi() {
        // The third argument asks the WeChat SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    //判断进入前台
    @Override
    public void onActivityStarted(Activity activity) {
        // Example: cold start opens one activity, so the count is 1 and the flag is still true, so
        // no check runs. Pressing Home stops it, bringing the count to 0 and the flag to false.
        // Reopening gives count 1, and with the flag false one check runs and the flag returns to
        // true.
        startedActivityCount++;
        if (!updateCheckPending) {
            //执行更新检查
            updateCheckPending = true;
            checkAppUpdate(activity);
        }
        // The badge is refreshed on every activity start, whether or not the app was in the
        // background.
        BadgeUtils.refreshBadge(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        //更新计数器
        startedActivityCount--;

        // Android starts the next activity before stopping the previous one, so moving between
        // screens keeps the count above zero. Only leaving every activity arms the next check.
        if (!hasStartedActivities()) {  // 进入后台
            updateCheckPending = false;
        }
    }

    private boolean hasStartedActivities() {
        return startedActivityCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void checkAppUpdate(Activity activity) {

        // Skipped while update_hint is true; onCreate sets it false on each launch.
        if (SpManager.getBoolean("update_hint")) {
            return;
        }

        ShopServiceApi.checkAppUpdate()
                .subscribe(new SimpleNetObserver<RemoteVersionData>() {
                    @Override
                    public void onSuccess(RemoteVersionData o) {
                        // The dialog appears only when the remote version number is greater than
                        // the installed version code.
                        if (o.getVersion() > AppUtils.getAppVersionCode()) {
                            PromptManager.showUpdateDialog(
                                    activity,
                                    o.getFile(),
                                    false);
                        }
                    }
                });
    }
}
