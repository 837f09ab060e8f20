/*
 * Runs the stage HUD for screen states 9 through 12: a tinted backdrop, twelve text slots, seven
 * buttons, two HUD images and the StageMeters row. load() builds every object and the fixed
 * per-slot styles, and it must run before start(), refreshState() or any draw. start() resets the
 * score and snapshots the high score. refreshState() then enables, fills and positions slots
 * according to the state, the sound and music flags and the overlay flag. Each frame, animate()
 * advances the particles and meters, draw() renders in layers, and activeKind() turns at most one
 * button click into a result code for the caller.
 */
package game.play;

import app.assets.MathUtil;
import app.assets.ModelMatrix;
import app.assets.SpriteTables;
import app.assets.TextBuffer;
import app.assets.WidgetBatch;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.AspectBounds;
import render.gl.ShaderHelper;

/**
 * HUD controller for stage layout, text, buttons, and animated overlays.
 * It is state-driven and is rebuilt around the screen state machine.
 */
public class StageScreen {
    /**
     * Full-screen background. layoutHud() scales it to top*ratio by top, and drawTinted() draws it
     * at different brightness levels.
     */
    private static ModelMatrix backdrop;
    private static ModelMatrix hudRight;
    private static ModelMatrix hudLeft;

    /**
     * Slot indices are fixed. 0 is the score line, 1 the best-score line, 2 a state 9 label, 3 the
     * line written by showNumber, 4 to 7 the left column, and 8 to 11 the right column.
     */
    private static final TextBuffer sprites = new TextBuffer(12);
    /**
     * Buttons 0 and 1 are the music and sound toggles. Buttons 2 to 6 are the action buttons that
     * activeKind() maps to result codes.
     */
    private static final WidgetBatch buttons = new WidgetBatch(7);

    /**
     * Taken in start(), before the run, so refreshState() can tell when the current score has
     * passed it.
     */
    private static int highScore;
    /**
     * Keeps button 5 active across the refreshState() rebuilds outside state 9.
     */
    private static boolean overlayOn = false;

    public static void draw() {
        switch (GameState.state) {
            case 10:
            case 11:
            case 12:
                // While scrollX is less than 4 ahead of pendingScroll, an extra backdrop pass is
                // drawn. Its brightness comes from mapping that gap over a 0 to 4 range onto 0 to
                // 1, so the pass stops once the gap reaches 4.
                if (GameState.scrollX - GameState.pendingScroll < 4.0f) {
                    drawTinted(MathUtil.mapRange(0.0f, 0.0f, 4.0f, 1.0f,
                            GameState.scrollX - GameState.pendingScroll));
                }
                Particles.render();
                // Painter's order: backdrop, particles, meters, buttons, then text and HUD images
                // on top.
                drawTinted(0.2f);
                StageMeters.update();
                buttons.draw();
                sprites.draw();
                hudLeft.draw();
                hudRight.draw();
                break;
            // State 9 draws a brighter backdrop with only buttons and text, without particles,
            // meters or HUD images.
            case 9:
                drawTinted(0.6f);
                buttons.draw();
                sprites.draw();
                break;
        }
    }

    /**
     * Alpha is scaled along with RGB. The colour is reset straight after, so later draws are not
     * tinted.
     */
    private static void drawTinted(float brightness) {
        ShaderHelper.setColor(brightness, brightness, brightness, brightness);
        backdrop.draw();
        ShaderHelper.resetColor();
    }

    public static void release() {
        backdrop.clear();
        sprites.clear();
        buttons.dispose();
        StageMeters.release();
        hudLeft.clear();
        hudRight.clear();
    }

