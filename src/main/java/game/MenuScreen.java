/*
 * Builds, lays out and draws the menu HUD from static state: a 12-slot button batch, nine sprite
 * icons and an 8-slot text buffer. layoutMenu must run first, because it creates the icon objects
 * that renderMenu, applyGameState, layoutWidgets and releaseMenu dereference. layoutWidgets places
 * everything against the AspectBounds edges. applyGameState reads GameState to choose which
 * buttons, labels and icons are active and rewrites the counts and names in the labels.
 * handleInput and clickedAction turn input into an integer action code, and in state 1 the first
 * input only advances the state to 2.
 */
package game;

import app.assets.AssetLoader;
import app.assets.ModelMatrix;
import app.assets.SpriteTables;
import app.assets.TextBuffer;
import app.assets.WidgetBatch;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.AspectBounds;
import render.gl.ShaderHelper;

public class MenuScreen {
    private static ModelMatrix totalStarsIcon;
    private static ModelMatrix normalStarsIcon;
    private static ModelMatrix hardStarsIcon;
    private static ModelMatrix difficultyIcon;
    private static ModelMatrix snakeIcon;
    private static ModelMatrix bannerSnakeIcon;
    private static ModelMatrix bannerIcon;
    private static ModelMatrix ringIcon;
    private static ModelMatrix unlockStarIcon;
    /**
     * Slots 0 to 11 are addressed by index across the class, and clickedAction turns each index
     * into its own action code.
     */
    public static WidgetBatch menuButtons = new WidgetBatch(12);
    /**
     * Slot 0 shows starsEarned, slots 1 and 2 show starsByDifficulty[1] and [2], slot 4 the
     * difficulty name, slot 6 the snake name and slot 7 the banner or unlock text. Slots 3 and 5
     * keep the table text set in layoutMenu.
     */
    private static final TextBuffer labelLayer = new TextBuffer(8);

    /**
     * In state 1 only the buttons draw. This branch sets neither the texture nor the HUD matrix,
     * so it draws with whatever is bound when it runs.
     */
    public static void renderMenu() {
        if (GameState.state == 1) {
            menuButtons.draw();
        } else {
            // Both are set before any draw in this branch, so the buttons, icons and labels below
            // all use the UI sprite sheet and the HUD projection.
            ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
            ShaderHelper.setViewProjectionMatrix(GameController.hudMatrix);
            menuButtons.draw();
            totalStarsIcon.draw();
            normalStarsIcon.draw();
            hardStarsIcon.draw();
            difficultyIcon.draw();
            snakeIcon.draw();
            bannerSnakeIcon.draw();
            bannerIcon.draw();
            unlockStarIcon.draw();
            ringIcon.draw();
            labelLayer.draw();
        }
    }

    /**
     * The icons are null until layoutMenu runs, so calling this earlier throws a
     * NullPointerException.
     */
    public static void releaseMenu() {
        menuButtons.dispose();
        labelLayer.clear();
        totalStarsIcon.clear();
        normalStarsIcon.clear();
        hardStarsIcon.clear();
        difficultyIcon.clear();
        bannerSnakeIcon.clear();
        bannerIcon.clear();
        snakeIcon.clear();
        ringIcon.clear();
        unlockStarIcon.clear();
    }

