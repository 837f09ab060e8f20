package app.assets;

import game.assets.SpriteRegions;
import game.support.AspectBounds;
import render.gl.ShaderHelper;

/**
 * Fullscreen fade pass renderer.
 * <p>
 * Renders a full-screen quad using the shared UI sprite texture and applies a
 * uniform color alpha derived from a fade amount.
 */
public class FadeRenderer {
    private static ModelMatrix renderer;

    /**
     * Draws the fade overlay using the supplied fade amount.
     *
     * @param fade fade progress; the overlay alpha is 1 - fade^3, clamped to [0..1]
     */
    public static void applyFade(float fade) {
        // Example: fade 0 gives 1, fade 0.5 gives 0.875, fade 1 gives 0. Negative fade is clamped
        // to 1, and fade above 1 is clamped to 0.
        float alpha = Math.min(1.0f, Math.max(0.0f, (float) (1.0 - Math.pow(fade, 3.0))));
        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        // Alpha also goes into RGB, so the colour dims along with the opacity.
        ShaderHelper.setColor(alpha, alpha, alpha, alpha);
        renderer.draw();
        // The colour is reset so later draws are not tinted.
        ShaderHelper.resetColor();
    }

    /** Releases the cached quad state. */
    public static void flush() {
        renderer.clear();
    }

    /** Initializes the fullscreen quad geometry and model matrix. */
    public static void init() {
        renderer = new ModelMatrix(SpriteRegions.fadeQuad);
        renderer.setMatrix(SpriteRegions.fadeMatrix);
    }

    /** Recomputes the fullscreen quad scale from {@link AspectBounds}. */
    public static void resize() {
        // Needs init first. Width is top × ratio and height is top.
        renderer.setScale(AspectBounds.top * AspectBounds.ratio, AspectBounds.top);
    }
}
