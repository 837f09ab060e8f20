/*
 * Holds one piece's flight as plain public fields with no logic of their own. reset returns every
 * field to its idle value, and the constructor calls it, so a new piece and a reset one start
 * alike.
 */
package game.render;

/**
 * One pizza piece's flight after the snake takes it: from (startX, startY) toward (targetX,
 * targetY) over duration.
 */
public class Piece {
    public int type;
    public boolean active;
    public boolean done;
    public float elapsed;
    public float duration;
    public float remaining;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;

    public Piece() {
        reset();
    }

    public void reset() {
        type = 0;
        active = false;
        done = false;
        elapsed = 0f;
        duration = 1f;
        remaining = 1f;
        startX = 0f;
        startY = 0f;
        targetX = 0f;
        targetY = 0f;
    }
}
