/*
 * Turns Android touch events into a single tracked touch point in world coordinates, kept in
 * static fields that any code can read. onTouchEvent first updates the pointer tracker, then sets
 * position, touching and the timestamps through the down, move and up helpers. Each helper
 * converts the raw view coordinates with convertToWorld. The return code tells the caller which
 * kind of update happened.
 */
package game.support;

import android.view.MotionEvent;

public class TouchInput {
  public static boolean touching = false;
  public static float[] position = new float[2];
  public static float[] startPosition = new float[2];
  public static long moveTime = 0;
  public static long downTime = 0;
  public static long upTime = 0;
  /**
   * Holds the ids of fingers currently down; after a move or a pointer change, position follows
   * the id returned by peek.
   */
  private static final UniqueIntStack pointerTracker = new UniqueIntStack(5);

  // Returns 1 on touch down, 2 when the tracked pointer moved, 3 on touch up, otherwise 0.
  public static int onTouchEvent(MotionEvent motionEvent) {
    boolean shouldTrack = false;
    int trackPointer = motionEvent.getPointerId(motionEvent.getActionIndex());
    int result = 0;

    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_DOWN:
        pointerTracker.push(trackPointer);
        shouldTrack = true;
        break;
      case MotionEvent.ACTION_DOWN:
        pointerTracker.push(trackPointer);
        onTouchDown(motionEvent.getX(), motionEvent.getY());
        result = 1;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        pointerTracker.remove(trackPointer);
        shouldTrack = true;
        break;
      case MotionEvent.ACTION_UP:
        pointerTracker.clear();
        onTouchUp(motionEvent.getX(), motionEvent.getY());
        result = 3;
        break;
      case MotionEvent.ACTION_CANCEL:
        pointerTracker.clear();
        break;
      case MotionEvent.ACTION_MOVE:
        shouldTrack = true;
        break;
      default:
        break;
    }

    // A secondary finger going down or up also reports result 2, with position jumping to the
    // tracked pointer. If peek gives a negative id, or that id is not in this event, 0 is
    // returned.
    if (shouldTrack) {
      trackPointer = pointerTracker.peek();
      if (trackPointer >= 0) {
        int index = motionEvent.findPointerIndex(trackPointer);
        if (index == -1) {
          result = 0;
        } else {
          onTouchMove(motionEvent.getX(index), motionEvent.getY(index));
          result = 2;
        }
      }
    }

    return result;
  }

  private static void onTouchDown (float x, float y) {
    touching = true;
    position[0] = x;
    position[1] = y;
    convertToWorld();
    // The start point is copied after conversion, so it is in world coordinates like position.
    startPosition[0] = position[0];
    startPosition[1] = position[1];
    downTime = GameClock.now();
  }

  private static void onTouchMove (float x, float y) {
    position[0] = x;
    position[1] = y;
    convertToWorld();
    moveTime = GameClock.now();
  }

  private static void onTouchUp (float x, float y) {
    touching = false;
    position[0] = x;
    position[1] = y;
    convertToWorld();
    upTime = GameClock.now();
  }

  // Converts position x,y from view to world coordinate
  private static void convertToWorld()
  {
    // Above a ratio of 1.5, x spans ratio * 200 world units and y runs from 100 to -100: with
    // ratio 2 and width 1200, view x 0, 600 and 1200 give -200, 0 and 200, and view y 0 gives 100.
    // Otherwise x spans -160 to 160 and y runs from 160 / ratio down to -160 / ratio. In both
    // branches y is flipped so that world y grows upward.
    if (AspectBounds.ratio > 1.5) {
      position[0] = position[0] * AspectBounds.ratio * 200f / AspectBounds.width - AspectBounds.ratio * 100f;
      position[1] = -(200f * position[1]) / AspectBounds.height + 100f;
    } else {
      position[0] = 320f * position[0] / AspectBounds.width - 160f;
      position[1] = -( 320f * (position[1] / AspectBounds.ratio) / AspectBounds.height) + 160f / AspectBounds.ratio;
    }
  }

}
