/*
 * Full-screen popup showing a customer-service contact taken from the app's pay configuration: a
 * name, an ID the user can copy to the clipboard, and a QR image loaded with Glide that the user
 * can save to the gallery. The constructor fills the views while it runs, so the pay config must
 * already be loaded by then. Saving runs as an RxJava chain that does the file work on the io
 * scheduler and reports with a toast on the main thread.
 */
package com.yr.cdread.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.bumptech.glide.Glide;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Objects;

/**
 * 保存二维码弹框
 */
public class SaveQrCodePopup extends PopupWindow {
    private View contentView;
    private Context context;

    private View closeView;
    private ImageView qrCodeView;
    private TextView copyIdButton;
    private TextView saveButton;
    private TextView wechatNameView;
    private TextView wechatIdView;
    private PayConfig.ServiceChargeInfo serviceChargeInfo;

    public SaveQrCodePopup(@NonNull Context context) {
        this(context, null);
    }

    public void showAtCenter(View parent) {
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public SaveQrCodePopup(@NonNull Context context, String title) {
        this(context, title, R.style.Dialog_FullScreenBottom);
    }

    public SaveQrCodePopup(@NonNull Context context, String title, @StyleRes int animStyle) {
        super(context);

        this.context = context;
        this.contentView = View.inflate(context, R.layout.layout_save_qrcode_popup, null);

        // 设置控件
        closeView = contentView.findViewById(R.id.close_view);

        qrCodeView = contentView.findViewById(R.id.qrcode_view);
        copyIdButton = contentView.findViewById(R.id.btn_copy_id);
        saveButton = contentView.findViewById(R.id.btn_save);
        wechatNameView = contentView.findViewById(R.id.wechat_name_view);
        wechatIdView = contentView.findViewById(R.id.wechat_id_view);

        // Throws NullPointerException during construction if the app instance or its pay config is
        // null, instead of showing an empty popup.
        serviceChargeInfo = Objects.requireNonNull(Objects.requireNonNull(AppContext.getInstance()).getPayConfig()).getServiceChargeInfo();

        wechatNameView.setText(serviceChargeInfo.getWechatName());
        wechatIdView.setText(serviceChargeInfo.getWechatId());
        // 加载图片
        Glide.with(context)
                .load(serviceChargeInfo.getWechatQrCode())
                .into(qrCodeView);

        // 设置点击事件
        copyIdButton.setOnClickListener(v -> copyToClipboard(serviceChargeInfo.getWechatId()));
        saveButton.setOnClickListener(v -> saveQrCode(context, serviceChargeInfo.getWechatQrCode()));
        closeView.setOnClickListener(v -> dismiss());

        setContentView(this.contentView);

        // 设置全局参数
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setAnimationStyle(animStyle);
        setClippingEnabled(false);
    }

    /**
     * Uses the io scheduler because Glide's submit().get() blocks until the file is downloaded,
     * and switches to the main thread for the toast. An exception thrown anywhere inside, from
     * download, directory creation or copying, reaches the error callback and shows the failure
     * toast.
     */
    public void saveQrCode(Context context, String url) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            File file = Glide.with(context)
                    .download(url)
                    .submit().get();
            File dirFile = new File(UrlConfig.pictureDir);
            // If the directory still cannot be created, opening the output stream below throws and
            // the error callback reports the failure.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // The name is "xt" plus the current epoch milliseconds, for example xt12345.jpg at
            // 12345 ms, so saves made in different milliseconds get distinct files.
            String fileName = "xt" + System.currentTimeMillis() + ".jpg";
            File mFile = new File(dirFile, fileName);
            // Copies the file Glide downloaded into the picture directory in 8 KiB chunks;
            // try-with-resources closes both streams even when a read or write fails.
            try (FileInputStream fis = new FileInputStream(file);
                 FileOutputStream fos = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8 * 1024];

                int length;
                while ((length = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
            }
            // For a path ending in .jpg the extension is "jpg", which MimeTypeMap maps to
            // image/jpeg; the media scan then registers the copy so gallery apps can find it.
            String extension = MimeTypeMap.getFileExtensionFromUrl(mFile.getAbsolutePath());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            String[] paths = new String[]{mFile.getAbsolutePath()};
            String[] mimeTypes = new String[]{mimeType};
            MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
            emitter.onNext(mFile);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> {
                    ToastUtils.show(context, "保存图片成功");
                }, t -> {
                    ToastUtils.show(context, "保存失败");
                });
    }

    /**
     * Puts the text on the system clipboard as plain text through the application context, then
     * confirms with a toast.
     */
    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Label", text);

        // Set the clipboard's primary clip
        clipboard.setPrimaryClip(clip);

        ToastUtils.show(context, "已经保存到粘贴板");
    }
}
