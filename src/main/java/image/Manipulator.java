/*
 * Crops a bitmap to a circle inside a white ring and draws the result onto a new square ARGB
 * bitmap whose corners stay transparent.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class Manipulator {

    /** The original, cut round, inside a white ring of the given width in px */
    public static Bitmap createRoundImageBorder(Bitmap original, int border) {
        // The side is the shorter edge plus the ring on both sides. A 40x40 picture with a border
        // of 10 gives 60.
        int size = Math.min(original.getWidth(), original.getHeight()) + 2 * border;
        float center = size / 2f;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, center, paint);

        // The translation puts the original's top-left corner at the ring's inner edge, so a
        // non-square picture is cut from its top-left square.
        BitmapShader shader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(border, border);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Drawing over the full white circle, with the shader on the same anti-aliased paint,
        // leaves a white ring that is border pixels wide.
        canvas.drawCircle(center, center, center - border, paint);

        return result;
    }

}
