/*
 * reset places the end scene and lays out the six credit lines, show draws both, and hide clears
 * them. Each draw binds its own texture first, because the scene and the text come from different
 * images.
 */
package view;

import app.assets.AssetLoader;
import app.assets.ModelMatrix;
import app.assets.TextBuffer;
import game.assets.SpriteRegions;
import render.gl.ShaderHelper;

/**
 * The last page: the end scene and the credits (keys 24 to 29 of the glyph table).
 */
public class Effects {
    private static final int LINES = 6;
    private static final ModelMatrix scene = new ModelMatrix(SpriteRegions.fullRegion);
    private static final TextBuffer credits = new TextBuffer(LINES);

    public static void reset() {
        scene.setPosition(0f, 5f, -20f);
        scene.setScale(50f, 30f);
        for (int i = 0; i < LINES; i++) {
            credits.setGlyphsFromTable(24 + i, i, 1);
            // The second value steps down by 7 a line: 22, 15, 8, 1, -6, -13.
            credits.setColor(0f, 22f - 7f * i, 0f, i, 1);
            credits.setScale(0.5f, i, 1);
            credits.setAlignment(1, i, 1);
            credits.setEnabled(true, i, 1);
        }
    }

    public static void show() {
        ShaderHelper.setActiveTexture(AssetLoader.sceneStartEnd);
        scene.draw();
        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        credits.draw();
    }

    public static void hide() {
        scene.clear();
        credits.clear();
    }
}
