/*
 * Draws a Drawable into a new square ARGB bitmap whose side is the app_icon_size dimension. The
 * drawable is scaled down to fit, keeping its aspect ratio, and centered. Sizes and paints are
 * static and are set up lazily on the first createIcon call. One Canvas is reused for every icon,
 * and synchronizing on it serializes both that reuse and the lazy setup.
 */
package com.dratara.launcher.shortcut;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.dratara.bluemirroring.R;

final class IconUtils {
    /**
     * The four sizes start at -1, meaning not yet set; createIcon tests only iconWidth because
     * initIconStyle sets all four together.
     */
    private static int iconWidth;
    private static int iconHeight;
    private static int bitmapWidth;
    private static int bitmapHeight;
    private static final Paint blurPaint;
    private static final Paint badgePaint;
    private static final Paint overlayPaint;
    private static final Paint dimPaint;
    private static final Rect srcRect;
    private static final Canvas sharedCanvas;
    static int[] badgeColors = {
            Color.RED, Color.GREEN, Color.BLUE
    };
    static int colorIndex = 0;


    static {
        iconWidth = -1;
        iconHeight = -1;
        bitmapWidth = -1;
        bitmapHeight = -1;
        blurPaint = new Paint();
        badgePaint = new Paint();
        overlayPaint = new Paint();
        dimPaint = new Paint();
        srcRect = new Rect();
        sharedCanvas = new Canvas();
        // Every draw on this canvas has dithering cleared and bitmap filtering added, which
        // smooths scaled bitmaps.
        sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    static Bitmap createIcon(Drawable icon, Context context) {
        synchronized (sharedCanvas) {
            if (iconWidth == -1) {
                initIconStyle(context);
            }
            int scaledWidth = iconWidth;
            int scaledHeight = iconHeight;
            if (icon instanceof PaintDrawable) {
                // Giving a PaintDrawable the target size as its intrinsic size makes it fill the
                // box, untouched by the fitting below.
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(scaledWidth);
                painter.setIntrinsicHeight(scaledHeight);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                if (bitmapDrawable.getBitmap().getDensity() == 0) {
                    // A bitmap with density 0 is given the display density, so its intrinsic size
                    // is reported for this screen.
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // A drawable that reports no intrinsic size is stretched to the full target box.
            if (sourceWidth > 0 && sourceHeight > 0) {
                if (scaledWidth < sourceWidth || scaledHeight < sourceHeight) {
                    // Shrink to fit while keeping the aspect ratio
                    float ratio = (float) sourceWidth / sourceHeight;
                    // For a 48 box and a 96x64 source, the ratio is 1.5, so the height becomes 32,
                    // giving 48x32; a square source larger than the box stays 48x48.
                    if (sourceWidth > sourceHeight) {
                        scaledHeight = (int) (scaledWidth / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        scaledWidth = (int) (scaledHeight * ratio);
                    }
                } else if (sourceWidth < scaledWidth && sourceHeight < scaledHeight) {
                    // A source smaller on both sides keeps its own size rather than being
                    // enlarged.
                    scaledWidth = sourceWidth;
                    scaledHeight = sourceHeight;
                }
            }
            int width = bitmapWidth;
            int height = bitmapHeight;
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sharedCanvas.setBitmap(b);
            // Integer halves of the spare space center the icon, so a 32x32 icon in a 48x48 bitmap
            // starts at 8,8.
            int left = (width - scaledWidth) / 2;
            int top = (height - scaledHeight) / 2;
            // The drawable's own bounds are saved and restored, so the caller's drawable is left
            // as it was.
            srcRect.set(icon.getBounds());
            icon.setBounds(left, top, left + scaledWidth, top + scaledHeight);
            icon.draw(sharedCanvas);
            icon.setBounds(srcRect);
            sharedCanvas.setBitmap(null);
            return b;
        }
    }

    private static void initIconStyle(Context context) {
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        // The dimension is truncated to whole pixels and used for both the icon box and the
        // bitmap, so no padding surrounds the icon.
        int size = (int) resources.getDimension(R.dimen.app_icon_size);
        iconWidth = iconHeight = size;
        bitmapWidth = bitmapHeight = size;
        blurPaint.setMaskFilter(new BlurMaskFilter(5F * density, BlurMaskFilter.Blur.NORMAL));
        badgePaint.setColor(-15616);
        overlayPaint.setColor(-29184);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.2F);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        dimPaint.setAlpha(136);
    }
}
