/*
 * Renders text as a QR code Bitmap with ZXing, optionally pasting a logo into the centre. Every
 * public generating overload funnels into the four-argument cretaeTwoCodeBitmap, which encodes at
 * high error correction, walks every pixel of the resulting BitMatrix and paints it in code
 * colour, background colour or a logo pixel. Colours, charset and margin are static fields shared
 * by all instances, so a setter call on any instance, including the singleton, affects all later
 * generations. Failures are caught and reported as a null Bitmap.
 */
package com.cyvara.cloud.patient.scan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.cyvara.cloud.patient.utils.ScreenUtil;

import lib.log.core.LogUtils;

import java.util.Hashtable;

public class QRCodeGenerator {

    public static final String TAG = "QRCodeGenerator";

    /**
     * Created eagerly, so the null check in getInstance only matters if this public field is later
     * set to null.
     */
    public static QRCodeGenerator instance = new QRCodeGenerator();
    public int mOutputWidth = 400;
    public int mOutputHeight = 400;

    /**
     * Static, so setBackgroundColor or setCodeColor called on any instance changes every later
     * generated code.
     */
    public static int mBackgroundColor = Color.WHITE;
    public static int mCodeColor = Color.BLACK;

    /**
     * check {@link com.google.zxing.EncodeHintType#CHARACTER_SET}
     */
    public static String mCharset = "UTF-8";

    /**
     * check {@link com.google.zxing.EncodeHintType#MARGIN}
     */
    public static int mHintMargin = 1;

    /**
     * Rebuilds the shared instance only when the field has been set to null; otherwise it returns
     * the one created at class load.
     */
    public static QRCodeGenerator getInstance() {
        if (instance == null) {
            instance = new QRCodeGenerator();
        }
        return instance;
    }

    /**
     * @return 缩放的结果
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
        // The target size is twice the arguments, because the scale factors are 2w/width and
        // 2h/height; a 200×200 logo with w=h=50 becomes about 100×100. The filter flag is false,
        // so scaling picks the nearest pixels without smoothing.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float)w * 2 / width);
        float scaleHeight = ((float)h * 2/ height);
        matrix.setScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * 根据窗口管理器获取大小并生成二维码
     */
    public Bitmap cretaeTwoCodeBitmap(WindowManager wm, String text) {
        return cretaeTwoCodeBitmap(wm, text, null);
    }
    public Bitmap cretaeTwoCodeBitmap(WindowManager wm, String text, Bitmap logo) {
        // The code is square and 60% of the screen width, so a 1080 px wide screen gives 648×648;
        // the size is also stored in mOutputWidth and mOutputHeight before delegating.
        int screenWidth = ScreenUtil.getScreenWidth(wm);
        int qrcodeWidth = mOutputWidth = (int) (screenWidth * 0.6f);
        mOutputHeight = qrcodeWidth;
        return cretaeTwoCodeBitmap(text, qrcodeWidth, qrcodeWidth, logo);
    }

