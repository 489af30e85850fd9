/*
 * Runs the launch screen: it gets runtime permissions, starts app services, resolves the device
 * user id, sends startup reports and prefetches, then loads and times a splash ad before leaving.
 * Control runs initViews → checkPermissions (or initAndLoad directly below Android M) →
 * initAndLoad → a one-second delayed block → loadSplashAd, whose countdown or ad listener ends in
 * jumpToNext. One handler carries every delayed step and is cleared in onDestroy. Leaving is a
 * two-step handshake on canJump shared with onPause and onResume. With a "type" intent extra,
 * startup reporting is skipped and the screen just finishes.
 */
package com.yr.cdread.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.qq.SecurityUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.adapter.observer.BaseSingleObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.IPAddressResult;
import com.yr.cdread.bean.result.CPSAppDownResult;
import com.yr.cdread.bean.result.FirstOpenResult;
import com.yr.cdread.manager.StartupManager;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.navigation.RouteTable;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.utils.AppInitUtils;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.cdread.vm.ViewModelFactoryProvider;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 闪屏页面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Container the ad SDK renders into; it is passed as the root view of every ADFacade built in
     * loadSplashAd.
     */
    @BindView(R.id.ad_splash_layout)
    ViewGroup rlAd;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @BindView(R.id.tv_skip_time)
    TextView tvSkipTime;

    /**
     * Holder of the skip controls; it is shown only from onADLoaded for GDT or QC ads, and tvSkip
     * and tvSkipTime inside it are toggled separately by config flags.
     */
    @BindView(R.id.tv_skip_layout)
    LinearLayout tvSkipLayout;

    private AlertDialog permissionDialog;
    /**
     * isOpenScreenHang is true when the launching intent has a "type" extra; it picks the hang ad
     * position and suppresses startup reporting. isPaused is read by the ad countdown so it does
     * not jump while another screen covers this one.
     */
    private boolean isOpenScreenHang,isPaused;
    /**
     * Deep-link ids taken from the "d" and "i" query parameters in initViews and also saved to
     * prefs there.
     */
    private String novelId, chapterId;
    /**
     * Has two uses: while the ad config is missing it counts loadSplashAd retries (4 one-second
     * retries), then loadSplashAd resets it to 6 as the ad countdown shown in tvSkipTime.
     */
    private int skipCountdown = 4;//跳过广告需要的倒计时
    /**
     * The first jumpToNext call with this false only arms it; the next call actually leaves.
     * onResume arms it and onPause disarms it.
     */
    private boolean canJump=false;
    /**
     * Shared by every delayed step (startup block, config retries, countdown, delayed jumps);
     * onDestroy removes all of its callbacks at once.
     */
    private Handler handler = new Handler();
    /**
     * Created in initViews before initAndLoad runs, so loadSplashAd can use it without a null
     * check.
     */
    private ADPresenter adPresenter;
    private ShelfViewModel shelfViewModel;

    /**
     * Collects those of the three runtime permissions not yet granted; if none are missing it goes
     * straight to initAndLoad, otherwise it requests them and the flow continues in
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    private void checkPermissions() {
        List<String> list = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        //如果没有写存储的权限
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //如果没有定位的权限
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (list.size() == 0) {
            initAndLoad();
        } else {
            String[] reqList = new String[list.size()];
            list.toArray(reqList);
            // The request code has to match the case handled in onRequestPermissionsResult, or the
            // grant result is ignored and startup never continues.
            requestPermissions(reqList, 0x400);
        }
    }

    /**
     * Example: onResume arms canJump, the countdown reaches zero and this call leaves at once. If
     * an ad click paused the screen, onPause cleared canJump, so an onADClosed call only re-arms
     * it and the onResume after returning calls this again to leave. Leaving outside hang mode
     * goes through reportFirstStart, which opens the main screen; in hang mode the activity only
     * finishes.
     */
    private void jumpToNext(){
        if(canJump) {
            if (!isOpenScreenHang) {
                reportFirstStart();
            }
            finishActivity();
        }else{
            canJump=true;
        }
    }
    /**
     * Runs the app-wide initializers, builds the ShelfViewModel used later by
     * reportAppDownAndFirstOpen, then resolves a user id off the main thread and, back on it,
     * sends the profile request and schedules the rest of startup. Reached from initViews below M,
     * from checkPermissions when nothing is missing, or after every permission is granted.
     */
    @SuppressLint("CheckResult")
    private void initAndLoad() {
        AppUtils.initChannel(this);
        StartupManager.init();
        AppInitUtils.init();
        RouteTable.init();

        shelfViewModel = ViewModelProviders.of(this, ViewModelFactoryProvider.createViewModelFactory(this)).get(ShelfViewModel.class);
        AppContext.getInstance().fetchRemoteConfigs();
        AppContext.getInstance().initGender();
        ADContext.getInstance().setChannel(AppUtils.getChannelName(this, false));
        // Emits a Maybe of the uid string and never errors downstream, since onErrorReturnItem
        // maps any error to empty. On first launch it reads the encrypted uid cache file: if
        // empty, it fetches the current user from the server, stores it in AppContext and writes
        // the encrypted uid; otherwise it decrypts the file. Later launches use the current user's
        // uid.
        Single.create((SingleOnSubscribe<Maybe<String>>) emitter -> {
            boolean mIsFirstUsingApp = AppContext.Companion.getBooleanPref("sp_key_first_open_app", true);
            if (mIsFirstUsingApp) {
                String uuidFile = FileIOUtils.readFile2String(new File(UrlConfig.cacheDir, ".device_user"));
                if (TextUtils.isEmpty(uuidFile)) {
                    // The emitter is completed inside this nested callback, so the Single emits
                    // only after the user request finishes; a failed request or invalid result
                    // emits empty instead of an error.
                    EngineRegistry.getInstance().getUserEngine().getCurrentUser().subscribeOn(Schedulers.io()).subscribe(result -> {
                        if (result != null && result.checkParams() && result.getData() != null) {
                            AppContext.getInstance().setCurrentUser(result.getData());

                            //uid加密后保存到本地
                            String uidStr=SecurityUtil.encrypt(String.valueOf(result.getData().getUid()),
                                    new SecurityUtil().test());
                            // The cache file holds only the encrypted uid; the decrypt branch
                            // below reads it back with the same SecurityUtil key.
                            FileIOUtils.writeFileFromString(new File(UrlConfig.cacheDir, ".device_user"), uidStr);

                            emitter.onSuccess(Maybe.of(String.valueOf(result.getData().getUid())));
                        } else {
                            emitter.onSuccess(Maybe.empty());
                        }
                    }, throwable -> {
                        emitter.onSuccess(Maybe.empty());
                    });
                } else {
                    uuidFile =  SecurityUtil.decrypt(uuidFile,
                            new SecurityUtil().test());
                    emitter.onSuccess(Maybe.ofNullable(uuidFile));
                }
            }else{
                // After the first launch the uid comes from AppContext's current user rather than
                // from the cache file.
                String defaultUID = String.valueOf(AppContext.getInstance().getCurrentUser().getUid());
                emitter.onSuccess(Maybe.ofNullable(defaultUID));
            }
        }).onErrorReturnItem(Maybe.empty()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uidOpt-> {
            // Logged in means a non-empty access token; Result.from absorbs a failure to read it
            // by falling back to "", which counts as logged out.
            boolean isLogin = !TextUtils.isEmpty(Result.from(() -> AppContext.getInstance().getCurrentUser().getAccessToken()).getOrElse(""));
            if (isLogin) { //密钥不为空的情况，直接用密钥登入. 说明之前有登录过，走普通登入
                // An empty uid is sent as 0 in both the getUserInfo and the getUserDetail request.
                EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(uidOpt.map(Long::parseLong).orElse(0L)).subscribeOn(Schedulers.io()).subscribe(new BaseObserver());
            } else {
                EngineRegistry.getInstance().getUserConfigEngine().getUserDetail(uidOpt.map(Long::parseLong).orElse(0L)).subscribeOn(Schedulers.io()).subscribe(new BaseObserver());
            }
            // Runs one second after the uid is resolved; the prefetches and reports inside it are
            // skipped in hang mode, while the data refreshes and the ad load always run.
            handler.postDelayed(() -> {
                if (!isOpenScreenHang) {
                    // Prefetches mall pages for indexes 0, 1 and 2, staggered by i*200 ms: at 0,
                    // 200 and 400 ms.
                    for(int i=0;i<3;i++){
                        int finalI=i;
                        handler.postDelayed(()->EngineRegistry.getInstance().getBookEngine().getMall(finalI,1,true,false).subscribeOn(Schedulers.io()).subscribe(new BaseObserver()),i*200);
                    }
                    //下载成功后上报(app down) ,首次打开
                    reportAppDownAndFirstOpen();
                    EngineRegistry.getInstance().getReportEngine().saveReports();
                    EngineRegistry.getInstance().getReportEngine().flushReports();
                }
                handler.postDelayed(AppContext.getInstance()::refreshSearchData, 500L);
                handler.postDelayed(AppContext.getInstance()::refreshInitData, 500L);
                // The search and init refreshes above are posted 500 ms later, while the ad load
                // starts right away in this same callback.
                loadSplashAd(rlAd);
            }, 1000L);

            //检测需要上报的
            ADContext.getInstance().checkAndReportData();

        }, Throwable::printStackTrace);
    }

    /**
     * Fills "sp_key_city" from IP lookups only when it is empty. The first lookup fires at once;
     * after 500 ms, if the pref is still empty, two more fire in parallel and any of them that
     * succeeds writes the pref. All share one client with 20-second timeouts, and every failure is
     * ignored.
     */
    private void requestCityIfMissing() {
        String city = AppContext.Companion.getStringPref("sp_key_city", "");
        if (!TextUtils.isEmpty(city)) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        requestIpWsCity(client);
        // Bound to DESTROY, so the second round of lookups is dropped if the activity is destroyed
        // within 500 ms.
        Observable.timer(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).subscribe(aLong -> {
            String city1 = AppContext.Companion.getStringPref("sp_key_city", "");
            if (!TextUtils.isEmpty(city1)) {
                return;
            }
            requestAmapCity(client);
            requestIpTaobaoCity(client);
        });

    }

    /**
     * On first open it logs "app_first_start" and clears the first-open flag, then opens the main
     * screen. The flag is cleared only here at exit, so the uid lookup and
     * reportAppDownAndFirstOpen earlier in this launch still saw it as true.
     */
    private void reportFirstStart() {
        //首次启动
        boolean isFirstOpen = AppContext.Companion.getBooleanPref("sp_key_first_open_app", true);
        if (isFirstOpen) {
            MobclickAgent.onEvent(activity, "app_first_start");
            AppContext.Companion.putBooleanPref("sp_key_first_open_app", false);
        }
        Navigator.openMain(activity);
    }

    /**
     * Each of the two download reports sets its own pref only on success, so a failed report is
     * sent again on the next launch and a successful one is not repeated. CPS success needs an
     * outer status of 200 and an inner data code of 200.
     */
    private void reportAppDownAndFirstOpen() {
        boolean isFirstOpen = AppContext.Companion.getBooleanPref("sp_key_first_open_app", true);
        //App Down
        boolean isReportAppDownSuccess = AppContext.Companion.getBooleanPref("sp_key_is_report_app_down", false);
        if (!isReportAppDownSuccess) {
            EngineRegistry.getInstance().getReportEngine().getReportResult().subscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseResult<String>>() {
                @Override
                public void onNext(BaseResult<String> baseResult) {
                    if (baseResult != null && baseResult.checkParams()) {
                        AppContext.Companion.putBooleanPref("sp_key_is_report_app_down", true);
                    }
                }

            });
        }
        boolean isReportCPSAppDownSuccess = AppContext.Companion.getBooleanPref("sp_key_is_report_cps_down", false);

        if (!isReportCPSAppDownSuccess) {
            EngineRegistry.getInstance().getReportEngine().getCpsAppDown().subscribeOn(Schedulers.io()).subscribe(new BaseObserver<CPSAppDownResult>() {
                @Override
                public void onNext(CPSAppDownResult baseResult) {
                    if (baseResult != null && baseResult.getStatus() == 200 &&
                            baseResult.getData() != null && baseResult.getData().getCode() == 200) {
                        AppContext.Companion.putBooleanPref("sp_key_is_report_cps_down", true);
                    }
                }
            });
        }

        // On first open it fetches the guide result, keeps it in AppContext and marks
        // "sp_key_have_guide_result"; a non-empty shelf list in it is added to the current user's
        // shelf.
        if (isFirstOpen) {
            //确认第一次启动
            EngineRegistry.getInstance().getBookEngine().getFirstOpen().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult<FirstOpenResult>>() {
                @Override
                public void onNext(BaseResult<FirstOpenResult> result) {
                    if (result != null && result.checkParams()) {
                        FirstOpenResult firstOpenResult = result.getData();
                        if (firstOpenResult != null) {
                            AppContext.getInstance().setFirstOpenResult(firstOpenResult);
                            AppContext.Companion.putBooleanPref("sp_key_have_guide_result", true);
                        }
                        if (firstOpenResult != null && firstOpenResult.getShelfBookList() != null && firstOpenResult.getShelfBookList().size() > 0) {
                            UserInfo user = AppContext.getInstance().getCurrentUser();
                            // shelfViewModel was set in initAndLoad before the delayed block that
                            // led here.
                            shelfViewModel.addBooksToShelf(user.getUid(),firstOpenResult.getShelfBookList()).subscribeOn(Schedulers.io()).subscribe(new BaseSingleObserver());
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Finishes with both transition animations set to 0, so the screen closes without an exit
     * animation.
     */
    public void finishActivity() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return 2131427371;
    }

    @Override
    protected void initViews() {
        Objects.requireNonNull(AppContext.getInstance()).screenHangState = 1;

        Intent intent = getIntent();
        applyStatusBarPadding(findViewById(R.id.root_layout));
        // A VIEW intent is a deep link; its ids are stored in prefs so a later screen can read
        // them after this one has finished.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                novelId = uri.getQueryParameter("d");
                chapterId = uri.getQueryParameter("i");
                AppContext.Companion.putStringPref("sp_key_url_jump_novel_id", novelId);
                AppContext.Companion.putStringPref("sp_key_url_jump_novel_chapter", chapterId);
            }
        }
        adPresenter = new ADPresenter(this);

        // Has to be set before initAndLoad, whose delayed block and loadSplashAd both read it.
        isOpenScreenHang = getIntent() != null && getIntent().hasExtra("type");
        // The city lookup starts before, and regardless of, the permission check.
        requestCityIfMissing();
        // Below Android M permissions are granted at install time, so there is nothing to request
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //直接执行您的业务代码
            initAndLoad();
        } else {
            //校验是否已具有模块所需的权限
            checkPermissions();
        }
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post: the countdown, config retries, the delayed
        // startup block and delayed jumps.
        handler.removeCallbacksAndMessages(null);
        if (adPresenter != null) {
            adPresenter.closeAD();
        }
    }

    @Override
    protected void onPause() {
        // While paused, the countdown stays at 0 instead of jumping, and clearing canJump makes
        // any jump requested now only arm the handshake.
        super.onPause();
        isPaused = true;
        canJump=false;
    }

    /**
     * Left empty so the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {
        //闪屏页屏蔽返回键
    }

    /**
     * Only the 0x400 request is handled; any denial shows the settings dialog instead of
     * continuing startup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x400:
                if (allPermissionsGranted(grantResults)) {
                    //执行功能
                    initAndLoad();

                } else {
                    showPermissionDeniedDialog();
                    //执行拒绝操作
                }
                break;
        }

    }

    /**
     * If a jump was armed while the screen was paused, it is carried out now; otherwise this arms
     * canJump so that the next jumpToNext call leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if(canJump){
            jumpToNext();
        }
        canJump=true;
    }

    /**
     * The guard keeps a second dialog from stacking on a visible one. The dialog cannot be
     * cancelled, so the user has to pick a button; both finish this screen, and the positive one
     * also opens the app settings.
     */
    private void showPermissionDeniedDialog() {
        //弹出去设置权限的dialog
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new AlertDialog.Builder(SplashActivity.this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(2131689856)
                .setMessage(getString(2131689842, getString(com.qq.e.R.string.app_name)))
                .setCancelable(false)
                .setNegativeButton(2131689621, (dialog, which) -> {
                    finishActivity();
                })
                .setPositiveButton(2131690054, (dialog, which) -> {
                    finishActivity();
                    openAppSettings();
                })
                .show();

    }

    /**
     * Opens this app's details page in system settings only if some activity can handle the
     * intent; otherwise it shows a toast.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        if (canHandleIntent(SplashActivity.this, intent)) {
            startActivityForResult(intent, 30);
        } else {
            ToastUtils.show(activity, 2131689859);
        }

    }


    /**
     * Returns false on the first PERMISSION_DENIED entry; an empty array has none, so it yields
     * true.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This service returns text before the JSON, so parsing starts at the first "{". If there is
     * none, indexOf gives -1 and substring throws, and the catch leaves the pref unchanged. The
     * callback runs on an OkHttp thread.
     */
    private void requestIpWsCity(OkHttpClient client) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("http://ip.ws.126.net/ipquery");
        requestBuilder.get();
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        String json = result.substring(result.indexOf("{"));
                        IPAddressResult.IPAddress ipIpAddressResult = AppContext.getInstance().getGson().fromJson(json, IPAddressResult.IPAddress.class);
                        if (ipIpAddressResult != null && ipIpAddressResult.getCity() != null) {
                            AppContext.Companion.putStringPref("sp_key_city", ipIpAddressResult.getCity());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 高德定位
     */
    private void requestAmapCity(OkHttpClient client) {

        // Parses the whole body directly as IPAddress; a failed call or a parse error leaves the
        // pref unchanged.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY");
        requestBuilder.get();
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        IPAddressResult.IPAddress ipIpAddressResult = AppContext.getInstance().getGson().fromJson(result, IPAddressResult.IPAddress.class);
                        if (ipIpAddressResult != null && ipIpAddressResult.getCity() != null) {
                            AppContext.Companion.putStringPref("sp_key_city", ipIpAddressResult.getCity());
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 淘宝定位
     */
    private void requestIpTaobaoCity(OkHttpClient client) {
        // This service's reply wraps the city inside a data object, so it is parsed as
        // IPAddressResult; the request carries a desktop browser User-Agent header. Any exception
        // during parsing is swallowed.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("http://ip.taobao.com/outGetIpInfo?ip=myip");
        requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Macintosh) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.138 Safari/537.36");
        requestBuilder.get();
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        IPAddressResult ipAddressResult = AppContext.getInstance().getGson().fromJson(result, IPAddressResult.class);
                        if (ipAddressResult.getData() != null && ipAddressResult.getData().getCity() != null) {
                            AppContext.Companion.putStringPref("sp_key_city", ipAddressResult.getData().getCity());
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null intent; otherwise true when at least one activity matches under
     * MATCH_DEFAULT_ONLY.
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }

        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    /**
     * 加载开屏广告
     */
    private void loadSplashAd(ViewGroup rlAd) {
        // Builds and shows the splash ad for the current position, or schedules jumpToNext when
        // there is nothing to show. It is first called from the delayed block in initAndLoad and
        // calls itself again while the config is missing.
        CommonADConfig commonADConfig = AppContext.getInstance().getCommonADConfig();

        // Config retries: with skipCountdown at 4 the method runs again after 1, 2, 3 and 4
        // seconds, counting down to 0, and the fifth missing-config call jumps. Retries pass the
        // bound field this.rlAd.
        if (commonADConfig == null) {
            //配置未就绪时每秒重试，次数用完后直接跳转
            if (skipCountdown > 0) {
                skipCountdown--;
                handler.postDelayed(() -> loadSplashAd(this.rlAd), 1000);
            } else {
                jumpToNext();
            }
            return;
        }
        // When the chosen position (hang or splash) has no ad info or no source list, the screen
        // moves on after 5 seconds.
        if ((isOpenScreenHang && (commonADConfig.getOpenScreenHangInfo() == null || commonADConfig.getOpenScreenHangInfo().getSourceList() == null))
                || (!isOpenScreenHang && (commonADConfig.getSplashADInfo() == null || commonADConfig.getSplashADInfo().getSourceList() == null))) {
            handler.postDelayed(this::jumpToNext, 5000);
            return;
        }
        CommonADConfig.ADInfo adInfo = (isOpenScreenHang ? commonADConfig.getOpenScreenHangInfo() : commonADConfig.getSplashADInfo());
        // An empty source list is handled the same way as a missing one.
        if (adInfo == null || adInfo.getSourceList() == null || adInfo.getSourceList().isEmpty()) {
            handler.postDelayed(this::jumpToNext, 5000);
            return;
        }

        //开屏时长计时
        skipCountdown = 6;
        // Countdown: it starts at 6, so the first run, posted at once, shows 5, and each later run
        // one second apart subtracts one; at 0, if not paused, it jumps about 5 seconds after the
        // ad load began. While paused it holds at 0 and keeps ticking, so the jump happens on the
        // first tick after resume.
        handler.post(new Runnable() {
            @Override
            public void run() {
                skipCountdown--;
                //如果当前已经在别的页面了，去消耗一下广告的计时
                if (skipCountdown <= 0 && !isPaused) {
                    jumpToNext();
                } else {
                    if (skipCountdown <= 0) {
                        skipCountdown = 0;
                    }
                    tvSkipTime.setText(String.valueOf(skipCountdown));
                    handler.postDelayed(this, 1000);
                }
            }
        });
        int width = DeviceUtils.getScreenWidth(SplashActivity.this);
        // Portrait 16:9 from the screen width, with integer division: a width of 1080 gives
        // 1080*16/9 = 1920.
        int height = width * 16 / 9;

        //设置策略
        adPresenter.setStrategy(ADStrategyFactory.create(adInfo.getShowType(), (isOpenScreenHang ? ADPosition.OPEN_SCREEN_HANG : ADPosition.SPLASH).getAdName()));
        // The strategy is set from the config's show type and the position's ad name just before,
        // then previously added ads are cleared before the new list is added.
        adPresenter.clearAD();
        List<ADFacade> configInfos = new LinkedList<>();
        for (CommonADConfig.ADSource adSource : adInfo.getSourceList()) {
            // One facade per source, carrying its rate as weight and supplySort as order; QC
            // sources get a click handler that holds this activity only through a WeakReference.
            ADFacade adFacade = new ADFacade.Builder()
                    .setPosition((isOpenScreenHang ? ADPosition.OPEN_SCREEN_HANG : ADPosition.SPLASH).getPosition())
                    .setRootView(rlAd)
                    .setAppName(getString(com.qq.e.R.string.app_name))
                    .setAid(adSource.getAppID())
                    .setPid(adSource.getPlaceID())
                    .setType(adSource.getType())
                    .setHeight(height)
                    .setWidth(width)
                    .setWeight(adSource.getRate())
                    .setOrder(adSource.getSupplySort())
                    .setQCADClickListener(adSource.getType() == ADType.QC.type ? new QcAdClickHandler(new WeakReference<>(this)) : null)
                    .build();
            configInfos.add(adFacade);
        }

        // With no facades no ad is shown, and the screen moves on after 5 seconds like the other
        // missing-ad paths.
        if (configInfos.isEmpty()) {
            handler.postDelayed(this::jumpToNext, 5000);
        } else {
            adPresenter.addADConfigInfo(configInfos);
            adPresenter.setADListener(new ADListener.ADAdapterListener() {
                @Override
                public void onADClosed(ADFacade adConfigInfo) {
                    super.onADClosed(adConfigInfo);
                    // Closing the ad posts jumpToNext, which goes through the canJump handshake,
                    // and logs a skip event whose name depends on the position.
                    handler.post(SplashActivity.this::jumpToNext);
                    MobclickAgent.onEvent(activity, isOpenScreenHang ? "open_screen_hand_ad_skip" : "splash_ad_skip");
                }

                @Override
                public void onADLoaded(ADFacade adConfigInfo) {
                    super.onADLoaded(adConfigInfo);
                    // Skip controls are shown only for GDT and QC ads; the config flags isSkipTime
                    // and isSkipButton each show their view when equal to 1 and hide it otherwise.
                    if (adConfigInfo.getType() == ADType.GDT.type || adConfigInfo.getType() == ADType.QC.type) {
                        showViews(tvSkipLayout);
                        if (1 == adInfo.getIsSkipTime()) {
                            showViews(tvSkipTime);
                        } else {
                            hideViews(tvSkipTime);
                        }

                        if (1 == adInfo.getIsSkipButton()) {
                            showViews(tvSkip);
                        } else {
                            hideViews(tvSkip);
                        }
                    }
                }
            });
            // Loading starts here, only after the listener is set, so no load or close event is
            // missed.
            adPresenter.showAD(this);
        }
    }
}
