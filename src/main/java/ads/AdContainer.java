/*
 * Hosts ad content in a view group whose ad listener, size and unit id are all kept by a delegate
 * created in the constructor, while the container itself only sizes and places its content. While
 * it has no visible first child it measures itself from the ad size the delegate returns. Once
 * such a child exists it measures that child and centres it. An empty container therefore measures
 * as zero by zero until the delegate returns a size.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.internal.ads.tl0;
import com.google.android.gms.internal.ads.vx;

import adsdk.AdListener;
import adsdk.AdSize;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * The delegate, made with the view, answers every ad property getter and setter.
 */
public final class AdContainer extends ViewGroup {

  /**
   * Every getter and setter below forwards to this object, so it holds all of the container's ad
   * state.
   */
  @NotOnlyInitialized private vx delegate;

  protected AdContainer(Context context) {
    super(context);
    this.delegate = new vx();
  }

  @RecentlyNonNull
  public AdListener getAdListener() {
    return this.delegate.e();
  }

  @RecentlyNullable
  public AdSize getAdSize() {
    return this.delegate.f();
  }

  @RecentlyNonNull
  public String getAdUnitId() {
    return this.delegate.h();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Only the child at index 0 is placed; any other children are never laid out here.
    View child = getChildAt(0);

    if (child != null && child.getVisibility() != GONE) {
      int measuredWidth = child.getMeasuredWidth();
      int measuredHeight = child.getMeasuredHeight();

      // Centres the child in the container's own coordinates: a 320-wide container with a 300-wide
      // child gives childLeft (320 - 300) / 2 = 10. A child larger than the container gets a
      // negative offset and overflows evenly on both sides.
      int childLeft = ((right - left) - measuredWidth) / 2;
      int childTop = ((bottom - top) - measuredHeight) / 2;

      child.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width;
    int height;
    AdSize adSize;
    View child = getChildAt(0);

    // With no visible child, the size comes from the configured ad size, converted to pixels for
    // this context; if none is returned, or reading it throws a NullPointerException, the
    // container asks for 0 by 0.
    if (child == null || child.getVisibility() == GONE) {
      adSize = null;
      try {
        adSize = getAdSize();
      } catch (NullPointerException e) {
        tl0.d("Unable to retrieve ad size.", e);
      }
      if (adSize != null) {
        Context context = getContext();
        width = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      } else {
        height = 0;
        width = 0;
      }
    } else {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }

    // The suggested minimum sets a floor, then resolveSize fits the result to the parent's
    // constraints, for example returning the parent's exact size under an EXACTLY spec.
    width = Math.max(width, this.getSuggestedMinimumWidth());
    height = Math.max(height, this.getSuggestedMinimumHeight());

    setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
  }

  public void setAdListener(@RecentlyNonNull AdListener adListener) {
    this.delegate.m(adListener);
  }

  public void setAdSize(@RecentlyNonNull AdSize adSize) {
    this.delegate.o(adSize);
  }

  public void setAdUnitId(@RecentlyNonNull String adUnitId) {
    this.delegate.q(adUnitId);
  }
}
