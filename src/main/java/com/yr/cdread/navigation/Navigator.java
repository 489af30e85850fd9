/*
 * Collects the app's screen navigation as static helpers: each one builds an explicit Intent for
 * one screen, fills in the extras that screen reads, and starts it from the caller's Context,
 * Activity or Fragment. No state is kept between calls. Several helpers delegate to each other:
 * the web-page overloads funnel into openWebPageFull or openWebPage, openUrl into openBrowser, and
 * openCharge into openSuperCharge. Some paths do extra work before starting: book detail and app
 * rating log an analytics event, the home-tab path posts an EventBus event, and both charge paths
 * refuse to open while the youth-mode preference is on.
 */
package com.yr.cdread.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.activity.AboutUsActivity;
import com.yr.cdread.activity.AccountSettingActivity;
import com.yr.cdread.activity.ApplyBookActivity;
import com.yr.cdread.activity.BaseActivity;
import com.yr.cdread.activity.BookBillDetailActivity;
import com.yr.cdread.activity.BookInfoDetailActivity;
import com.yr.cdread.activity.BookSortListActivity;
import com.yr.cdread.activity.ChangePasswordActivity;
import com.yr.cdread.activity.ChannelRecommendActivity;
import com.yr.cdread.activity.ComplainActivity;
import com.yr.cdread.activity.ConsumeRecordActivity;
import com.yr.cdread.activity.FragmentActivity;
import com.yr.cdread.activity.HistoryActivity;
import com.yr.cdread.activity.HobbyPickActivity;
import com.yr.cdread.activity.InnerBrowserActivity;
import com.yr.cdread.activity.LoginActivity;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.activity.MessageActivity;
import com.yr.cdread.activity.MessageDetailActivity;
import com.yr.cdread.activity.MyWalletActivity;
import com.yr.cdread.activity.RankListActivity;
import com.yr.cdread.activity.RechargeRecordActivity;
import com.yr.cdread.activity.RedPacketActivity;
import com.yr.cdread.activity.SearchActivity;
import com.yr.cdread.activity.SettingActivity;
import com.yr.cdread.activity.ShowAdInfoActivity;
import com.yr.cdread.activity.SoldOutActivity;
import com.yr.cdread.activity.SplashActivity;
import com.yr.cdread.activity.SuperChargeActivity;
import com.yr.cdread.activity.TestActivity;
import com.yr.cdread.activity.TicketRecordActivity;
import com.yr.cdread.activity.TranslateWebActivirt;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.activity.UiTestActivity;
import com.yr.cdread.activity.UserInfoActivity;
import com.yr.cdread.activity.UserPasswdLoginActivity;
import com.yr.cdread.activity.VerificationActivity;
import com.yr.cdread.activity.VipBookSortListActivity;
import com.yr.cdread.activity.WebActivity;
import com.yr.cdread.activity.X5WebActivity;
import com.yr.cdread.activity.YoungActivity;
import com.yr.cdread.activity.YoungPasswordActivity;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.bean.event.PagerControlEvent;
import com.yr.cdread.pop.BindAccountDialog;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.util.StringValue;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Holds no fields, so each method's result depends only on its arguments and, for charging, on the
 * stored youth-mode preference and the current user.
 */
public class Navigator {

    /**
     * Takes a BaseActivity rather than a plain Activity because it calls startActivityWithoutAnim.
     */
    public static void openSplash(BaseActivity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // Type 1 tells SplashActivity it was opened from inside the app, without the slide
        // transition that BaseActivity.startActivity adds.
        intent.putExtra("type", 1);
        activity.startActivityWithoutAnim(intent);
    }

    public static void openMain(Activity from) {
        // When shouldBlockMain returns true, both the start and the transition are skipped, so
        // callers see nothing happen.
        if (shouldBlockMain(from)) {
            return;
        }
        from.startActivity(new Intent(from, MainActivity.class));
        // overridePendingTransition must come right after startActivity so these animation
        // resources replace the default transition for this launch.
        from.overridePendingTransition(2130771981, 2130771982);
    }

    // Hook for suppressing navigation to the main screen; currently never blocks.
    private static boolean shouldBlockMain(Activity from) {
        return false;
    }

    /**
     * Uses the same extras as openBrowser plus is_snipping. Both pin InnerBrowserActivity to
     * non-fullscreen, no exit dialog and swipe-back type 1, leaving only the title flag to the
     * caller.
     */
    public static void openBrowserSnipping(Activity activity, String url, boolean showTitle, boolean isSnipping) {
        Intent intent = new Intent(activity, InnerBrowserActivity.class);
        intent.putExtra("web:header:showTitle", showTitle);
        intent.putExtra("web:fullscreen", false);
        intent.putExtra("web:exit;dialog;show", false);
        intent.putExtra("swipe_back_type", 1);
        intent.putExtra("url", url);
        intent.putExtra("is_snipping", isSnipping);
        activity.startActivity(intent);
    }