    /**
     * Static per-slot styles (scale, alignment, fixed glyphs) are set here once. refreshState()
     * and layoutHud() only change text, visibility and placement later. Slots 4 and 6 get a table
     * glyph followed by glyphs 25 and 175, the same prefix pattern used for the score lines.
     */
    public static void load() {
        backdrop = new ModelMatrix(SpriteRegions.spriteRegion2);
        TextBuffer labels = sprites;
        labels.setScale(1.7f,0,1);
        labels.setAlignment(1,0,1);
        
        labels.setScale(1.2f,1,1);
        labels.setAlignment(1,1,1);
        
        labels.setScale(1.4f,2,1);
        labels.setGlyphsFromTable(38,2,1);

        labels.setScale(1.0f,3,1);
        labels.setGlyphsFromTable(19,4,1);
        labels.appendGlyph(25,4,1);
        labels.appendGlyph(175,4,1);
        labels.setAlignment(0,4,1);
        labels.setScale(0.7f,4,1);
        labels.setAlignment(0,5,1);
        labels.setAlignment(0,5,1);
        labels.setScale(0.8f,5,1);
        
        labels.setGlyphsFromTable(49,6,1);
        labels.appendGlyph(25,6,1);
        labels.appendGlyph(175,6,1);
        labels.setAlignment(0,6,1);
        labels.setScale(0.7f,6,1);
        labels.setAlignment(0,7,1);

        labels.setAlignment(0,7,1);
        labels.setScale(0.8f,7,1);
        
        // Must come before any refreshState(), because that calls StageMeters.layout(), which uses
        // the buffers created here.
        StageMeters.load();
        
        buttons.setSize(25.0f,25.0f,0,1);
        
        buttons.canToggle[0] = true;
        buttons.hasShadow[0] = true;
        
        buttons.setSize(25.0f,25.0f,1,1);
        
        buttons.canToggle[1] = true;
        buttons.hasShadow[1] = true;
        // The sound toggle starts muted. refreshState() later sets both toggle images from the
        // current flags.
        buttons.muted[1]=true;
        
        buttons.setSize(90.0f,30.0f,2,1);
        buttons.setMargins(10.0f,10.0f,2,1);
        buttons.setEffectRange(40, 2, 1);
        buttons.setEffectScale(1.3f, 2, 1);
        
        buttons.setSize(90.0f,30.0f,3,1);
        buttons.setMargins(10.0f,10.0f,3,1);
        buttons.setEffectRange(39, 3, 1);
        buttons.setEffectScale(1.3f, 3, 1);
        
        buttons.setSize(100.0f,30.0f,4,1);
        buttons.setMargins(10.0f,10.0f,4,1);
        buttons.setEffectRange(41, 4, 1);
        buttons.setEffectScale(1.30f, 4, 1);
        
        buttons.setSize(110.0f,25.0f,5,1);
        buttons.setMargins(10.0f,10.0f,5,1);
        buttons.setEffectRange(5, 5, 1);
        buttons.setEffectScale(0.75f, 5, 1);
        // Starts inactive; refreshState() turns it back on only outside state 9 while overlayOn is
        // set.
        buttons.active[5]=false;
        
        buttons.setSize(153.0f,30.0f,6,1);
        buttons.setMargins(10.0f,10.0f,6,1);
        buttons.fillUvsAlternate(6, 1);
        
        hudLeft = new ModelMatrix(SpriteRegions.spriteRegion20);
        hudLeft.setScale(13.5f, 13.5f);
        hudRight = new ModelMatrix(SpriteRegions.spriteRegion17);
        hudRight.setScale(60.0f, 10.0f);
        
        labels.setGlyphsFromTable(34,8,1);
        labels.setAlignment(2,8,1);
        labels.setScale(0.55f,8,1);
        
        labels.setGlyphsFromTable(35,9,1);
        labels.setAlignment(2,9,1);
        labels.setScale(0.65f,9,1);
        
        labels.setGlyphsFromTable(36,10,1);
        labels.setAlignment(2,10,1);
        labels.setScale(0.65f,10,1);
        
        labels.setGlyphsFromTable(37,11,1);
        labels.setAlignment(2,11,1);
        labels.setScale(0.65f,11,1);
    }

    public static void start() {
        // The score is cleared before refreshState(), so the score line starts from the animated
        // score and no best-score marker shows.
        GameState.setScore(0);

        highScore = GameState.highScore;
        sprites.setGlyphsFromTable(SpriteTables.difficultyNameKey(GameState.difficulty), 5, 1);
        sprites.setGlyphsFromTable(45, 7, 1);

        // Fills text and layout for the current state before the particles are reset.
        refreshState();
        Particles.reset();
    }

    public static void refresh() {
        refreshState();
    }

    public static void scrollUp() {
        // Press and release input reaches all seven buttons only in states 9 and 10.
        if(GameState.state != 9 && GameState.state != 10) return;
        buttons.updatePress(0,7);
    }