    /**
     * Every call here ends with a slot index followed by 1. Whatever applyGameState later turns on
     * relies on the sizes, margins and sprite flags set here.
     */
    public static void layoutMenu() {
        // Buttons 3 and 4 get the same size, margin and effect scale and differ only in effect
        // range (4 versus 3). layoutWidgets places them at opposite screen edges.
        menuButtons.setSize(30.0F, 30.0F, 3, 1);
        menuButtons.setMargins(20.0F, 20.0F, 3, 1);
        menuButtons.setEffectRange(4, 3, 1);
        menuButtons.setEffectScale(1.8F, 3, 1);
        menuButtons.setSize(30.0F, 30.0F, 4, 1);
        menuButtons.setMargins(20.0F, 20.0F, 4, 1);
        menuButtons.setEffectRange(3, 4, 1);
        menuButtons.setEffectScale(1.8F, 4, 1);
        menuButtons.setSize(85.0F, 30.0F, 5, 1);
        menuButtons.setMargins(10.0F, 10.0F, 5, 1);
        menuButtons.setEffectScale(1.4F, 5, 1);
        menuButtons.setEffectRange(1, 5, 1);
        // Buttons 1 and 2 are the toggles. applyGameState picks their sprites from isMusicOn and
        // isSoundOn each time it runs.
        menuButtons.setSize(25.0F, 25.0F, 1, 1);
        menuButtons.canToggle[1] = true;
        menuButtons.hasShadow[1] = true;
        menuButtons.setSize(25.0F, 25.0F, 2, 1);
        menuButtons.canToggle[2] = true;
        menuButtons.hasShadow[2] = true;
        menuButtons.muted[2] = true;
        // Button 10 is the banner button and button 11 the locked-level button. Button 11 has the
        // same size as button 5 and sits at the same spot, so it stands in for button 5 when a
        // level is locked.
        menuButtons.setSize(153.0F, 30.0F, 10, 1);
        menuButtons.setMargins(10.0F, 10.0F, 10, 1);
        menuButtons.fillUvsAlternate(10, 1);
        menuButtons.setSize(85.0F, 30.0F, 11, 1);
        menuButtons.setMargins(10.0F, 10.0F, 11, 1);
        menuButtons.setEffectScale(1.4F, 11, 1);
        menuButtons.fillUvsOther(11, 1);
        menuButtons.muted[11] = true;
        menuButtons.setSize(55.0F, 30.0F, 7, 1);
        menuButtons.setSize(55.0F, 30.0F, 6, 1);
        // Buttons 8 and 9 start inactive. Only the state-5 branch of applyGameState turns them on.
        menuButtons.setSize(130.0F, 25.0F, 8, 1);
        menuButtons.setScale(120.0F, 16.0F, 8, 1);
        menuButtons.setMargins(10.0F, 10.0F, 8, 1);
        menuButtons.hasShadow[8] = true;
        menuButtons.setColors(SpriteRegions.spriteRegion18, 8, 1);
        menuButtons.active[8] = false;
        menuButtons.setSize(130.0F, 25.0F, 9, 1);
        menuButtons.setMargins(10.0F, 10.0F, 9, 1);
        menuButtons.setEffectRange(5, 9, 1);
        menuButtons.setEffectScale(0.9F, 9, 1);
        menuButtons.active[9] = false;
        // Button 0 starts inactive and hidden. applyGameState activates it in states 0, 1 and 2.
        menuButtons.setSize(130.0F, 30.0F, 0, 1);
        menuButtons.active[0] = false;
        menuButtons.hidden[0] = true;
        // totalStarsIcon and unlockStarIcon share one region, and snakeIcon and bannerSnakeIcon
        // share another. They differ only in scale and position.
        totalStarsIcon = new ModelMatrix(SpriteRegions.spriteRegion10);
        totalStarsIcon.setScale(8.0F, 8.0F);
        // applyGameState resets this same table text before it prepends the star count, so
        // repeated calls do not stack numbers.
        labelLayer.setGlyphsFromTable(15, 0, 1);
        labelLayer.setScale(1.15F, 0, 1);
        labelLayer.setAlignment(2, 0, 1);
        normalStarsIcon = new ModelMatrix(SpriteRegions.spriteRegion7);
        normalStarsIcon.setScale(6.0F, 6.0F);
        labelLayer.setGlyphsFromTable(17, 1, 1);
        labelLayer.setScale(0.8F, 1, 1);
        labelLayer.setAlignment(2, 1, 1);
        hardStarsIcon = new ModelMatrix(SpriteRegions.spriteRegion8);
        hardStarsIcon.setScale(6.0F, 6.0F);
        labelLayer.setGlyphsFromTable(17, 2, 1);
        labelLayer.setScale(0.8F, 2, 1);
        labelLayer.setAlignment(2, 2, 1);
        difficultyIcon = new ModelMatrix(SpriteRegions.spriteRegion9);
        difficultyIcon.setScale(6.0F, 6.0F);
        labelLayer.setGlyphsFromTable(19, 3, 1);
        labelLayer.appendGlyph(25, 3, 1);
        labelLayer.appendGlyph(175, 3, 1);
        labelLayer.setScale(0.7F, 3, 1);
        labelLayer.setAlignment(0, 3, 1);
        // Slot 4 gets only its scale here. Its text comes from difficultyNameKey in
        // applyGameState, as slot 6 gets its text from snakeNameKey.
        labelLayer.setScale(0.8F, 4, 1);
        snakeIcon = new ModelMatrix(SpriteRegions.spriteRegion20);
        snakeIcon.setScale(7.5F, 7.5F);
        labelLayer.setGlyphsFromTable(49, 5, 1);
        labelLayer.appendGlyph(25, 5, 1);
        labelLayer.appendGlyph(175, 5, 1);
        labelLayer.setScale(0.7F, 5, 1);
        labelLayer.setAlignment(0, 5, 1);
        labelLayer.setScale(0.8F, 6, 1);
        labelLayer.setAlignment(1, 6, 1);
        bannerSnakeIcon = new ModelMatrix(SpriteRegions.spriteRegion20);
        bannerSnakeIcon.setScale(13.5F, 13.5F);
        bannerIcon = new ModelMatrix(SpriteRegions.spriteRegion17);
        bannerIcon.setScale(60.0F, 10.0F);
        labelLayer.setGlyphsFromTable(32, 7, 1);
        labelLayer.setAlignment(2, 7, 1);
        labelLayer.setScale(0.7F, 7, 1);
        ringIcon = new ModelMatrix(SpriteRegions.spriteRegion4);
        ringIcon.setScale(8.0F, 8.0F);
        ringIcon.setAngle(0.05F);
        unlockStarIcon = new ModelMatrix(SpriteRegions.spriteRegion10);
        unlockStarIcon.setScale(8.0F, 8.0F);
    }

