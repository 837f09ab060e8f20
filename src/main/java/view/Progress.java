/*
 * begin builds the twelve dots and parks the marker on page 0. setTarget points the marker at a
 * page, advance eases it there and decays the swell, and enter and exit draw or clear everything.
 * begin must come first, since enter and exit walk the dot array it fills.
 */
package view;

import app.assets.AssetLoader;
import app.assets.ModelMatrix;
import game.assets.SpriteRegions;
import render.gl.ShaderHelper;

/**
 * The menu's page position: a row of dots, one a page (0 start, 1 to 9 levels 0 to 8, 10 bonus, 11
 * last), and a marker that eases to the current page and leans with the drag.
 */
public class Progress {
    private static final int PAGES = 12;
    private static final float SPACING = 4f;
    private static final ModelMatrix[] dots = new ModelMatrix[PAGES];
    private static final ModelMatrix marker = new ModelMatrix(SpriteRegions.startMarkerRegion);
    /**
     * The page last set.
     */
    public static int level;
    /**
     * Raised by the easter-egg taps, up to 2; it swells the marker and fades away.
     */
    public static float progress;

    private static float pageX(float page) {
        // Centres the row on x 0 as (page - 5.5) * 4, so page 0 is at -22 and page 11 at 22.
        // Fractional pages land between dots.
        return (page - (PAGES - 1) * 0.5f) * SPACING;
    }

    public static void begin() {
        for (int i = 0; i < PAGES; i++) {
            dots[i] = new ModelMatrix(SpriteRegions.emptyIconRegion);
            dots[i].setScale(0.8f, 0.8f);
            dots[i].setPosition(pageX(i), -40f, 10f);
        }
        // Putting the marker and its target on the same spot keeps it from sliding in on the first
        // frame.
        marker.setPosition(pageX(0), -40f, 10f);
        setTarget(0, 0f);
    }

    public static void setTarget(int page, float dragOffset) {
        level = page;
        // Six units of drag move the marker back one page. Page 3 with a drag of 12 aims at page
        // 2, which is x -14.
        marker.setTargetX(pageX(page - dragOffset / 6f));
    }

    public static void advance(float dt) {
        // progress falls by one a second and stops at 0, so the marker's scale runs from 3.4 at
        // the cap of 2 down to 1.4.
        progress = Math.max(0f, progress - dt);
        marker.setScale(1.4f + progress, 1.4f + progress);
        marker.update(dt);
    }

    public static void enter() {
        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        for (ModelMatrix dot : dots) {
            dot.draw();
        }
        marker.draw();
    }

    public static void exit() {
        for (ModelMatrix dot : dots) {
            dot.clear();
        }
        marker.clear();
    }
}
