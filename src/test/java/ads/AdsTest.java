/*
 * Checks two ad pieces under Robolectric. AdSize compares by width and height alone. AdContainer
 * measures like a frame that reserves the ad size when it has no child and centres the child it
 * has.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;

import ads.size.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sizing.SizeSpec;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adSizesAreEqualByTheirDimensions() {
        // A fresh 320 by 50 size must equal the constant and share its hash code, so sizes can
        // serve as map keys.
        assertEquals(AdSize.BANNER, new AdSize(new SizeSpec(320, 50)));
        assertEquals(AdSize.BANNER.hashCode(), new AdSize(new SizeSpec(320, 50)).hashCode());
        assertNotEquals(AdSize.BANNER, AdSize.IAB_BANNER);
        assertEquals(728, AdSize.IAB_LEADERBOARD.getWidth());
        assertEquals(90, AdSize.IAB_LEADERBOARD.getHeight());
    }

    @Test
    public void theContainerCentresItsChild() {
        AdContainer container = new AdContainer(RuntimeEnvironment.getApplication());
        // No child and no ad size: nothing is reserved.
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        assertEquals(0, container.getMeasuredWidth());
        // The delegate keeps the ad properties; with no child the ad size is reserved.
        container.setAdUnitId("unit");
        // This AdSize comes from adsdk, not from ads.size.
        container.setAdSize(new adsdk.AdSize(50, 20));
        assertEquals("unit", container.getAdUnitId());
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        // The expected width is the size turned into pixels for the context's density, not 50 as
        // such.
        assertEquals(container.getAdSize().getWidthInPixels(container.getContext()), container.getMeasuredWidth());

        View child = new View(RuntimeEnvironment.getApplication());
        container.addView(child, new ViewGroup.LayoutParams(60, 20));
        // EXACTLY forces 100 by 40, so the centring below works with fixed numbers.
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 100, 40);
        // Centred: left is (100 - 60) / 2 = 20, top is (40 - 20) / 2 = 10, right is 20 + 60 = 80.
        assertEquals(20, child.getLeft());
        assertEquals(10, child.getTop());
        assertEquals(80, child.getRight());
    }
}