    /**
     * In state 1 the input switches to state 2 and re-applies visibility, and no button press is
     * recorded. In other states every one of the 12 buttons gets a press update.
     */
    public static void handleInput() {
        if (GameState.state == 1) {
            GameState.state = 2;
            applyGameState();
        } else {
            menuButtons.updatePress(0, 12);
        }
    }

    /**
     * Releases all 12 buttons, matching the range that handleInput presses.
     */
    public static void clearSelection() {
        menuButtons.updateRelease(0, 12);
    }

    // Maps the first clicked button to its action code; 0 when nothing was clicked
    public static int clickedAction() {
        int action = 0;

        // consumeClick is evaluated before the action check, so every button's click is consumed
        // even after a match. For example, if buttons 3 and 8 both report a click, the result is 5
        // and button 8's click is dropped. Index 11 has no case, so a click on it leaves 0.
        for (int index = 0; index < 12; index++) {
            if (menuButtons.consumeClick(index) && action == 0) {
                switch (index) {
                    case 0:
                        action = 1;
                        break;
                    case 1:
                        action = 2;
                        break;
                    case 2:
                        action = 3;
                        break;
                    case 3:
                        action = 5;
                        break;
                    case 4:
                        action = 6;
                        break;
                    case 5:
                        action = 8;
                        break;
                    case 6:
                        action = 7;
                        break;
                    case 7:
                        action = 4;
                        break;
                    case 8:
                        action = 12;
                        break;
                    case 9:
                        action = 10;
                        break;
                    case 10:
                        action = 11;
                        break;
                }
            }
        }

        return action;
    }