    public static void scrollDown() {
        if(GameState.state != 9 && GameState.state != 10) return;
        buttons.updateRelease(0,7);
    }

    /**
     * Returns 0 outside states 9 and 10 or when nothing was clicked. Otherwise it returns the code
     * of the lowest-index clicked button: 0→2, 1→3, 2→9, 3 or 4→8, 5→10 (after hiding the
     * overlay), 6→11.
     */
    public static int activeKind() {
        if (GameState.state != 9 && GameState.state != 10) {
            return 0;
        }
        int i = 0;
        int result = 0;

        for (; i < 7; i++) {
            // consumeClick() runs before the result check, so every button's pending click is used
            // up even after a code is chosen; a second click in the same call is dropped.
            if (!buttons.consumeClick(i) || result != 0) {
                continue;
            }

            switch (i) {
                case 0:
                    result = 2;
                    break;
                case 1:
                    result = 3;
                    break;
                case 2:
                    result = 9;
                    break;
                case 3:
                case 4:
                    result = 8;
                    break;
                case 5:
                    hideOverlay();
                    result = 10;
                    break;
                case 6:
                    result = 11;
                    break;
            }
        }
        return result;
    }

    public static void refreshState() {
        // All twelve slots are re-enabled and then narrowed below, so visibility depends only on
        // the current state and not on the previous call.
        sprites.setEnabled(true,0,12);

        sprites.setGlyphsFromTable(42, 0, 1);
        sprites.appendGlyph(25, 0, 1);
        sprites.appendGlyph(175, 0, 1);
        sprites.appendNumber(GameState.animatedScore, 0, 1);
        
        // When the score has passed the high score captured at start(), four more glyphs are
        // appended to the score line as a marker.
        if(GameState.score > highScore) {
            sprites.appendGlyph(175, 0, 1);
            sprites.appendGlyph(0, 0, 1);
            sprites.appendGlyph(0, 0, 1);
            sprites.appendGlyph(0, 0, 1);
        }
        
        // Every button starts active, and the state-specific branch below turns off the ones that
        // do not apply.
        ShaderHelper.fillBooleans(buttons.active, true, 0, 7);
        
        // The sound flag picks the image for button 1 and the music flag the image for button 0.
        if(GameState.isSoundOn()) buttons.setColors(SpriteRegions.spriteRegion63,1,1);
        else                 buttons.setColors(SpriteRegions.spriteRegion64,1,1);
        
        if(GameState.isMusicOn()) buttons.setColors(SpriteRegions.spriteRegion65,0,1);
        else                 buttons.setColors(SpriteRegions.spriteRegion66,0,1);
        
        buttons.active[5] = false;
        
        hudLeft.enabled=true;
        hudRight.enabled=true;
        
        // Outside state 9 the best score is shown, the state 9 label and button 4 are hidden, and
        // button 5 follows overlayOn. In state 9 both score lines, the right column, button 6 and
        // both HUD images are hidden.
        if(GameState.state != 9) {
            sprites.setGlyphsFromTable(43, 1, 1);
            sprites.appendGlyph(25, 1, 1);
            sprites.appendGlyph(175, 1, 1);
            sprites.appendNumber(highScore, 1, 1);

            sprites.setEnabled(false,2,1);
            buttons.active[4] = false;
            if(overlayOn) buttons.active[5] = true;
        }
        else {
            sprites.setEnabled(false,0,1);
            sprites.setEnabled(false,1,1);
            sprites.setEnabled(false,8,1);
            sprites.setEnabled(false,9,1);
            sprites.setEnabled(false,10,1);
            sprites.setEnabled(false,11,1);
            buttons.active[6] = false;
            hudLeft.enabled=false;
            hudRight.enabled=false;
        }

        // Meter labels and bar textures are rebuilt too, because the unlocked count or difficulty
        // may have changed.
        StageMeters.layout();
        layoutHud();
    }

