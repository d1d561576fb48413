/*
 * Copies big-picture style settings onto the platform builder held in the params: content title,
 * picture, large icon and summary text. From API 31 the picture goes through BigPictureApi. Below
 * that it is first turned into a Bitmap, and one icon form is drawn as a shadowed circle.
 */
package compat;

import app.dispatch.NotificationBuilderHolder;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public final class BigPictureStyleCompat extends DataStoreProvider {
    public IconCompat bigLargeIcon;

    public IconCompat bigPicture;
    /**
     * When false the large icon is left alone; when true a null bigLargeIcon clears it.
     */
    public boolean showBigLargeIcon;

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }

    @Override
    public final void apply(NotificationBuilderHolder params) {
        Notification.BigPictureStyle bigContentTitle = new Notification.BigPictureStyle((Notification.Builder) params.builder).setBigContentTitle(this.contentTitle);
        IconCompat iconCompat = this.bigPicture;
        if (iconCompat != null) {
            // Below API 31 a picture is set only when c() returns 1; any other value leaves the
            // style without a picture.
            if (Build.VERSION.SDK_INT >= 31) {
                BigPictureApi.setBigPicture(bigContentTitle, this.bigPicture.e((Context) params.context));
            } else if (iconCompat.c() == 1) {
                IconCompat iconCompat2 = this.bigPicture;
                int i = iconCompat2.a;
                Bitmap bitmap = null;
                // The value of a decides how b is read. -1 uses b only if it is a Bitmap and
                // otherwise passes null on, 1 casts b, 5 draws it as a circle, and any other value
                // throws.
                if (i == -1) {
                    Object obj = iconCompat2.b;
                    if (obj instanceof Bitmap) {
                        bitmap = (Bitmap) obj;
                    }
                } else if (i == 1) {
                    bitmap = (Bitmap) iconCompat2.b;
                } else if (i != 5) {
                    throw new IllegalStateException("called getBitmap() on " + iconCompat2);
                } else {
                    // draw the source bitmap as a centred circle with a drop shadow
                    Bitmap bitmap2 = (Bitmap) iconCompat2.b;
                    // Example: a 300x240 source gives min 160. The circle then has centre 80,80,
                    // radius about 73.3, shadow blur about 1.7 and a first shadow offset of about
                    // 3.3 downward.
                    int min = (int) (Math.min(bitmap2.getWidth(), bitmap2.getHeight()) * 0.6666667f);
                    bitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint(3);
                    float f = min;
                    float f2 = 0.5f * f;
                    float f3 = 0.9166667f * f2;
                    float f4 = 0.010416667f * f;
                    paint.setColor(0);
                    paint.setShadowLayer(f4, 0.0f, 0.020833334f * f, 1023410176);
                    // Both shadow passes run before the shader is set, so the shaded circle is
                    // drawn on top of them.
                    canvas.drawCircle(f2, f2, f3, paint);
                    paint.setShadowLayer(f4, 0.0f, 0.0f, 503316480);
                    canvas.drawCircle(f2, f2, f3, paint);
                    paint.clearShadowLayer();
                    paint.setColor(-16777216);
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    BitmapShader bitmapShader = new BitmapShader(bitmap2, tileMode, tileMode);
                    Matrix matrix = new Matrix();
                    // Centres the source under the circle. For 300x240 with min 160 it shifts by
                    // -70 and -40, cropping equal margins from opposite sides.
                    matrix.setTranslate(-((bitmap2.getWidth() - min) / 2.0f), -((bitmap2.getHeight() - min) / 2.0f));
                    bitmapShader.setLocalMatrix(matrix);
                    paint.setShader(bitmapShader);
                    canvas.drawCircle(f2, f2, f3, paint);
                    canvas.setBitmap(null);
                }
                bigContentTitle.bigPicture(bitmap);
            }
        }
        if (this.showBigLargeIcon) {
            IconCompat iconCompat3 = this.bigLargeIcon;
            if (iconCompat3 == null) {
                bigContentTitle.bigLargeIcon((Bitmap) null);
            } else {
                RangeQuery.setBigLargeIcon(bigContentTitle, iconCompat3.e((Context) params.context));
            }
        }
        if (this.summaryTextSet) {
            bigContentTitle.setSummaryText(this.summaryText);
        }
        // From API 31 the picture is never shown collapsed, and the content description is
        // cleared.
        if (Build.VERSION.SDK_INT >= 31) {
            BigPictureApi.showBigPictureWhenCollapsed(bigContentTitle, false);
            BigPictureApi.setContentDescription(bigContentTitle, null);
        }
    }
}
