/*
 * Builds an update flow as a small state machine: showUpdateDialog registers one handler per
 * State, and all of them share the same QYUpdateWindow, the APK file man-install.apk under
 * UrlConfig.cacheRootDir, and weak references to the activity and anchor view. Start compares the
 * installed version code with the upgrade info in AppContext's common config, then offers to
 * install an already downloaded APK, offers a download, or reports that there is no new version.
 * HaveNewVersion downloads through DownloadManager2 with a progress dialog. DownloadedApk checks
 * the file's version, package name and MD5 before installing, and deletes the file and reruns
 * Start when a check fails. Nothing runs until the caller invokes runStart or runState on the
 * returned machine.
 */
package com.yr.cdread.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qq.e.R;
import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.pop.QYUpdateWindow;
import com.yr.cdread.utils.download.DownloadCallback;
import com.yr.cdread.utils.download.DownloadError;
import com.yr.cdread.utils.download.DownloadManager2;
import com.yr.corelib.util.Maybe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class UpdateUtil {
    public static UpdateUtil.StateMachine newStateMachine() {
        return new UpdateUtil.StateMachine();
    }

    /**
     * Only registers handlers and returns. In this code, silent suppresses the no-new-version
     * toast and, for non-forced upgrades with upgrade mode 2, keeps the window from showing.
     */
    public static UpdateUtil.StateMachine showUpdateDialog(Activity activity, View view, boolean silent, PopupWindow.OnDismissListener dismissListener) {
        final StateMachine stateMachine = newStateMachine();
        // Weak references let the activity and view be garbage-collected while downloads or
        // dialogs outlive them, so handlers fetch them again through get().
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final WeakReference viewRef = new WeakReference<>(view);
        // This is the same path the download writes to and installApk reads from, so its existence
        // is how Start detects an earlier download.
        final File nativeApk = new File(UrlConfig.cacheRootDir, "man-install.apk");
        final QYUpdateWindow window = new QYUpdateWindow(activity);
        // The window starts non-focusable and ignores outside touches; only the non-forced
        // branches make it focusable and give it a background drawable.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        window.setCloseListener(window::dismiss);
        window.setOnDismissListener(dismissListener);
        stateMachine.setRunnable(State.Start, () -> {
            AppContext app = AppContext.getInstance();
            CommonConfig config = app.getCommonConfig();
            // A missing common config ends Start without any message, even when silent is false.
            if(config != null) {
                CommonConfig.UpgradeInfo upgrade = config.getUpgradeInfo();
                if(upgrade != null && !TextUtils.isEmpty(upgrade.getUrl())) {
                    // An update exists only when the installed version code is below upgradeCode;
                    // otherwise NotHaveNewVersion runs, and its handler decides on the toast.
                    if(AppUtils.getVersionCode((Context)activityRef.get()) < upgrade.getUpgradeCode()) {
                        window.setAppSize(upgrade.getPackageSize());
                        window.setAppVersion("v" + upgrade.getVersion());
                        window.setContent(new String[]{upgrade.getMessageInString()});
                        // An APK from an earlier download is present. Without read permission, the
                        // code only requests it and shows nothing this time. If the APK is newer
                        // than the installed app, the window offers to install it. Otherwise
                        // DownloadedApk runs; finding the APK not newer, it deletes the file and
                        // restarts Start.
                        if(nativeApk.exists()) {
                            boolean showPopWindow = true;
                            if(ContextCompat.checkSelfPermission((Context)activityRef.get(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity)activityRef.get(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 257);
                            } else if(AppUtils.getVersionCode((Context)activityRef.get()) < AppUtils.getApkVersionCode((Context)activityRef.get(), nativeApk)) {
                                // Forced upgrade: the close button is hidden and the window stays
                                // non-focusable. Mode 2 with silent: nothing is shown. Otherwise
                                // the window is made focusable and given a background.
                                if(upgrade.getIsForcedUpgrade() != 0) {
                                    window.hideCloseButton();
                                    window.setFocusable(false);
                                    window.setCommitText(window.getContext().getString(2131690125));
                                } else if(upgrade.getUpgradeMode() == 2 && silent) {
                                    showPopWindow = false;
                                } else {
                                    window.setFocusable(true);
                                    window.setBackgroundDrawable(new BitmapDrawable());
                                    window.setCommitText(window.getContext().getString(2131689690));
                                }

                                if(showPopWindow) {
                                    // Commit installs the existing file directly, without a new
                                    // download.
                                    window.setCommitListener(() -> {
                                        stateMachine.runState(State.DownloadedApk);
                                    });
                                    // The window is shown centered (gravity 17), and only while
                                    // the anchor view is still alive.
                                    if(viewRef.get() != null) {
                                        window.showAtLocation((View)viewRef.get(), 17, 0, 0);
                                    }
                                }
                            } else {
                                stateMachine.runState(State.DownloadedApk);
                            }
                        } else if(upgrade.getIsForcedUpgrade() != 0) {
                            window.hideCloseButton();
                            window.setFocusable(false);
                            window.setCommitText(window.getContext().getString(2131690126));
                            stateMachine.runState(State.HaveNewVersion);
                        } else if(upgrade.getUpgradeMode() != 2 || !silent) {
                            window.setFocusable(true);
                            window.setBackgroundDrawable(new BitmapDrawable());
                            window.setCommitText(window.getContext().getString(2131690127));
                            stateMachine.runState(State.HaveNewVersion);
                        }
                    } else {
                        stateMachine.runState(State.NotHaveNewVersion);
                    }
                } else if(!silent) {
                    stateMachine.runState(State.NotHaveNewVersion);
                }
            }

        });
        // Arms the commit button with the download logic and shows the window; if the activity or
        // view is gone, nothing is shown.
        stateMachine.setRunnable(State.HaveNewVersion, () -> {
            if(activityRef.get() != null && viewRef.get() != null) {
                window.setCommitListener(() -> {
                    AppContext app = AppContext.getInstance();
                    CommonConfig config = app.getCommonConfig();
                    CommonConfig.UpgradeInfo upgrade = config.getUpgradeInfo();
                    if(activityRef.get() != null && upgrade != null) {
                        // A forced upgrade keeps the window open through the download and install.
                        if(upgrade.getIsForcedUpgrade() == 0) {
                            window.dismiss();
                        }

                        // Without write permission, this tap only requests it and does not start
                        // the download.
                        if(ContextCompat.checkSelfPermission((Context)activityRef.get(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity)activityRef.get(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 257);
                        } else {
                            // The progress dialog is determinate and cannot be cancelled; it is
                            // shown only right before a download starts.
                            ProgressDialog dlg = new ProgressDialog((Context)activityRef.get());
                            dlg.setTitle(2131690111);
                            dlg.setMessage(((Activity)activityRef.get()).getString(2131689670));
                            dlg.setIndeterminate(false);
                            dlg.setCancelable(false);
                            DownloadCallback callback = new DownloadCallback() {
                                @Override
                                public void onProgress(String sourceUrl, long current, long total) {
                                    if(dlg.isShowing()) {
                                        // Percent is rounded half-up to two decimals: current 1 of
                                        // total 3 gives 33.333…, which becomes 33.33; 512 of 2048
                                        // gives 25.0.
                                        double percent = (new BigDecimal((double)current * 100.0D / (double)total)).setScale(2, 4).doubleValue();
                                        ((Activity)activityRef.get()).runOnUiThread(() -> dlg.setMessage(((Activity)activityRef.get()).getString(2131689671, String.valueOf(percent))));
                                    }

                                }

                                @Override
                                public void onComplete(String sourceUrl, String filePath) {
                                    // Both completion overloads dismiss the dialog and hand over
                                    // to DownloadedApk on the UI thread, which verifies the file
                                    // before installing.
                                    if(dlg.isShowing()) {
                                        dlg.dismiss();
                                    }

                                    if(activityRef.get() != null) {
                                        ((Activity)activityRef.get()).runOnUiThread(() -> stateMachine.runState(State.DownloadedApk));
                                    }

                                }

                                @Override
                                public void onError(String sourceUrl, DownloadError error) {
                                    if(dlg.isShowing()) {
                                        dlg.dismiss();
                                    }

                                    // Cancels the failed download for this URL before
                                    // DownloadFailed deletes any partial file.
                                    DownloadManager2.getInstance().cancel(upgrade.getUrl());
                                    if(activityRef.get() != null) {
                                        ((Activity)activityRef.get()).runOnUiThread(() -> stateMachine.runState(State.DownloadFailed));
                                    }

                                }

                                @Override
                                public void onComplete(String sourceUrl, File cacheFile) {
                                    if(dlg.isShowing()) {
                                        dlg.dismiss();
                                    }

                                    if(activityRef.get() != null) {
                                        ((Activity)activityRef.get()).runOnUiThread(() -> {
                                            stateMachine.runState(State.DownloadedApk);
                                        });
                                    }

                                }
                            };
                            // On Wi-Fi the download into cacheRootDir/man-install.apk, with the
                            // expected MD5, starts at once. Otherwise, unless the activity is
                            // finishing, a dialog asks for confirmation and its positive button
                            // starts the same download.
                            if(NetworkUtils2.isWifiConnected((Context)activityRef.get())) {
                                dlg.show();
                                DownloadManager2.getInstance().download((Context)activityRef.get(), upgrade.getUrl(), UrlConfig.cacheRootDir, "man-install.apk", true, upgrade.getMd5(), ((Activity)activityRef.get()).getString(R.string.app_name), callback);
                            } else if(!NetworkUtils2.isWifiConnected((Context)activityRef.get()) && !((Activity)activityRef.get()).isFinishing()) {
                                // Not on Wi-Fi: ask before downloading over mobile data
                                (new AlertDialog.Builder((Context)activityRef.get())).setTitle(2131690110).setMessage(2131689834).setNegativeButton(2131689621, (dialog, which) -> {
                                    dialog.dismiss();
                                }).setPositiveButton(2131689649, (dialog, which) -> {
                                    dlg.show();
                                    DownloadManager2.getInstance().download((Context)activityRef.get(), upgrade.getUrl(), UrlConfig.cacheRootDir, "man-install.apk", true, upgrade.getMd5(), ((Activity)activityRef.get()).getString(R.string.app_name), callback);
                                }).create().show();
                            }
                        }

                    }
                });
                window.showAtLocation((View)viewRef.get(), 17, 0, 0);
            }
        });
        stateMachine.setRunnable(State.NotHaveNewVersion, () -> {
            if(!silent) {
                ToastUtils.show((Context)activityRef.get(), 2131689656);
            }
        });
        // Installs the downloaded APK after these checks, in order: read permission, upgrade info
        // present, APK newer than the installed app, same package name as this app, and file MD5
        // equal to the configured one. The MD5s are compared case-insensitively, with null treated
        // as an empty string.
        stateMachine.setRunnable(State.DownloadedApk, () -> {
            if(activityRef.get() != null && viewRef.get() != null) {
                if(ContextCompat.checkSelfPermission((Context)activityRef.get(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity)activityRef.get(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 257);
                } else {
                    AppContext app = AppContext.getInstance();
                    CommonConfig config = app.getCommonConfig();
                    CommonConfig.UpgradeInfo upgrade = config.getUpgradeInfo();
                    if(upgrade == null) {
                        ToastUtils.show((Context)activityRef.get(), 2131689648);
                    } else if(AppUtils.getVersionCode((Context)activityRef.get()) >= AppUtils.getApkVersionCode((Context)activityRef.get(), nativeApk)) {
                        if(nativeApk.delete()) {
                            ToastUtils.show((Context)activityRef.get(), 2131689841);
                            stateMachine.runState(State.Start);
                        } else {
                            ToastUtils.show((Context)activityRef.get(), 2131689840);
                        }
                    } else if(TextUtils.equals(AppUtils.getPackageName((Context)activityRef.get()), AppUtils.getApkPackageName((Context)activityRef.get(), nativeApk)) && TextUtils.equals(((String)Maybe.ofNullable(DigestUtils.md5OfFile(nativeApk)).orElse("")).toLowerCase(), ((String)Maybe.ofNullable(upgrade.getMd5()).orElse("")).toLowerCase())) {
                        // Non-forced upgrades close the window before installing; forced ones keep
                        // it up and show a toast.
                        if(upgrade.getIsForcedUpgrade() == 0) {
                            window.dismiss();
                        } else {
                            ToastUtils.show((Context)activityRef.get(), 2131690112);
                        }

                        AppUtils.installApk((Context)activityRef.get(), UrlConfig.cacheRootDir + "/" + "man-install.apk");
                    } else if(nativeApk.delete()) {
                        ToastUtils.show((Context)activityRef.get(), 2131689669);
                        stateMachine.runState(State.Start);
                    } else {
                        ToastUtils.show((Context)activityRef.get(), 2131689667);
                    }
                }
            }
        });
        stateMachine.setRunnable(State.DownloadFailed, () -> {
            if(activityRef.get() != null) {
                ToastUtils.show((Context)activityRef.get(), 2131689668);
            }

            // Removing the partial file keeps the next Start from treating it as a finished
            // download.
            if(nativeApk.exists()) {
                nativeApk.delete();
            }

        });
        stateMachine.setRunnable(State.NotGrantPermission, () -> {
            ToastUtils.show((Context)activityRef.get(), 2131689687);
            if(window.isShowing()) {
                window.dismiss();
            }

        });
        return stateMachine;
    }

    /**
     * Holds one optional Runnable per State and runs it synchronously on the caller's thread; a
     * handler may call runState to chain into another state, as Start does.
     */
    public static class StateMachine {
        private volatile boolean running = false;
        /**
         * Indexed by State.index; a state with no runnable set is a no-op in runStart and
         * runState.
         */
        private Runnable[] runnables = new Runnable[UpdateUtil.State.values().length];

        public UpdateUtil.StateMachine setRunnable(UpdateUtil.State state, Runnable runnable) {
            this.runnables[state.index] = runnable;
            return this;
        }

        // Runs the Start handler unless it is already running
        public final void runStart() {
            if(this.runnables[UpdateUtil.State.Start.index] != null && !this.running) {
                this.running = true;
                this.runnables[UpdateUtil.State.Start.index].run();
            }

            // runState(State.Start), as used by DownloadedApk, bypasses this guard.
            this.running = false;
        }

        public final void runState(UpdateUtil.State state) {
            if(this.runnables[state.index] != null) {
                this.runnables[state.index].run();
            }

        }
    }

    /**
     * Each index equals its declaration position, so values().length sizes the runnables array
     * exactly.
     */
    public static enum State {
        Start(0),
        HaveNewVersion(1),
        NotHaveNewVersion(2),
        DownloadedApk(3),
        DownloadFailed(4),
        NotGrantPermission(5);

        private final int index;

        private State(int index) {
            this.index = index;
        }
    }
}