    private static void layoutHud() {
        // Every position is measured from AspectBounds edges, with offsetY inset from the sides,
        // so the HUD stays against the screen edges at any aspect ratio.
        backdrop.setScale(AspectBounds.top * AspectBounds.ratio, AspectBounds.top);
        sprites.setColor(0.0f,  28.0f, 0.0f, 0, 1);
        sprites.setColor(0.0f, -50.0f, 0.0f, 1, 1);
        sprites.setColor(0.0f,  25.0f, 0.0f, 2, 1);
        sprites.setColor(0.0f,  50.0f, 0.0f, 3, 1);

        sprites.setColor(AspectBounds.right - AspectBounds.offsetY - 10.5f,    AspectBounds.top - 28.0f, 0.0f, 8, 1);
        sprites.setColor(AspectBounds.right - AspectBounds.offsetY - 6.0f,     AspectBounds.top - 39.0f, 0.0f, 9, 1);
        sprites.setColor(AspectBounds.right - AspectBounds.offsetY - 6.0f,     AspectBounds.top - 47.0f, 0.0f, 10, 1);
        sprites.setColor(AspectBounds.right - AspectBounds.offsetY - 6.0f,     AspectBounds.top - 55.0f, 0.0f, 11, 1);

        buttons.setPosition( AspectBounds.left + AspectBounds.offsetY + 50.0f, AspectBounds.bottom + 20.0f, 2, 1);
        buttons.setPosition( AspectBounds.right - AspectBounds.offsetY - 50.0f,    AspectBounds.bottom + 20.0f, 3, 1);
        buttons.setPosition( 0.0f, -10.0f, 4, 1);
        buttons.setPosition( 0.0f, -82.5f, 5, 1);
        buttons.setPosition( AspectBounds.right - AspectBounds.offsetY - 81.5f, AspectBounds.top - 20.0f, 6, 1);
        
        // In state 9 the left column moves down: labels by 14 units (top-36 becomes top-50) and
        // toggles by 12.5 (top-17.5 becomes top-30).
        if(GameState.state != 9) {
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 36.0f, 0.0f, 4, 1);
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 45.0f, 0.0f, 5, 1);
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 57.0f, 0.0f, 6, 1);
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 66.0f, 0.0f, 7, 1);
            
            buttons.setPosition( AspectBounds.left + AspectBounds.offsetY + 17.5f,  AspectBounds.top - 17.5f, 0, 1);
            buttons.setPosition( AspectBounds.left + AspectBounds.offsetY + 47.5f,  AspectBounds.top - 17.5f, 1, 1);
        }
        else {
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 50.0f, 0.0f, 4, 1);
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 59.0f, 0.0f, 5, 1);
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 71.0f, 0.0f, 6, 1);
            sprites.setColor( AspectBounds.left + AspectBounds.offsetY + 7.5f, AspectBounds.top - 80.0f, 0.0f, 7, 1);
            
            buttons.setPosition( AspectBounds.left + AspectBounds.offsetY + 17.5f,  AspectBounds.top - 30.0f, 0, 1);
            buttons.setPosition( AspectBounds.left + AspectBounds.offsetY + 47.5f,  AspectBounds.top - 30.0f, 1, 1);
        }
        
        hudLeft.setPosition(AspectBounds.right - AspectBounds.offsetY - 143.0f,  AspectBounds.top - 20.0f, 0.0f);
        hudRight.setPosition(AspectBounds.right - AspectBounds.offsetY - 68.0f,  AspectBounds.top - 16.5f, 0.0f);
    }
    
    /**
     * Repositions everything without rebuilding text or visibility.
     */
    public static void updateLayout() {
        layoutHud();
    }
    
    public static void showNumber(int row,int value) {
        // The row is offset into the glyph table, so row 2 shows entry 8. A negative value leaves
        // only that label, without the separator glyphs and number.
        row += 6;
        sprites.setGlyphsFromTable(row, 3, 1);
        if(value < 0) return;
        sprites.appendGlyph(25, 3, 1);
        sprites.appendGlyph(175, 3, 1);
        sprites.appendNumber(value, 3, 1);
    }

    /**
     * Both overlay calls rebuild the whole HUD, which is how button 5's active flag follows the
     * new value.
     */
    public static void hideOverlay() {
        overlayOn = false;
        refreshState();
    }

    public static void showOverlay() {
        overlayOn = true;
        refreshState();
    }

    public static void animate(float deltaTime) {
        // In state 8 the particles and meter rotation are frozen. In state 9 the particles still
        // move, but StageMeters.draw returns early below state 10.
        if (GameState.state == 8) {
            return;
        }

        Particles.update(deltaTime);
        StageMeters.draw(deltaTime);
    }

}
