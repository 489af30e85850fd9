package com.yr.readerlibrary.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 从文件获取按尺寸压缩的图片
     *
     * @param imgPath   文件路径
     * @param reqWidth  请求宽度
     * @param reqHeight 请求高度
     * @return 从文件获取按尺寸压缩的Bitmap
     */
    public static Bitmap decodeSampledBitmap(String imgPath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, which
        // calculateSampleSize needs.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imgPath, options);
        int sampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * Save Bitmap to file in path.
     *
     * @param bitmap   the image bitmap which will be store to the file, must!
     * @param filePath the file path which the bitmap will be store to. must!
     * @return true if save success, false otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        BufferedOutputStream bos = null;
        boolean result = false;
        try {
            File file = new File(filePath);
            // filePath must contain a separator. Otherwise substring throws, the exception is
            // caught and false is returned.
            String folderName = filePath.substring(0, filePath.lastIndexOf(File.separator));
            File fileFolder = new File(folderName + "/");
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 50. The result is whatever compress reports.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception during folder, file or stream setup yields false.
        return result;
    }

    /**
     * 获取压缩倍率
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  需求宽
     * @param reqHeight 需求高
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth,
                                          int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            // Each ratio is rounded and the smaller one is used, so the image is never shrunk past
            // the dimension that is closest to its request. Example: 2000x1000 requested as
            // 500x500 gives ratioW 4 and ratioH 2, so the sample size is 2.
            int ratioH = Math.round((float) height / (float) reqHeight);
            int ratioW = Math.round((float) width / (float) reqWidth);
            inSampleSize = ratioH < ratioW ? ratioH : ratioW;
        }
        return inSampleSize;
    }
}
