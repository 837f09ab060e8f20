/*
 * Keeps one textured quad whose four corners are rebuilt from position, scale and rotation angles
 * and sent to a one-quad vertex buffer only after something changed. The position, scale and angle
 * setters store values and raise dirty; draw then calls rebuild, which writes corner positions
 * into the interleaved vertex array and raises needsUpload, and upload sends that array and clears
 * the flag. update advances the spin angle and eases position toward a target, raising dirty when
 * a value moves. translate and setMatrix write the vertex array directly and skip the dirty step.
 */
package app.assets;

import game.support.MatrixMath;
import render.gl.QuadVbo;
import render.gl.ShaderHelper;

public class ModelMatrix {

    private final QuadVbo mesh;
    /**
     * Corner scratch space in column form: x of the four corners at 0 to 3, y at 4 to 7, z at 8 to
     * 11; rebuild and translate both overwrite it.
     */
    private final float[] scratch;
    private final float[] wobble;
    private final float[] target;
    public boolean enabled = true;
    public float followSpeed;
    /**
     * dirty means geometry inputs changed and rebuild must run; needsUpload means the vertex array
     * changed and must be sent again.
     */
    public boolean dirty;
    private float z;
    private float[] position;
    private final float[] scale;
    private float tilt;
    private float pitch;
    private float angle;
    private float spin;
    private float lowerBound;
    private float upperBound;
    private boolean hasTarget;
    private final float[] matrix;
    private boolean needsUpload;

    public ModelMatrix(float[] texCoords) {
        dirty = true;
        needsUpload = true;
        position = new float[3];
        target = new float[3];
        wobble = new float[3];
        scale = new float[]{1f, 1f};
        tilt = 0f;
        pitch = 0f;
        angle = 0f;
        spin = 0f;
        lowerBound = 0f;
        upperBound = 1f;
        hasTarget = false;
        followSpeed = 12f;
        // per vertex: position, normal, texture coordinates
        matrix = new float[]{
                0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f
        };

        mesh = new QuadVbo(1);
        scratch = new float[]{
                -1.0f, 1.0f, -1.0f, 1.0f,  // x of each corner
                1.0f, 1.0f, -1.0f, -1.0f,  // y of each corner
                0.0f, 0.0f, 0.0f, 0.0f     // z of each corner
        };
        ShaderHelper.writeSingleQuadTexCoords(matrix, texCoords, 0);
    }

    private void upload() {
        if (!this.needsUpload) {
            return;
        }

        this.mesh.setVertices(this.matrix, 1, 0);
        this.needsUpload = false;
    }

    public void draw() {
        if (!this.enabled) {
            return;
        }

        // rebuild raises needsUpload, so it has to run before the upload check below or this call
        // would draw the old corners.
        if (this.dirty) {
            rebuild();
        }

        if (this.needsUpload) {
            upload();
        }

        this.mesh.draw(0, 1);
    }

    public void clear() {
        // After the buffer is created again, needsUpload makes the next draw send the vertex array
        // into it.
        this.mesh.create();
        this.needsUpload = true;
    }

    public void setMatrix(float[] matrix) {
        // Writes into this.matrix from the given array with the same call the constructor uses; it
        // raises needsUpload but not dirty, so no rebuild runs.
        ShaderHelper.writeSingleQuadTexCoords(this.matrix, matrix, 0);
        this.needsUpload = true;
    }

    public void translate(float tileX, float tileY, float rotationAngle) {
        // Builds corners from tileX and tileY in scratch and writes them into the vertex array
        // directly; dirty is untouched, and a later rebuild refills scratch from scale.
        MatrixMath.fillQuad(scratch, tileX, tileY, 0, 1);
        MatrixMath.rotateAroundXAngle(scratch, rotationAngle, 0, 1);
        ShaderHelper.interleaveTexCoords(matrix, scratch, 0, 1);
        this.needsUpload = true;
    }

    public float getX() {
        return this.position[0];
    }

    public float getY() {
        return this.position[1];
    }

    /**
     * Setting target along with position leaves update nothing to ease, so the quad jumps straight
     * to the new place.
     */
    public void setPosition(float x, float y, float z) {
        this.position[0] = x;
        this.target[0] = x;
        this.position[1] = y;
        this.target[1] = y;
        this.position[2] = z;
        this.target[2] = z;
        this.dirty = true;
    }

    public void setScale(float x, float y) {
        this.scale[0] = x;
        this.scale[1] = y;
        this.dirty = true;
    }

    public void setTilt(float angle) {
        this.tilt = angle;
        this.dirty = true;
    }

    /**
     * Only the target moves; update then eases position toward it on each call.
     */
    public void setTargetX(float x) {
        this.target[0] = x;
        this.hasTarget = true;
        this.dirty = true;
    }

    public void setPitch(float angle) {
        this.pitch = angle;
        this.dirty = true;
    }

