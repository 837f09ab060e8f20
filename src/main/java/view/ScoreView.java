/*
 * Keeps three snake models, one a variant, at a shared home spot. setupVariant rebuilds them all
 * and aims the chosen one, and update moves its targets with the drag and the screen. animate
 * eases all three each frame, and showVariant draws only the chosen one. variant is used as an
 * array index, so it must be 0, 1 or 2.
 */
package view;

import app.assets.AssetLoader;
import app.assets.ModelMatrix;
import game.assets.SpriteRegions;
import render.gl.ShaderHelper;

/**
 * The snake of the chosen variant on the start screen. It follows the menu drag and leaves the
 * screen with the start page.
 */
public class ScoreView {
    private static final float HOME_X = -60f;
    private static final float HOME_Y = -5f;
    private static final ModelMatrix[] snakes = new ModelMatrix[3];

    public static void setupVariant(int variant) {
        for (int i = 0; i < snakes.length; i++) {
            // Fresh models drop any eased position left from before, so every snake starts at
            // home.
            snakes[i] = new ModelMatrix(SpriteRegions.fullRegion);
            snakes[i].setScale(14f, 14f);
            snakes[i].setPosition(HOME_X, HOME_Y, 0f);
        }
        update(variant, true, 0f);
    }

    public static void showVariant(int variant) {
        // Every variant other than 1 and 2 takes the third texture.
        ShaderHelper.setActiveTexture(switch (variant) {
            case 1 -> AssetLoader.startScreenSnakeAlain;
            case 2 -> AssetLoader.startScreenSnakeIzaro;
            default -> AssetLoader.startScreenSnakeNiko;
        });
        snakes[variant].draw();
    }

    /**
     * Only the chosen snake sways while it is on the start screen.
     */
    public static void animate(int variant, float dt, boolean onStartScreen) {
        snakes[variant].setSpin(onStartScreen ? 0.1f : 0f);
        // All three are eased, not just the chosen one, so a snake that an earlier choice left off
        // its target still settles.
        for (ModelMatrix snake : snakes) {
            snake.update(dt);
        }
    }

    public static void update(int variant, boolean onStartScreen, float offset) {
        snakes[variant].setTargetX(HOME_X + offset);
        // Off the start screen the target drops to y -160, below the view, and the snake eases out
        // of sight.
        snakes[variant].setTargetY(onStartScreen ? HOME_Y : -160f);
    }

    /**
     * A hop toward the viewer, eased back by animate.
     */
    public static void refresh() {
        for (ModelMatrix snake : snakes) {
            snake.setZ(4f);
            snake.setTargetZ(0f);
        }
    }

    public static void hideAll() {
        for (ModelMatrix snake : snakes) {
            snake.clear();
        }
    }
}
