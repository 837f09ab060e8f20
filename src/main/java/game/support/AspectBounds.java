/*
 * Stores a screen size in static fields and derives view bounds from its width-to-height ratio for
 * other code to read.
 */
package game.support;

public class AspectBounds {
    public static float ratio;
    public static float left,right,bottom,top,offsetY;
    public static float width,height;

    public static void setAspect(float w, float h){
        width = w;
        height = h;
        ratio = w/h;

        offsetY = ratio > 1.78f ? 20 : 0;
        float heightBase = 100;
        // Above ratio 1.6 the half-height stays 100. For example, 1920x1080 gives ratio 1.78, so
        // left is -177.8 and right is 177.8.
        if(ratio>1.6){
            top = heightBase;
            bottom = -heightBase;
            left = -ratio*heightBase;
            right = ratio*heightBase;
        }else{
            top = 160f/ratio;
            bottom = -160f/ratio;
            left = -160;
            right = 160;
        }
    }
}