    /**
     * 生成二维码
     */
    public Bitmap cretaeTwoCodeBitmap(String text, int w, int h) {
        return cretaeTwoCodeBitmap(text, w, h, null);
    }
    public Bitmap cretaeTwoCodeBitmap(String text, int w, int h, Bitmap logo) {
        Bitmap bitmap = null;
        // Empty text is only logged and encoding still runs; if ZXing rejects it, the exception is
        // caught below and null is returned.
        if (TextUtils.isEmpty(text)) {
            LogUtils.error("QRCode encode content CANNOT be empty");
        }

        // halfW and halfH are half the logo box, which spans w/4 by h/4 around the centre; w=400
        // gives halfW=50 and a box from 150 to 250.
        int halfW = w / 8;
        int halfH = h / 8;

        Bitmap logoZoom = null;

        try {
            if (logo != null) {
                // 缩放logo图片大小
                logoZoom = zoomBitmap(logo, halfW, halfH);
            }

            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            // Level H keeps the most redundancy, letting a scanner recover the modules the logo
            // covers.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.CHARACTER_SET, mCharset);
            hst.put(EncodeHintType.MARGIN, mHintMargin);
            MultiFormatWriter writer = new MultiFormatWriter();
            // 将内容生成一个 w*h 的区域的 bitMatrix
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, w, h, hst);
            // Sizes come from the matrix rather than w and h, because ZXing can return a larger
            // matrix when the code needs more modules; all centre math uses these values.
            int matrixW = bitMatrix.getWidth(); // 宽度
            int matrixH = bitMatrix.getHeight(); // 高度
            int midW = matrixW / 2;
            int midH = matrixH / 2;
            // 存储像素值
            int[] pixel = new int[matrixW * matrixH];
            // Fills the array row by row at index y*matrixW+x, matching the stride later passed to
            // setPixels.
            for (int y = 0; y < matrixH; y++) {
                for (int x = 0; x < matrixW; x++) {
                    // 把二维码图片中间贴上logo, 二维码占8份, logo占2份
                    boolean isValid = false;
                    if (logoZoom != null) {
                        // The six branches below paint background on the box outline: the edge
                        // rows and columns from 5 px in from each end, plus strips less than 5 px
                        // inside each corner. With mid=200 and halfW=50, row 150 is cleared for x
                        // from 155 to 245, while x from 150 to 154 on that row matches no branch
                        // and still shows QR modules.
                        if ((y == midH - halfH || y == midH + halfH) &&
                                x >= midW - halfW + 5 && x <= midW + halfW - 5) {
                            pixel[y * matrixW + x] = mBackgroundColor;
                            isValid = true;
                        } else if ((x == midW - halfW || x == midW + halfW) &&
                                y >= midH - halfH + 5 && y <= midH + halfH - 5) {
                            pixel[y * matrixW + x] = mBackgroundColor;
                            isValid = true;
                        } else if (
                            ((y > midH - halfH && y < midH - halfH + 5) || (y > midH + halfH - 5 && y < midH + halfH)) &&
                                (x > midW - halfW && x < midW - halfW + 5)
                        ) {
                            pixel[y * matrixW + x] = mBackgroundColor;
                            isValid = true;
                        } else if (
                            ((y > midH - halfH && y < midH - halfH + 5) || (y > midH + halfH - 5 && y < midH + halfH)) &&
                                (x > midW + halfW - 5 && x < midW + halfW)
                        ) {
                            pixel[y * matrixW + x] = mBackgroundColor;
                            isValid = true;
                        } else if (
                            ((x > midW - halfW && x < midW - halfW + 5) || (x > midW + halfW - 5 && x < midW + halfW)) &&
                                (y > midH - halfH && y < midH - halfH + 5)
                        ) {
                            pixel[y * matrixW + x] = mBackgroundColor;
                            isValid = true;
                        } else if (
                            ((x > midW - halfW && x < midW - halfW + 5) || (x > midW + halfW - 5 && x < midW + halfW)) &&
                                (y > midH + halfH - 5 && y < midH + halfH)
                        ) {
                            pixel[y * matrixW + x] = mBackgroundColor;
                            isValid = true;
                        }

                        if (!isValid) {
                            // Applies only strictly inside the box; pixels outside it fall through
                            // to the plain module colouring below.
                            if (
                                x > midW - halfW && x < midW + halfW && y > midH - halfH && y < midH + halfH
                            ) {
                                // logo四周留出3像素宽的背景色边框
                                if (x <= midW - halfW + 3 || x >= midW + halfW - 3
                                        || y <= midH - halfH + 3 || y >= midH + halfH - 3) {
                                    pixel[y * matrixW + x] = mBackgroundColor;
                                    continue;
                                }

                                // 把logo的四个角切成半径为6的圆角
                                int radiusW;

                                // Corner arcs use radius 6. In the top-left, x=154 gives
                                // radiusW=-5 and a cut depth of 6-sqrt(11)≈2.68, so with the box
                                // edge at 150, rows 154 and 155 become background. x=158 gives a
                                // depth of about 0.08 and cuts nothing.
                                double radius = 9 - 3;
                                if (x >= midW - halfW + 3) {
                                    if (x < midW - halfW + 3 + 6 && y > midH - halfH + 3) {
                                        radiusW = x - midW + halfW - 3 - 6;
                                        double sqrt = Math.abs(radius - Math.sqrt(radius * radius - radiusW * radiusW));
                                        if (y < midH - halfH + 3 + sqrt) {
                                            pixel[y * matrixW + x] = mBackgroundColor;
                                            continue;
                                        }
                                    }
                                }
                                // Mirror of the top-left test: radiusW runs from 1 to 5 across the
                                // right-hand columns, giving the same cut depths in reverse order.
                                if (x <= midW + halfW - 3) {
                                    if (x > midW + halfW - 3 - 6 && y > midH - halfH + 3) {
                                        radiusW = x - midW - halfW + 3 + 6;
                                        double sqrt = Math.abs(radius - Math.sqrt(radius * radius - radiusW * radiusW));
                                        if (y < midH - halfH + 3 + sqrt) {
                                            pixel[y * matrixW + x] = mBackgroundColor;
                                            continue;
                                        }
                                    }
                                }
                                // The bottom corners flip the comparison and clear pixels below
                                // the arc measured up from the lower edge.
                                if (x >= midW - halfW + 3) {
                                    if (x < midW - halfW + 3 + 6 && y < midH + halfH - 3) {
                                        radiusW = x - midW + halfW - 3 - 6;
                                        double sqrt = Math.abs(radius - Math.sqrt(radius * radius - radiusW * radiusW));
                                        if (y > midH + halfH - 3 - sqrt) {
                                            pixel[y * matrixW + x] = mBackgroundColor;
                                            continue;
                                        }
                                    }
                                }
                                // When no corner test clears a pixel, the logo is sampled at an
                                // offset of 3 from the box edge; in the example, box columns 154
                                // to 246 read logo columns 1 to 93 of the roughly 100-wide scaled
                                // logo.
                                if (x <= midW + halfW - 3) {
                                    if (x > midW + halfW - 3 - 6 && y < midH + halfH - 3) {
                                        radiusW = x - midW - halfW + 3 + 6;
                                        double sqrt = Math.abs(radius - Math.sqrt(radius * radius - radiusW * radiusW));
                                        if (y > midH + halfH - 3 - sqrt) {
                                            pixel[y * matrixW + x] = mBackgroundColor;
                                            continue;
                                        }
                                    }
                                }
                                // 在中间间隙中填充图片像素值
                                pixel[y * matrixW + x] = logoZoom.getPixel(x - midW + halfW - 3, y - midH + halfH - 3);
                                continue;
                            }
                            if (bitMatrix.get(x, y)) {
                                pixel[y * matrixW + x] = mCodeColor;
                            } else {
                                pixel[y * matrixW + x] = mBackgroundColor;
                            }
                        }
                    } else {
                        // Without a logo, each pixel simply takes the code colour for a set module
                        // and the background colour otherwise.
                        if (bitMatrix.get(x, y)) {
                            pixel[y * matrixW + x] = mCodeColor;
                        } else {
                            pixel[y * matrixW + x] = mBackgroundColor;
                        }
                    }
                }
            }
            // 利用存储了像素值的pixel来创建bitmap
            bitmap = Bitmap.createBitmap(matrixW, matrixH, Bitmap.Config.ARGB_8888);
            // Copies the array, with stride matrixW, into a new ARGB_8888 bitmap the size of the
            // matrix.
            bitmap.setPixels(pixel, 0, matrixW, 0, 0, matrixW, matrixH);
        } catch (Exception e) {
            // Any failure, such as an encode error or a getPixel coordinate outside a scaled logo,
            // leaves bitmap null for the caller.
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setBackgroundColor(int mBackgroundColor) {
        QRCodeGenerator.mBackgroundColor = mBackgroundColor;
    }

    public void setCharset(String mCharset) {
        // An empty charset is logged but still stored, and the next encode passes it to ZXing as
        // CHARACTER_SET.
        if (TextUtils.isEmpty(mCharset)) {
            LogUtils.error("Illegal charset: " + mCharset);
        }
        QRCodeGenerator.mCharset = mCharset;
    }

    public void setCodeColor(int mCodeColor) {
        QRCodeGenerator.mCodeColor = mCodeColor;
    }

    /**
     * Sets ZXing's MARGIN hint, the width of the quiet zone around the code, measured in modules.
     */
    public void setOutputBitmapPadding(int mHintMargin) {
        QRCodeGenerator.mHintMargin = mHintMargin;
    }

}