    public void setTargetY(float y) {
        this.target[1] = y;
        this.hasTarget = true;
        this.dirty = true;
    }

    /**
     * Only position changes, not target, so once a target is set update eases z back toward
     * target[2].
     */
    public void setZ(float z) {
        this.position[2] = z;
        this.dirty = true;
    }

    public void setAngle(float x) {
        this.angle = x;
        this.dirty = true;
    }

    public void setTargetZ(float diff) {
        this.target[2] = diff;
        this.hasTarget = true;
        this.dirty = true;
    }

    public void setSpin(float spin) {
        this.spin = spin;
        this.dirty = true;
    }

    public void update(float deltaTime) {
        // Example with bounds 0 to 1: angle 0.9, spin 0.5 and deltaTime 0.4 give 1.1, which folds
        // to 0.1; spin -0.5 from angle 0.1 gives -0.1, which folds to 0.9. Each call folds back by
        // one span only.
        if (this.spin != 0f) {
            this.angle += this.spin * deltaTime;

            if (this.spin > 0f && this.angle > this.upperBound) {
                this.angle = this.lowerBound + (this.angle - this.upperBound);
            }

            if (this.spin < 0f && this.angle < this.lowerBound) {
                this.angle = this.upperBound + (this.angle - this.lowerBound);
            }

            this.dirty = true;
        }

        if (!this.hasTarget) {
            return;
        }

        // Fraction of the remaining gap covered this call: followSpeed 12 at deltaTime 1/60 gives
        // 0.2, and the 0.5 cap keeps a long frame from moving more than half the gap.
        float factor = this.followSpeed * deltaTime;

        if (factor > 0.5f) {
            factor = 0.5f;
        }

        // With position 0, target 10 and factor 0.2 the step is 2; once a step falls below 0.001
        // the position snaps to the target, and dirty is raised only if that snap changes the
        // value.
        float diff = (this.target[0] - this.position[0]) * factor;
        if (Math.abs(diff) < 0.001f) {
            this.dirty |= this.position[0] != this.target[0];
            this.position[0] = this.target[0];
        } else {
            this.position[0] += diff;
            this.dirty = true;
        }

        diff = (this.target[1] - this.position[1]) * factor;
        if (Math.abs(diff) < 0.001f) {
            this.dirty |= this.position[1] != this.target[1];
            this.position[1] = this.target[1];
        } else {
            this.position[1] += diff;
            this.dirty = true;
        }

        diff = (this.target[2] - this.position[2]) * factor;
        if (Math.abs(diff) < 0.001f) {
            this.dirty |= this.position[2] != this.target[2];
            this.position[2] = this.target[2];
        } else {
            this.position[2] += diff;
            this.dirty = true;
        }
    }

    /**
     * Refills scratch from scale, applies each nonzero rotation in the order angle, tilt, pitch,
     * then adds position to every corner.
     */
    public void rebuild() {
        float shiftX = 0;
        float shiftY = 0;

        MatrixMath.fillQuadCorners(this.scratch, this.scale, 0, 1);

        if (this.angle != 0f) {
            MatrixMath.rotateAroundXAngle(this.scratch, this.angle, 0, 1);
        }

        if (this.tilt != 0f) {
            MatrixMath.rotateAroundY(this.scratch, this.tilt);
        }

        if (this.pitch != 0f) {
            MatrixMath.rotateAroundZ(this.scratch, this.pitch);
        }

        if (this.wobble[0] != 0 || this.wobble[1] != 0) {
            shiftX = (float) Math.sin(-this.angle * 6.2831855f) * this.wobble[0];
            shiftY = (float) Math.cos(-this.angle * 6.2831855f) * this.wobble[1];
        }

        // Corner j reads scratch[j], scratch[4 + j] and scratch[8 + j] and lands at the start of
        // vertex j, whose 8 floats begin at 8 * j; the remaining floats of each vertex keep their
        // values.
        this.matrix[0] = this.scratch[0] + this.position[0] + shiftX;
        this.matrix[1] = this.scratch[4] + this.position[1] + shiftY;
        this.matrix[2] = this.scratch[8] + this.position[2];
        this.matrix[8] = this.scratch[1] + this.position[0] + shiftX;
        this.matrix[9] = this.scratch[5] + this.position[1] + shiftY;
        this.matrix[10] = this.scratch[9] + this.position[2];
        this.matrix[16] = this.scratch[2] + this.position[0] + shiftX;
        this.matrix[17] = this.scratch[6] + this.position[1] + shiftY;
        this.matrix[18] = this.scratch[10] + this.position[2];
        this.matrix[24] = this.scratch[3] + this.position[0] + shiftX;
        this.matrix[25] = this.scratch[7] + this.position[1] + shiftY;
        this.matrix[26] = this.scratch[11] + this.position[2];

        this.needsUpload = true;
        this.dirty = false;
    }

}