    public static void openBrowser(Activity activity, String url, boolean showTitle) {
        Intent intent = new Intent(activity, InnerBrowserActivity.class);
        intent.putExtra("web:header:showTitle", showTitle);
        intent.putExtra("web:fullscreen", false);
        intent.putExtra("web:exit;dialog;show", false);
        intent.putExtra("swipe_back_type", 1);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Always hides the title header; call openBrowser directly to show it.
     */
    public static void openUrl(Activity activity, String url) {
        openBrowser(activity, url, false);
    }

    public static void openBookSortList(Context context, int sexIndex) {
        Intent intent = new Intent(context, BookSortListActivity.class);
        // The sex index travels under the "type" key, not under a key of its own name.
        intent.putExtra("type", sexIndex);
        context.startActivity(intent);
    }

    /**
     * The extra keys differ from the parameter names: sexIndex is sent as "type", labelIndex as
     * "sexIndex" and sortId as "bookType".
     */
    public static void openVipBookSortListFiltered(Context context, int sexIndex, int labelIndex, String sortId) {
        Intent intent = new Intent(context, VipBookSortListActivity.class);
        intent.putExtra("type", sexIndex);
        intent.putExtra("sexIndex", labelIndex);
        intent.putExtra("bookType", sortId);
        context.startActivity(intent);
    }

    /**
     * This is the unfiltered variant: type is 0 and the label and sort extras are left unset.
     */
    public static void openVipBookSortList(Context context) {
        Intent intent = new Intent(context, VipBookSortListActivity.class);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    public static void openRankList(Context context) {
        context.startActivity(new Intent(context, RankListActivity.class));
    }

    public static void openChannelRecommend(Context context) {
        Intent intent = new Intent(context, ChannelRecommendActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A BaseActivity gets its own no-animation start, and a plain Activity gets
        // startActivityForResult followed by a zero transition. Both use request code 0x1001, so
        // the login result returns to the caller's onActivityResult.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResultWithoutAnim(intent, 0x1001);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0x1001);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            // A non-Activity Context cannot start for result, so the login screen still opens but
            // no result comes back.
            context.startActivity(intent);
        }
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(SearchActivity.EXTRA_SEARCH_TYPE,1);
        context.startActivity(intent);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void openUserInfo(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starting through the Fragment delivers the result to that fragment's onActivityResult with
     * the same 0x1001 code openLogin uses. The no-op transition is applied on the host activity
     * because Fragment has no overridePendingTransition.
     */
    public static void openLoginFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        fragment.startActivityForResult(intent, 0x1001);
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    /**
     * The bundle is nested under the "bundle" extra and the action is set on the Intent itself, so
     * FragmentActivity has to read both from there.
     */
    public static void openFragmentAction(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("bundle", bundle);
        intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * Delegates with swipeBackType -1. The title is put as given, even when it is null or empty.
     */
    public static void openWebPageWithTitle(Activity activity, @NonNull String url, @Nullable String title, boolean fullscreen, boolean showTitle, boolean showDialog, boolean isX5) {
        openWebPageFull(activity, url, title, fullscreen, showTitle, showDialog, isX5, -1);
    }

    /**
     * Opens X5WebActivity with only the URL and swipe-back type -1; the fullscreen, title and
     * exit-dialog extras are left unset.
     */
    public static void openWebPageWithTitle(Activity activity, String url) {
        openWebPage(activity, url, true, -1);
    }

    /**
     * Opens an X5 page with fullscreen forced off and the title header toggled by showTitle.
     */
    public static void openWebPageWithTitle(Activity activity, String url, boolean showTitle) {
        openWebPageOptions(activity, url, true, -1, showTitle);
    }

    /**
     * Chooses X5WebActivity or WebActivity by isX5 and sets the URL, title and all four display
     * extras. It is the most complete of the web helpers.
     */
    public static void openWebPageFull(Activity activity, @NonNull String url, @Nullable String title, boolean fullscreen, boolean showTitle, boolean showDialog, boolean isX5, int swipeBackType) {
        Intent intent = new Intent(activity, isX5 ? X5WebActivity.class : WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("web:fullscreen", fullscreen);
        intent.putExtra("web:header:showTitle", showTitle);
        intent.putExtra("web:exit;dialog;show", showDialog);
        intent.putExtra("swipe_back_type", swipeBackType);
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String url, boolean isX5, int swipeBackType) {
        Intent intent = new Intent(activity, isX5 ? X5WebActivity.class : WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("swipe_back_type", swipeBackType);
        activity.startActivity(intent);
    }

    /**
     * Unlike openWebPageFull, this variant sets no title string and no exit-dialog extra.
     */
    public static void openWebPageOptions(Activity activity, String url, boolean isX5, int swipeBackType, boolean showTitle) {
        Intent intent = new Intent(activity, isX5 ? X5WebActivity.class : WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("swipe_back_type", swipeBackType);
        intent.putExtra("web:fullscreen", false);
        intent.putExtra("web:header:showTitle", showTitle);
        activity.startActivity(intent);
    }

    public static void openReader(Context context, BookInfo bookInfo) {
        TxtReaderActivity.start(bookInfo, context);
    }

    public static void openAccountSettings(Activity activity) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        activity.startActivity(intent);
    }

    public static void openChangePassword(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
    }

    public static void openBookDetail(Activity activity, BookInfo bookInfo) {
        // The analytics event is counted on every call before the intent is built, so it is logged
        // even if the start later fails.
        MobclickAgent.onEvent(activity, "book_detail_display_times");

        Intent intent = new Intent(activity, BookInfoDetailActivity.class);
        intent.putExtra("bookInfo", bookInfo);
        activity.startActivity(intent);
    }

    public static void openHomeTab(Activity context) {
        // Posts a PagerControlEvent with action 281 on the default EventBus, then opens the main
        // screen. Because post is not sticky, only subscribers registered at this moment receive
        // it; a main screen created by the following openMain call would not.
        PagerControlEvent event = new PagerControlEvent();
        event.setAction(281);
        EventBus.getDefault().post(event);
        openMain(context);
    }

    public static void openPrivilege(Context context, int type) {
        String url = "http://wap.reader.example/h5/member--/privilege.html";
        // The cast assumes the Context is an Activity. The page opens in X5WebActivity,
        // fullscreen, with an empty title, no title header and no exit dialog.
        openWebPageWithTitle((Activity) context, url, "", true, false, false, true);
    }

    public static void openMemberCenter(Context context) {
        String url = "http://wap.reader.example/h5/member--/index.html";
        // Uses InnerBrowserActivity rather than the X5 or plain web screen. The header title is
        // turned off, while the query appended below makes the loaded URL end in
        // index.html?showTitle=1.
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.putExtra("web:fullscreen", false);
        intent.putExtra("web:header:showTitle", false);
        intent.putExtra("web:exit;dialog;show", false);
        intent.putExtra("swipe_back_type", 1);
        intent.putExtra("url", String.format("%s?showTitle=1", url));
        context.startActivity(intent);
    }

    public static void rateApp(Activity activity) {
        MobclickAgent.onEvent(activity, "mine_pager_appraise_layout_clicked");
        // Builds a market: URI from this app's package name so that any installed store app can
        // resolve it.
        String appId = "market://details?id=" + activity.getPackageName();
        Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(appId));
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop, so older versions get the same
        // flags without it. NO_HISTORY keeps the store screen off the back stack once the user
        // leaves it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // Checks for a handler first, so a device without a store shows a toast instead of an
        // empty chooser. The catch still covers a start that fails after the query.
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(mIntent, 0);
        if (apps.size() > 0) {
            try {
                activity.startActivity(Intent.createChooser(mIntent, activity.getString(R.string.choice_market)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(activity, R.string.market_not_found_toast);
        }
    }

    public static void openLimitedActivity(Activity activity, MallGroup mallGroup) {
        // MallGroup is stored as Serializable under the "position" key and routed through
        // openFragmentAction, so it arrives inside the nested "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("position", mallGroup);
        Navigator.openFragmentAction(activity, "action.limited.activity", bundle);
    }

    public static void openMessages(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    public static void openAdInfo(Activity activity) {
        Intent intent = new Intent(activity, ShowAdInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void openHistory(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    public static void openHobbyPick(Context context) {
        Intent intent = new Intent(context, HobbyPickActivity.class);
        context.startActivity(intent);
    }

    public static void openVerification(Activity context, boolean toBundle) {
        // Launching is left to VerificationActivity's own static starter, which receives the
        // toBundle flag unchanged.
        VerificationActivity.start2(context, toBundle);
    }

    public static void openPasswordLogin(Activity context) {
        UserPasswdLoginActivity.startForResult(context);
    }

    public static void openMessageDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // The message id is passed under the "sp_key_message_id" key, which MessageDetailActivity
        // has to read.
        intent.putExtra("sp_key_message_id", id);
        activity.startActivity(intent);
    }

    public static void openAboutUs(Activity context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    public static void openWallet(Activity context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    public static void openTicketRecord(Activity context) {
        Intent intent = new Intent(context, TicketRecordActivity.class);
        context.startActivity(intent);
    }

    public static void openConsumeRecord(Activity context) {
        Intent intent = new Intent(context, ConsumeRecordActivity.class);
        context.startActivity(intent);
    }

    public static void openRedPacket(Activity context) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        context.startActivity(intent);
    }

    public static void openRechargeRecord(Activity context) {
        Intent intent = new Intent(context, RechargeRecordActivity.class);
        context.startActivity(intent);
    }

    public static void openSoldOut(Activity context) {
        Intent intent = new Intent(context, SoldOutActivity.class);
        // Swipe-back type -1 and the same transition animations as openMain. The
        // overridePendingTransition call follows startActivity so that it applies to this launch.
        intent.putExtra("swipe_back_type", -1);
        context.startActivity(intent);
        context.overridePendingTransition(2130771981, 2130771982);
    }

    public static void openBookBill(Activity context, BookBill bookBill) {
        BookBillDetailActivity.start(context, bookBill);
    }

    public static void openBookBillById(Activity context, String id) {
        // Builds a BookBill that carries only the position id parsed from the string by
        // StringValue, then opens it the same way openBookBill does.
        StringValue.from(id).parseIntInto(positionId -> {
            BookBill bookBill = new BookBill();
            bookBill.setPositionId(positionId);
            Navigator.openBookBill(context, bookBill);
        });
    }

    public static void openComplain(Activity context) {
        Intent i = new Intent(context, ComplainActivity.class);
        context.startActivity(i);
    }

    public static Dialog createDialog(Activity me) {
        // The dialog is shown before it is returned, so the caller receives an already visible
        // dialog and is responsible for dismissing it.
        BindAccountDialog mUploadProgressDialog = new BindAccountDialog(me);
        mUploadProgressDialog.show();
        return mUploadProgressDialog;
    }

    public static void openApplyBook(Context context) {
        Intent intent = new Intent(context, ApplyBookActivity.class);
        context.startActivity(intent);
    }

    public static void openTest(Activity context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    public static void openX5Url(String url) {
        // Has no caller Context, so it starts from the application context. FLAG_ACTIVITY_NEW_TASK
        // is needed because an activity started from a non-Activity context has no existing task
        // to join.
        Intent intent = new Intent(AppContext.getInstance(), X5WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("swipe_back_type", -1);
        AppContext.getInstance().startActivity(intent);
    }

    public static void openUiTest(Activity context) {
        Intent intent = new Intent(context, UiTestActivity.class);
        context.startActivity(intent);
    }

    public static void openTranslateWeb(Activity context, String url) {
        // Opens with swipe-back type -1 and the same transition animations as openSoldOut, applied
        // right after the start.
        Intent intent = new Intent(context, TranslateWebActivirt.class);
        intent.putExtra("url",url);
        intent.putExtra("swipe_back_type", -1);
        context.startActivity(intent);
        context.overridePendingTransition(2130771981, 2130771982);
    }

    public static void openCharge(Context context, String origin) {
        // While the youth-mode preference is on, a toast asks the user to leave youth mode and
        // nothing opens. This check runs before the current user is looked up.
        if(AppContext.Companion.getBooleanPref("sp_key_is_open_young", false)){
            ToastUtils.show("已开启青少年模式，请退出青少年模式后，进行操作");
            return;
        }
        // Example: the origin "我的开通" with a user who is an ordinary VIP but not a super VIP gives
        // target 1. Any other origin, or a super VIP or non-VIP user, gives target 2.
        int target = "我的开通".equals(origin) && !UserInfo.isSuperVip(AppContext.getInstance().getCurrentUser()) && UserInfo.isOrdinaryVip(AppContext.getInstance().getCurrentUser()) ? 1 : 2;
        openSuperCharge(context, origin, target);
    }

    public static void openSuperCharge(Context context, String origin, int target) {
        // Repeats the youth-mode check so callers that come here directly are blocked too, not
        // only those coming through openCharge.
        if(AppContext.Companion.getBooleanPref("sp_key_is_open_young", false)){
            ToastUtils.show("已开启青少年模式，请退出青少年模式后，进行操作");
            return;
        }
        Intent intent = new Intent(context, SuperChargeActivity.class);
        // Origin and target are nested in a Bundle under the "bundle" extra, the same layout
        // openFragmentAction uses, rather than being put as top-level extras.
        Bundle bundle = new Bundle();
        bundle.putString("origin", origin);
        bundle.putInt("target", target);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void openYoung(Activity context) {
        Intent intent = new Intent(context, YoungActivity.class);
        context.startActivity(intent);
    }

    public static void openYoungPassword(Activity context, int keyType, String lastPagePassword) {
        // keyType and the previous page's password are passed unchanged under "key_type" and
        // "last_page_password".
        Intent intent = new Intent(context, YoungPasswordActivity.class);
        intent.putExtra("key_type", keyType);
        intent.putExtra("last_page_password", lastPagePassword);
        context.startActivity(intent);
    }
}
