/*
 * Checks createRoundImageBorder on a 40x40 red square with a 10 px border, using native graphics
 * so that pixels are really drawn.
 */
package image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManipulatorTest {

    @Test
    public void pictureSitsInsideARingOfTheBordersWidth() {
        Bitmap original = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.RED);

        Bitmap framed = Manipulator.createRoundImageBorder(original, 10);

        assertEquals(60, framed.getWidth());
        assertEquals(60, framed.getHeight());
        // In the 60 px result the centre is at 30 and the inner radius is 20. So (30,12), at
        // distance 18, is in the picture; (30,5), at distance 25, is in the ring; and (1,1), about
        // 41 away, is outside both circles and stays transparent.
        assertEquals(Color.RED, framed.getPixel(30, 30));
        assertEquals(Color.RED, framed.getPixel(30, 12));
        assertEquals(Color.WHITE, framed.getPixel(30, 5));
        assertEquals(Color.TRANSPARENT, framed.getPixel(1, 1));
    }

}
