/*
 * Replaces ImageView drawing only when the drawable is a non-empty bitmap and the padded area has
 * size. In that case the bitmap becomes a shader, is scaled and centred over the content box, and
 * is painted as a circle whose diameter is the shorter side. In every other case the normal
 * ImageView drawing is used. The paint and matrix fields are reused on each draw.
 */
package wish.education.com.universityvolunteering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap centre-cropped into a circle; other drawables are drawn as usual.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // This fallback also prevents dividing by a zero bitmap size when computing the scale.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two ratios makes the bitmap cover the whole box, which is a centre
        // crop. For a 100x100 box and a 200x100 bitmap, the scale is max(0.5, 1) = 1.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centring moves the overflow equally to both sides. In the 200x100 example, x = (100 -
        // 200) / 2 = -50, so the middle 100 pixels show.
        matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The circle is centred in the padded box, and its radius is half the shorter side, so a
        // 100x80 box gives radius 40.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
    }
}