    /**
     * The method first resets everything to a base set (buttons 1, 2 and 7 on; banner, labels 5
     * and 6 and three icons off), then the switch turns on the parts for the current state. Shared
     * labels and sprites are refreshed after the switch. layoutMenu must have run first.
     */
    public static void applyGameState() {
        ShaderHelper.fillBooleans(menuButtons.active, false, 0, 12);
        menuButtons.active[1] = true;
        menuButtons.active[2] = true;
        menuButtons.active[7] = true;
        setBannerVisible(false);
        labelLayer.setEnabled(false, 5, 1);
        labelLayer.setEnabled(false, 6, 1);
        snakeIcon.enabled = false;
        ringIcon.enabled = false;
        unlockStarIcon.enabled = false;
        // Slots 5 and 6 get their state-0/2 values here, before the switch. The 3/6 branch
        // overwrites them with lower y offsets (19 and 10 above bottom instead of 39 and 13) and a
        // different slot-6 alignment.
        labelLayer.setColor(AspectBounds.left + AspectBounds.offsetY + 7.5F, 39.0F + AspectBounds.bottom, 0.0F, 5, 1);
        labelLayer.setColor(32.5F + (AspectBounds.left + AspectBounds.offsetY), 13.0F + AspectBounds.bottom, 0.0F, 6, 1);
        labelLayer.setAlignment(1, 6, 1);
        switch (GameState.state) {
            case 0, 2 -> {
                menuButtons.active[0] = true;
                menuButtons.active[6] = true;
                labelLayer.setEnabled(true, 5, 1);
                labelLayer.setEnabled(true, 6, 1);
                snakeIcon.enabled = true;
                // The banner shows only when this condition holds and animations are enabled.
                // Otherwise button 5 appears with effect range 1. Example: variant 0 with
                // difficulty 1 gives button 5. Variant 2 with animations off gives neither the
                // banner nor button 5.
                if (GameState.variant != 0 || GameState.difficulty == 0 || GameState.difficulty == 3) {
                    if (GameState.animationsEnabled) {
                        setBannerVisible(true);
                        labelLayer.setGlyphsFromTable(33, 7, 1);
                        menuButtons.active[10] = true;
                        menuButtons.active[4] = true;
                    }
                } else {
                    menuButtons.active[5] = true;
                    menuButtons.setEffectRange(1, 5, 1);
                }
            }
            // This undoes the base set, so in state 1 button 0 is the only active button.
            case 1 -> {
                menuButtons.active[1] = false;
                menuButtons.active[2] = false;
                menuButtons.active[7] = false;
                menuButtons.active[0] = true;
            }
            // Arrow labels do not fall through, so this empty default placed among the cases only
            // catches states that no case lists.
            default -> {
            }
            case 3, 6 -> {
                menuButtons.active[3] = true;
                menuButtons.active[4] = true;
                labelLayer.setEnabled(true, 5, 1);
                labelLayer.setEnabled(true, 6, 1);
                labelLayer.setAlignment(0, 6, 1);
                labelLayer.setColor(AspectBounds.left + AspectBounds.offsetY + 7.5F, 19.0F + AspectBounds.bottom, 0.0F, 5, 1);
                labelLayer.setColor(AspectBounds.left + AspectBounds.offsetY + 7.5F, 10.0F + AspectBounds.bottom, 0.0F, 6, 1);
                // Level 8 never checks stars. It shows the banner if animations are on, and
                // otherwise nothing extra.
                if (GameState.selectedLevel == 8) {
                    if (GameState.animationsEnabled) {
                        setBannerVisible(true);
                        labelLayer.setGlyphsFromTable(33, 7, 1);
                        menuButtons.active[10] = true;
                    }
                } else {
                    menuButtons.active[5] = true;
                    menuButtons.setEffectRange(2, 5, 1);
                    // When starsEarned is below the level's required count and eggIndex is 0,
                    // button 11 replaces button 5 and required is passed to it. Example: required
                    // 12 and starsEarned 9 lock the level. Any nonzero eggIndex skips the lock.
                    int required = SpriteTables.countIndices(GameState.difficulty, GameState.selectedLevel, 8, 1);
                    if (GameState.starsEarned < required && GameController.eggIndex == 0) {
                        menuButtons.active[5] = false;
                        menuButtons.active[11] = true;
                        labelLayer.setGlyphsFromTable(50, 7, 1);
                        // Slot 7 is enabled directly rather than through setBannerVisible, so the
                        // unlock text shows while both banner icons stay hidden.
                        labelLayer.setEnabled(true, 7, 1);
                        ringIcon.enabled = true;
                        unlockStarIcon.enabled = true;
                        menuButtons.setEffectRangeAlt(required, 11, 1);
                    }
                }
            }
            case 4 -> {
                menuButtons.active[3] = true;
                menuButtons.active[4] = true;
                if (GameState.animationsEnabled) {
                    setBannerVisible(true);
                    menuButtons.active[10] = true;
                }
                // Slot 7 gets its text even when animations are off, but in that case nothing
                // enables it.
                labelLayer.setGlyphsFromTable(32, 7, 1);
            }
            case 5 -> {
                menuButtons.active[3] = true;
                menuButtons.active[8] = true;
                menuButtons.active[9] = true;
            }
        }
        // The toggle sprites are chosen after the switch, in every state, so they follow the
        // current sound and music settings.
        if (GameState.isSoundOn()) {
            menuButtons.setColors(SpriteRegions.spriteRegion63, 2, 1);
        } else {
            menuButtons.setColors(SpriteRegions.spriteRegion64, 2, 1);
        }

        if (GameState.isMusicOn()) {
            menuButtons.setColors(SpriteRegions.spriteRegion65, 1, 1);
        } else {
            menuButtons.setColors(SpriteRegions.spriteRegion66, 1, 1);
        }

        // Each star label is reset and then prefixed with its count. Example: starsEarned 14 makes
        // slot 0 read 14 followed by table text 15.
        labelLayer.setGlyphsFromTable(15, 0, 1);
        labelLayer.prependNumber(GameState.starsEarned, 0, 1);
        labelLayer.setGlyphsFromTable(17, 1, 1);
        labelLayer.prependNumber(GameState.starsByDifficulty[1], 1, 1);
        labelLayer.setGlyphsFromTable(17, 2, 1);
        labelLayer.prependNumber(GameState.starsByDifficulty[2], 2, 1);
        // Prepending works front-first. After the count, glyph 175 is added, then 103, so
        // difficulty 1 gives slot 1 the order 103, 175, count, table text.
        switch (GameState.difficulty) {
            case 1 -> {
                labelLayer.prependGlyph(175, 1, 1);
                labelLayer.prependGlyph(103, 1, 1);
            }
            case 2 -> {
                labelLayer.prependGlyph(175, 2, 1);
                labelLayer.prependGlyph(103, 2, 1);
            }
        }
        labelLayer.setGlyphsFromTable(SpriteTables.difficultyNameKey(GameState.difficulty), 4, 1);
        difficultyIcon.setMatrix(SpriteRegions.scoreRegion(GameState.difficulty));
        labelLayer.setGlyphsFromTable(SpriteTables.snakeNameKey(GameState.variant), 6, 1);
        snakeIcon.setMatrix(SpriteRegions.frameRegion(GameState.variant));
    }

