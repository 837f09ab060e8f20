/*
 * Four static models share one layout. shiftView sets the strip's and sign's base spot and the
 * front's fixed spot, and clearLayers sizes the backdrop to the aspect ratio. advance picks each
 * layer's x target from the menu state and eases all four. enter, show, hide and refresh each bind
 * one texture and draw one layer, so the caller decides the drawing order.
 */
package view;

import app.assets.AssetLoader;
import app.assets.ModelMatrix;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.AspectBounds;
import render.gl.ShaderHelper;

/**
 * The start screen's scene in four layers: the backdrop, the difficulty sign, the strip (which
 * follows the start button's press) and the front layer. It slides away when the menu leaves the
 * start screen.
 */
public class StageView {
    /**
     * Public, so code outside this class can move it; clearLayers sends its y target back to
     * baseY.
     */
    public static final ModelMatrix strip = new ModelMatrix(SpriteRegions.fullRegion);
    private static final ModelMatrix backdrop = new ModelMatrix(SpriteRegions.fullRegion);
    private static final ModelMatrix sign = new ModelMatrix(SpriteRegions.fullRegion);
    private static final ModelMatrix front = new ModelMatrix(SpriteRegions.fullRegion);
    private static float baseX;
    private static float baseY;
    /**
     * 0 means no sign, and show then draws nothing.
     */
    private static int signTexture;

    public static void shiftView(float x, float y) {
        baseX = x;
        baseY = y;
        strip.setPosition(x, y, -20f);
        strip.setScale(40f, 6f);
        sign.setPosition(x, y + 22f, -20f);
        sign.setScale(18f, 9f);
        front.setPosition(0f, -40f, 0f);
        front.setScale(60f, 12f);
    }

    /**
     * The sign names the difficulty; normal has none.
     */
    public static void setDifficulty(int difficulty) {
        signTexture = switch (difficulty) {
            case 0 -> AssetLoader.sceneStartEasy;
            case 2 -> AssetLoader.sceneStartHard;
            case 3 -> AssetLoader.sceneStartPro;
            // Normal (1) and any unknown value leave no sign.
            default -> 0;
        };
    }

    /**
     * The pro sign leans.
     */
    public static void setMode(int difficulty) {
        // Only difficulty 3 tilts the sign; every other value sets it flat again.
        sign.setPitch(difficulty == 3 ? 0.1f : 0f);
    }

    public static void enter() {
        ShaderHelper.setActiveTexture(AssetLoader.sceneStart);
        backdrop.draw();
    }

    public static void show() {
        if (signTexture == 0) return;
        ShaderHelper.setActiveTexture(signTexture);
        sign.draw();
    }

    public static void hide() {
        ShaderHelper.setActiveTexture(AssetLoader.sceneStart2);
        strip.draw();
    }

    public static void refresh() {
        ShaderHelper.setActiveTexture(AssetLoader.sceneStart3);
        front.draw();
    }

    public static void advance(float dt, int state) {
        // States 0 to 2 keep the layers home. Any later state aims them twice the view's right
        // edge to the left: with a right edge of 90, the strip's target is baseX - 180.
        float away = state <= 2 ? 0f : -2f * AspectBounds.right;
        strip.setTargetX(baseX + away);
        sign.setTargetX(baseX + away);
        front.setTargetX(away);
        strip.update(dt);
        sign.update(dt);
        front.update(dt);
        // The backdrop gets no x target here and is only eased, so it stays where clearLayers put
        // it.
        backdrop.update(dt);
    }

    /**
     * The backdrop fills the view at its depth, whatever the aspect ratio.
     */
    public static void clearLayers() {
        backdrop.setPosition(0f, 0f, -100f);
        // The width follows the ratio: at 2.0 the backdrop is 200 by 100.
        backdrop.setScale(AspectBounds.ratio * 100f, 100f);
        strip.setTargetY(baseY);
    }

    public static void reset() {
        strip.clear();
        backdrop.clear();
        sign.clear();
        front.clear();
    }
}
