package com.yr.cdread.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.IntentUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.bean.UploadAvatarBean;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.enums.LoginType;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.payment.AuthObservable;
import com.yr.cdread.pop.ActionSheetDialog;
import com.yr.cdread.pop.ApplicationWarningDialog;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;
import com.yr.readerlibrary.bitmap.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.view_group_username_layout)
    ViewGroup mViewGroupUsernameLayout;
    @BindView(R.id.text_view_password_hint)
    TextView mTextViewPasswordHint;
    @BindView(R.id.text_view_mobile_bind_hint)
    TextView mTextViewMobileBindHint;
    @BindView(R.id.view_group_mobile_bind_layout)
    ViewGroup mViewGroupMobileBindLayout;
    @BindView(R.id.text_view_qq_bind_hint)
    TextView mTextViewQQBindHint;
    @BindView(R.id.view_group_qq_bind_layout)
    ViewGroup mViewGroupQQBindLayout;
    @BindView(R.id.text_view_wx_bind_hint)
    TextView mTextViewWXBindHint;
    @BindView(R.id.view_group_wx_bind_layout)
    ViewGroup mViewGroupWXBindLayout;
    @BindView(R.id.text_view_wb_bind_hint)
    TextView mTextViewWBBindHint;
    @BindView(R.id.view_group_wb_bind_layout)
    ViewGroup mViewGroupWBBindLayout;
    //修改头像的临时文件名
    private String tempIconName = "temp_icon.jpg";
    private File tempFile;
    private Uri cropUri;
    private String avatarPath;

    // 上传头像的Disposable
    private Disposable avatarUploadDisposable;

    // 更新当前用户信息的Disposable
    private Disposable profileUpdateDisposable;


    private UserInfo userInfo;
    private ApplicationWarningDialog warningDialog;

    @BindView(R.id.user_change)
    LinearLayout mUserChange;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        setHanSerifTypeface(R.id.id_title_text_view);
        EventBus.getDefault().register(this);
        applyStatusBarPadding(findViewById(R.id.root_layout));
        userInfo = AppContext.getInstance().getCurrentUser();
        if (UserInfo.isLogin(userInfo)) {
            bindUserInfo(userInfo);
        } else {
            ToastUtils.show(this, R.string.marks_not_logged_in);
            Navigator.openLogin(this);
            finish();
        }
        avatarPath = UrlConfig.cacheDir + tempIconName;
        cropUri = Uri.fromFile(new File(avatarPath));
    }

    @OnClick(R.id.iv_back)
    void backClicked() {
        finish();
    }

    @OnClick(R.id.layout_user_icon)
    void iconClicked() {
        // 弹出选择图片的弹框
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, 2131689762);
        actionSheetDialog.addItem(getString(R.string.label_user_detail_gallery), () -> {
            actionSheetDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 4114);
        });
        actionSheetDialog.addItem(getString(R.string.label_user_detail_camera), () -> {
            actionSheetDialog.dismiss();
            try {
                tempFile = File.createTempFile("img_user_icon", ".jpg", new File(UrlConfig.cacheDir));
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
                Intent intent = IntentUtils.getCaptureIntent(uri);
                startActivityForResult(intent, 4113);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(this, R.string.hint_no_apps_sd_card);
            }
        });
        actionSheetDialog.show();
    }


    // 修改昵称
    @OnClick(R.id.view_group_nickname_layout)
    void nicknameClicked() {
        MobclickAgent.onEvent(getApplicationContext(), "nickname_edit_click");
        final Dialog dialog = new Dialog(this, R.style.dialog_custom_layout);
        dialog.setContentView(R.layout.dialog_nickname_modify_layout);
        Maybe.<Window>ofNullable(dialog.getWindow()).ifPresent(window -> {
            View contentView = window.getDecorView();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            EditText etNickname = (EditText) contentView.findViewById(R.id.et_nickname);
            View tvConfirm = contentView.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(v -> {
                // 获取去除首尾空格的昵称
                String nickname = Result.from(() -> etNickname.getText().toString().trim()).getOrElse("");
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.show(this, R.string.toast_user_detail_nickname_cannot_empty);
                    return;
                }
                // 不允许XML非法字符
                if (containsInvalidChars(nickname)) {
                    ToastUtils.show(this, R.string.toast_xml_character);
                    return;
                }
                // 关闭窗口并修改昵称
                dialog.dismiss();
                updateUserInfo(String.valueOf(userInfo.getUid()), null, nickname, null);
            });
            // 显示时获取焦点
            dialog.setOnShowListener(dialog1 -> etNickname.requestFocus());
            etNickname.addTextChangedListener(new NonEmptyTextWatcher(this, etNickname, tvConfirm));
            dialog.show();
        });
    }

    // 选择性别
    @OnClick(R.id.view_group_sex_layout)
    void sexClicked() {
        MobclickAgent.onEvent(getApplicationContext(), "sex_edit_click");
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, 2131689935);
        actionSheetDialog.addItem(getString(R.string.label_user_detail_sex_male), () -> {
            actionSheetDialog.dismiss();
            updateUserInfo(String.valueOf(userInfo.getUid()), "1", null, null);
        });
        actionSheetDialog.addItem(getString(R.string.label_user_detail_sex_female), () -> {
            actionSheetDialog.dismiss();
            updateUserInfo(String.valueOf(userInfo.getUid()), "2", null, null);
        });
        actionSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4113 && resultCode == RESULT_OK) {
            // 拍照返回
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                startCrop(Uri.fromFile(tempFile), true);
            } else {
                startCrop(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile), true);
            }
        } else if (requestCode == 4114 && resultCode == RESULT_OK) {
            // 相册选图返回
            startCrop(data.getData(), false);
        } else if (requestCode == 4115 && resultCode == RESULT_OK) {
            // 裁剪返回
            MobclickAgent.onEvent(getApplicationContext(), "avatar_edit_click");
            try {
                File tempIcon = new File(avatarPath);
                if (tempIcon.exists()) {
                    int size = (int) getResources().getDimension(R.dimen.activity_user_detail_icon_size);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(avatarPath, size, size);
                    BitmapUtils.saveBitmap(bitmap, avatarPath);
                }
                uploadAvatar(String.valueOf(userInfo.getUid()), tempIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4097 && resultCode == RESULT_OK) {
            onRefreshLayoutEvent(AppContext.getInstance().getCurrentUser());
        }
    }


    // 修改用户名
    @OnClick(R.id.view_group_username_layout)
    void usernameClicked() {
        MobclickAgent.onEvent(getApplicationContext(), "username_edit_click");
        final Dialog dialog = new Dialog(this, R.style.dialog_custom_layout);
        dialog.setContentView(R.layout.dialog_username_modify_layout);
        Maybe.<Window>ofNullable(dialog.getWindow()).ifPresent(window -> {
            View contentView = window.getDecorView();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            EditText etUsername = (EditText) contentView.findViewById(R.id.et_username);
            View tvConfirm = contentView.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(v -> {
                // 获取用户名并验证合法性
                String username = Result.from(() -> etUsername.getText().toString().trim()).getOrElse("");
                if (!Pattern.matches("^[0-9a-zA-Z\u0000-\u00ff]{6,30}$", username)) {
                    ToastUtils.show(activity, R.string.toast_username_length_six_thirty);
                    return;
                }
                // 关闭窗口并修改用户名
                dialog.dismiss();
                updateUsername(userInfo.getUid(), username);
            });
            dialog.setOnShowListener(dialog1 -> {// 显示时获取焦点
                etUsername.requestFocus();
            });
            etUsername.addTextChangedListener(new MinLengthTextWatcher(this, tvConfirm));
            dialog.show();
        });
    }

    @OnClick(R.id.item_change_password)
    public void onChangePasswordtemClicked(View view) {
        Navigator.openChangePassword(this);
    }

    @OnClick(R.id.view_group_mobile_bind_layout)
    public void onMobileBindLayoutClicked(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "my_mobile_bind_clicked");
        Navigator.openVerification(this, true);
    }

    @OnClick({R.id.view_group_wx_bind_layout})
    public void onWXBindLayoutClicked(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "my_wx_bind_clicked");
        bindThirdParty(SHARE_MEDIA.WEIXIN);
    }

    @OnClick({R.id.view_group_qq_bind_layout})
    public void onQQBindLayoutClicked(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "my_qq_bind_clicked");
        bindThirdParty(SHARE_MEDIA.QQ);
    }


    @OnClick({R.id.view_group_wb_bind_layout})
    public void onWBBindLayoutClicked(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "my_wb_bind_clicked");
        bindThirdParty(SHARE_MEDIA.SINA);
    }


    @OnClick(R.id.tv_switch_user)
    public void onSwitchUserClicked() {
        MobclickAgent.onEvent(getApplicationContext(), "my_switch_account_clicked");
        Navigator.openLogin(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayoutEvent(UserInfo userInfo) {
        bindUserInfo(userInfo);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // 点击联系我们

    @OnClick(R.id.linear_layout_contact_us_layout)
    public void onContactUsLayoutClicked(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "my_contact_us_clicked");
        Navigator.openBrowserSnipping(activity, "http://wap.app.example/h5/contactus.html", true, true);
    }

    /**
     * 判断文本是否包含XML非法字符
     */
    public static boolean containsInvalidChars(String text) {
        int length = text.length();
        for (int i = 0; i < length; ++i) {
            if (!isValidXmlChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidXmlChar(char xmlChar) {
        return xmlChar == 9 || xmlChar == 10 || xmlChar == 13
                || (xmlChar >= 32 && xmlChar <= '\ud7ff')
                || (xmlChar >= '\ue000' && xmlChar <= '\ufffd')
                || (xmlChar >= 65536 && xmlChar <= 1114111); // 0x10000 - 0x10FFFF
    }

    //更新用户名
    private void updateUsername(long userId, String username) {
        // 请求服务端修改用户名
        EngineRegistry.getInstance().getUserEngine().getUserById(userId, username)
                .flatMap((Function<BaseResult<UserInfo>, ObservableSource<UserInfo>>) result -> {
                    if (result == null) {
                        return Observable.error(new NullPointerException());
                    }
                    if (!result.checkParams()) {
                        String message = result.getMsg();
                        if (message == null || message.trim().length() <= 0) {
                            return Observable.error(new NullPointerException());
                        }
                        message = message.trim();
                        return Observable.error(new CustomObserverException(message));
                    }
                    UserInfo userInfo = result.getData();
                    if (userInfo == null) {
                        return Observable.error(new NullPointerException());
                    }
                    return Observable.just(userInfo);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        MobclickAgent.onEvent(getApplicationContext(), "username_modify_success");
                        ToastUtils.show(activity, R.string.toast_modify_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MobclickAgent.onEvent(getApplicationContext(), "username_modify_failure");
                        if (e instanceof CustomObserverException) {
                            ToastUtils.show(activity, e.getMessage());
                            return;
                        }
                        ToastUtils.show(activity, R.string.toast_modify_failure);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startCrop(Uri uri, boolean isCamera) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        int size = 320;
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // 不通过intent返回bitmap，裁剪结果写入output
        intent.putExtra("return-data", false);
        intent.putExtra("output", cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 授权Activity临时读写
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (isCamera) {
            // 授予读写此Uri的权限
            grantUriPermission(getPackageName(), uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        grantUriPermission(getPackageName(), cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 4115);
    }

    // 修改头像的资源读取参数
    RequestOptions avatarRequestOptions = new RequestOptions()
            .placeholder(R.drawable.icon_weizhi_default)
            .error(R.drawable.icon_weizhi_default)
            .circleCrop();

    private void uploadAvatar(String userId, File file) {
        showLoadingPopWithListener(() -> {
            if (avatarUploadDisposable != null && !avatarUploadDisposable.isDisposed()) {
                avatarUploadDisposable.dispose();
            }
        });
        EngineRegistry.getInstance().getUserEngine()
                .uploadAvatar(userId, file)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<UploadAvatarBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        avatarUploadDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResult<UploadAvatarBean> value) {
                        dismissLoadingPop();
                        if (value != null && value.checkParams()) {
                            Glide.with(activity)
                                    .load(value.getData().getAbsolute_path())
                                    .apply(avatarRequestOptions)
                                    .into(ivUserIcon);
                            if (!TextUtils.isEmpty(value.getData().getPath())) {
                                updateUserInfo(String.valueOf(userInfo.getUid()), null, null, value.getData().getPath());
                            }
                        } else {
                            String errorMessage = value != null && !TextUtils.isEmpty(value.getMsg()) ? value.getMsg() : getString(R.string.toast_unknown_error);
                            ToastUtils.show(activity, errorMessage);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPop();
                        BaseObserver.showToast(activity, getString(R.string.toast_unknown_error));
                    }
                });
    }

    private void updateUserInfo(String userId, @Nullable String sex, @Nullable String nickname, @Nullable String avatar) {
        showLoadingPopWithListener(() -> {
            if (profileUpdateDisposable != null && !profileUpdateDisposable.isDisposed()) {
                profileUpdateDisposable.dispose();
            }
        });
        EngineRegistry.getInstance().getUserEngine()
                .loginWithCode(userId, sex, nickname, avatar)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<UserInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        profileUpdateDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResult<UserInfo> value) {
                        dismissLoadingPop();
                        if (value == null || !value.checkParams()) {
                            String errorMessage = value == null || TextUtils.isEmpty(value.getMsg()) ? getString(R.string.toast_unknown_error) : value.getMsg();
                            ToastUtils.show(activity, errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPop();
                        BaseObserver.showToast(activity, getString(R.string.toast_unknown_error));
                    }
                });
    }

    private void bindUserInfo(UserInfo userInfo) {
        int gender = userInfo.getSex();
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            switch (gender) {
                case 1:  // 男
                    ivUserIcon.setImageResource(R.drawable.student1_default);
                    break;
                case 2:  // 女
                    ivUserIcon.setImageResource(R.drawable.student2_default);
                    break;
                default:
                    ivUserIcon.setImageResource(R.drawable.icon_weizhi_default);
                    break;
            }
        } else {
            Glide.with(this).load(userInfo.getAvatar()).apply(new RequestOptions().circleCrop()).into(ivUserIcon);
        }
        tvName.setText(TextUtils.isEmpty(userInfo.getUserName()) ? getString(R.string.marks_unfilled) : userInfo.getUserName());
        tvNickname.setText(TextUtils.isEmpty(userInfo.getNickname()) ? getString(R.string.label_user_default_nickname) : userInfo.getNickname());
        switch (gender) {
            case 1:
                tvSex.setText(R.string.label_user_detail_sex_male);
                break;
            case 2:
                tvSex.setText(R.string.label_user_detail_sex_female);
                break;
            default:
                tvSex.setText(R.string.marks_unfilled);
                break;
        }
        mViewGroupUsernameLayout.setEnabled(1 != userInfo.getUsernameModify());
        mTextViewPasswordHint.setText(1 == userInfo.getPasswordModify() ? "" : getString(R.string.marks_should_modify));
        // 手机号码不为空则显示此手机号码，否则提示去绑定手机号码
        String mobile = userInfo.getMobile();
        if (mobile != null && mobile.trim().length() > 0) {
            mobile = mobile.trim();
            mTextViewMobileBindHint.setText(mobile);
            mViewGroupMobileBindLayout.setEnabled(false);
        } else {
            mTextViewMobileBindHint.setText(R.string.marks_unbound);
            mViewGroupMobileBindLayout.setEnabled(true);
        }
        // QQ不为空则提示已绑定，否则提示去绑定QQ号码
        String qq = userInfo.getQq();
        if (qq != null && qq.trim().length() > 0) {
            mTextViewQQBindHint.setText(R.string.marks_bound);
            mViewGroupQQBindLayout.setEnabled(false);
        } else {
            mTextViewQQBindHint.setText(R.string.marks_unbound);
            mViewGroupQQBindLayout.setEnabled(true);
        }
        // 微信不为空则提示已绑定，否则提示去绑定
        String wx = userInfo.getWechat();
        if (wx != null && wx.trim().length() > 0) {
            mTextViewWXBindHint.setText(R.string.marks_bound);
            mViewGroupWXBindLayout.setEnabled(false);
        } else {
            mTextViewWXBindHint.setText(R.string.marks_unbound);
            mViewGroupWXBindLayout.setEnabled(true);
        }
        // 微博不为空则提示已绑定，否则提示去绑定
        String weibo = userInfo.getWeibo();
        if (weibo != null && weibo.trim().length() > 0) {
            mTextViewWBBindHint.setText(R.string.marks_bound);
            mViewGroupWBBindLayout.setEnabled(false);
        } else {
            mTextViewWBBindHint.setText(R.string.marks_unbound);
            mViewGroupWBBindLayout.setEnabled(true);
        }
    }

    // 绑定第三方账号
    private void bindThirdParty(SHARE_MEDIA partyType) {
        if (partyType == SHARE_MEDIA.WEIXIN) {
            if (TextUtils.isEmpty("WECHAT_APP_ID_PLACEHOLDER")) {
                ToastUtils.show("功能还在开发中，敬请期待");
                return;
            }
        } else if (partyType == SHARE_MEDIA.QQ) {
            if (TextUtils.isEmpty("QQ_APP_ID_PLACEHOLDER")) {
                ToastUtils.show("功能还在开发中，敬请期待");
                return;
            }
        } else if (partyType == SHARE_MEDIA.SINA) {
            if (TextUtils.isEmpty("WECHAT_APP_ID_PLACEHOLDER")) {
                ToastUtils.show("功能还在开发中，敬请期待");
                return;
            }
        }
        ShareLoginMapper mapper = new ShareLoginMapper(partyType);
        AuthObservable authObservable = new AuthObservable(this, partyType);
        authObservable.observeOn(Schedulers.io())
                .flatMap(mapper).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareResultObserver());
    }

    // 第三方授权结果转换为绑定请求
    class ShareLoginMapper implements Function<Map<String, String>, ObservableSource<BaseResult<UserInfo>>> {
        private SHARE_MEDIA media;

        ShareLoginMapper(SHARE_MEDIA media) {
            this.media = media;
        }

        @Override
        public ObservableSource<BaseResult<UserInfo>> apply(Map<String, String> map) throws Exception {
            String uid = map.get("openid");
            if (uid == null || uid.trim().length() <= 0) {
                uid = map.get("uid");
            }
            if (uid == null || uid.trim().length() <= 0) {
                return Observable.error(new CustomObserverException(getString(R.string.toast_my_load_success_auth_id_is_null)));
            }
            LoginType type = LoginType.QQ;
            if (SHARE_MEDIA.SINA == media) {
                type = LoginType.WEIBO;
            }
            if (SHARE_MEDIA.WEIXIN == media) {
                type = LoginType.WECHAT;
            }
            AppContext instance = AppContext.getInstance();
            UserInfo info = instance.getCurrentUser();
            if (!UserInfo.isLogin(info)) {
                return Observable.error(new CustomObserverException(getString(R.string.toast_authorize_failure)));
            }
            return EngineRegistry.getInstance().getUserEngine().loginWithType(info.getUid(), type, uid, null);
        }
    }

    // 第三方绑定结果Observer
    private class ShareResultObserver extends io.reactivex.observers.DisposableObserver<BaseResult<UserInfo>> {

        @Override
        public void onNext(BaseResult<UserInfo> value) {
            if (value == null) {
                ToastUtils.show(activity, R.string.share_login_failed_message);
                return;
            }
            int code = value.getCode();
            if (200 != code) {
                String message = value.getMsg();
                if (message == null || message.trim().length() <= 0) {
                    message = getString(R.string.share_login_failed_message);
                }
                if (20001 == code) {
                    showWarningDialog(getString(R.string.application_warning_dialog_title_message), message);
                } else {
                    ToastUtils.show(activity, message);
                }
                return;
            }
            UserInfo userInfo = value.getData();
            if (userInfo == null) {
                ToastUtils.show(activity, R.string.share_login_failed_message);
                return;
            }
            ToastUtils.show(activity, R.string.share_login_succeeded_message);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
            //两种方式提示错误
            if (e instanceof ConnectException) {
                ToastUtils.show(activity, R.string.toast_unknown_error);
                return;
            }
            String message = e.getMessage();
            if (message == null || message.trim().length() <= 0) {
                message = getString(R.string.share_login_failed_message);
            }
            ToastUtils.show(activity, message);
        }
    }

    private void showWarningDialog(String title, String message) {
        if (warningDialog == null || 311 == warningDialog.getAnimDuration()) {
            try {
                ApplicationWarningDialog.WarningDialogBuilder builder = new ApplicationWarningDialog.WarningDialogBuilder(this);
                builder.setTitle(title);
                builder.setMessage(message);
                warningDialog = builder.build();
                warningDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