    /**
     * Left-side items add offsetY to AspectBounds.left and right-side items subtract it from
     * AspectBounds.right. Positions come from AspectBounds at call time. The icons must already
     * exist from layoutMenu.
     */
    public static void layoutWidgets() {
        menuButtons.setPosition(AspectBounds.left + AspectBounds.offsetY + 20.0F, -20.0F, 3, 1);
        menuButtons.setPosition(AspectBounds.right - AspectBounds.offsetY - 20.0F, -20.0F, 4, 1);
        menuButtons.setPosition(AspectBounds.right - AspectBounds.offsetY - 47.5F, AspectBounds.bottom + 20.0F, 5, 1);
        menuButtons.setPosition(AspectBounds.left + AspectBounds.offsetY + 17.5F, AspectBounds.top - 17.5F, 1, 1);
        menuButtons.setPosition(AspectBounds.left + AspectBounds.offsetY + 47.5F, AspectBounds.top - 17.5F, 2, 1);
        menuButtons.setPosition(AspectBounds.left + AspectBounds.offsetY + 32.5F, AspectBounds.bottom + 20.0F, 6, 1);
        menuButtons.setPosition(AspectBounds.left + AspectBounds.offsetY + 70.0F, AspectBounds.bottom + 17.5F, 8, 1);
        menuButtons.setPosition(AspectBounds.right - AspectBounds.offsetY - 70.0F, AspectBounds.bottom + 17.5F, 9, 1);
        // Button 0 is the only button placed at a fixed point rather than against an edge.
        menuButtons.setPosition(0.0F, 78.0F, 0, 1);
        menuButtons.setPosition(AspectBounds.left + AspectBounds.offsetY + 32.5F, AspectBounds.top - 55.0F, 7, 1);
        menuButtons.setPosition(AspectBounds.right - AspectBounds.offsetY - 81.5F, AspectBounds.bottom + 20.0F, 10, 1);
        // Same coordinates as button 5, so the locked button sits exactly where button 5 would be.
        menuButtons.setPosition(AspectBounds.right - AspectBounds.offsetY - 47.5F, AspectBounds.bottom + 20.0F, 11, 1);
        // Example with top 90: baseY is 65, the total-stars icon and label sit at y 80, the hard
        // icon at 66 with its label at 65, and the normal icon at 53 with its label at 52. The
        // hard row sits above the normal row.
        float baseY = AspectBounds.top - 25.0F;
        totalStarsIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 10.0F, baseY + 15.0F, 0.0F);
        labelLayer.setColor(AspectBounds.right - AspectBounds.offsetY - 21.0F, baseY + 15.0F, 0.0F, 0, 1);
        hardStarsIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 10.0F, baseY + 1.0F - 0.0F, 0.0F);
        labelLayer.setColor(AspectBounds.right - AspectBounds.offsetY - 20.0F, baseY - 0.0F, 0.0F, 2, 1);
        normalStarsIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 10.0F, baseY + 1.0F - 13.0F, 0.0F);
        labelLayer.setColor(AspectBounds.right - AspectBounds.offsetY - 20.0F, baseY - 13.0F, 0.0F, 1, 1);
        labelLayer.setColor(AspectBounds.left + AspectBounds.offsetY + 7.5F, AspectBounds.top - 36.0F, 0.0F, 3, 1);
        labelLayer.setColor(AspectBounds.left + AspectBounds.offsetY + 32.5F, AspectBounds.top - 61.0F, 0.0F, 4, 1);
        difficultyIcon.setPosition(AspectBounds.left + AspectBounds.offsetY + 32.5F, AspectBounds.top - 50.0F, 0.0F);
        snakeIcon.setPosition(AspectBounds.left + AspectBounds.offsetY + 32.5F, AspectBounds.bottom + 25.0F, 0.0F);
        // The banner pieces, ring, unlock star and slot 7 all hang off the right edge near the
        // bottom.
        bannerSnakeIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 143.0F, AspectBounds.bottom + 20.0F, 0.0F);
        bannerIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 68.0F, AspectBounds.bottom + 20.0F, 0.0F);
        labelLayer.setColor(AspectBounds.right - AspectBounds.offsetY - 10.0F, AspectBounds.bottom + 39.0F, 0.0F, 7, 1);
        ringIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 75.0F, AspectBounds.bottom + 20.0F, 0.0F);
        unlockStarIcon.setPosition(AspectBounds.right - AspectBounds.offsetY - 20.0F, AspectBounds.bottom + 20.0F, 0.0F);
    }

    /**
     * Switches the two banner icons and label slot 7 together, so they always show or hide as one
     * group when changed here.
     */
    private static void setBannerVisible(boolean visible) {
        bannerSnakeIcon.enabled = visible;
        bannerIcon.enabled = visible;
        labelLayer.setEnabled(visible, 7, 1);
    }
}
