/*
 * Holds state for count particles as parallel arrays, one index per particle, each array with its
 * own stride: 3 for positions, angles, velocities, speeds, lows, highs and tints, 2 for sizes and
 * sizeVelocities, 32 for vertex floats and 12 for corners. Every setter and stepper takes a first
 * particle index and a length and writes that range, scaling the index by the array's stride. No
 * range is checked, so a range running past count throws ArrayIndexOutOfBoundsException. reset
 * fills default values, and the constructor applies it to every particle.
 */
package app.assets;

import game.support.MatrixMath;
import render.gl.ShaderHelper;

public class ParticleBuffer {

    public int count;

    public float[] positions;
    public float[] angles;
    public float[] velocities;
    public float[] sizes;
    public float[] sizeVelocities;
    public float[] alphas;
    public float[] ages;
    public float[] rotations;
    public float[] offsets;
    public float[] speeds;
    public float[] lows;
    public float[] highs;
    public float[] tints;
    public float[] meshVertices;
    public float[] corners;
    public float[] radii;
    public boolean[] visible;

    public ParticleBuffer(int count) {
        this.count = count;

        positions = new float[this.count * 3];
        angles = new float[this.count * 3];
        velocities = new float[this.count * 3];
        sizes = new float[this.count * 2];
        sizeVelocities = new float[this.count * 2];
        alphas = new float[this.count];
        ages = new float[this.count];
        rotations = new float[this.count];
        offsets = new float[this.count];
        speeds = new float[this.count * 3];
        lows = new float[this.count * 3];
        highs = new float[this.count * 3];
        tints = new float[this.count * 3];
        meshVertices = new float[this.count * 32];
        corners = new float[this.count * 12];
        radii = new float[this.count];
        visible = new boolean[this.count];

        reset(0, this.count);
    }

    public void updateSizes(int start, int count) {
        // Example: sizes (2, 4) with alpha 0.5 give sizeVelocities (1, 2).
        for (int i = start; i < start + count; i++) {
            sizeVelocities[i * 2 + 0] = sizes[i * 2 + 0] * alphas[i];
            sizeVelocities[i * 2 + 1] = sizes[i * 2 + 1] * alphas[i];
        }
    }

    /**
     * Defaults: zero position, angle, velocity, speed, low, age, rotation and offset; one for
     * sizes, sizeVelocities, alpha, high and tint; radius 12; not visible.
     */
    public void reset(int startIndex, int length) {
        ShaderHelper.fillFloats(positions, 0f, startIndex * 3, length * 3);
        ShaderHelper.fillFloats(angles, 0f, startIndex * 3, length * 3);
        ShaderHelper.fillFloats(velocities, 0f, startIndex * 3, length * 3);
        ShaderHelper.fillFloats(sizes, 1f, startIndex * 2, length * 2);
        ShaderHelper.fillFloats(sizeVelocities, 1f, startIndex * 2, length * 2);
        ShaderHelper.fillFloats(alphas, 1f, startIndex, length);
        ShaderHelper.fillFloats(ages, 0f, startIndex, length);
        ShaderHelper.fillFloats(rotations, 0f, startIndex, length);
        ShaderHelper.fillFloats(offsets, 0f, startIndex, length);
        ShaderHelper.fillFloats(speeds, 0f, startIndex * 3, length * 3);
        ShaderHelper.fillFloats(lows, 0f, startIndex * 3, length * 3);
        ShaderHelper.fillFloats(highs, 1f, startIndex * 3, length * 3);
        ShaderHelper.fillFloats(tints, 1f, startIndex * 3, length * 3);
        ShaderHelper.fillUnitQuads(meshVertices, startIndex, length);
        // Corners are computed from sizes, so sizes must already be filled (line 64) when
        // this runs.
        MatrixMath.fillQuadCorners(corners, sizes, startIndex, length);
        ShaderHelper.fillFloats(radii, 12f, startIndex, length);
        ShaderHelper.fillBooleans(visible, false, startIndex, length);
    }

    /**
     * Only the middle component of each tint triple changes; the other two keep their values.
     */
    public void setTintGreen(float green, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            tints[i * 3 + 1] = green;
        }
    }

    /**
     * x and y only; the third velocity component is left alone, and advancePosition reads only x
     * and y.
     */
    public void setVelocity(float x, float y, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            velocities[i * 3 + 0] = x;
            velocities[i * 3 + 1] = y;
        }
    }

    public void setPosition(float x, float y, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            positions[i * 3 + 0] = x;
            positions[i * 3 + 1] = y;
        }
    }

    public void setPosition3(float x, float y, float z, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            positions[i * 3 + 0] = x;
            positions[i * 3 + 1] = y;
            positions[i * 3 + 2] = z;
        }
    }

    /**
     * Only the third component of lows and highs is written, the one advanceOffsets wraps against.
     */
    public void setBounds(float low, float high, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            lows[i * 3 + 2] = low;
            highs[i * 3 + 2] = high;
        }
    }

    /**
     * The third component is the only speed advanceOffsets reads.
     */
    public void setSpeedZ(float speed, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            speeds[i * 3 + 2] = speed;
        }
    }

    public void setPhases(float age, float rotation, float offset, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            ages[i] = age;
            rotations[i] = rotation;
            offsets[i] = offset;
        }
    }

    public void setOffset(float offset, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            offsets[i] = offset;
        }
    }

    public void setSize(float width, float height, int start, int length) {
        for (int i = start; i < start + length; i++) {
            sizes[i * 2 + 0] = width;
            sizes[i * 2 + 1] = height;
        }
    }

    /**
     * Example: velocity (3, -1) at deltaTime 0.5 moves the particle by (1.5, -0.5); z stays put.
     */
    public void advancePosition(float deltaTime, int start, int length) {
        for (int i = start; i < start + length; i++) {
            positions[i * 3 + 0] += velocities[i * 3 + 0] * deltaTime;
            positions[i * 3 + 1] += velocities[i * 3 + 1] * deltaTime;
        }
    }

    /**
     * Offsets advance first, then wrap. Example with bounds 0 to 1: 0.95 plus speed 0.2 over 0.5
     * is 1.05, which folds to 0.05; 0.05 with speed -0.2 gives -0.05, which folds to 0.95. Each
     * call folds back by one span only.
     */
    public void advanceOffsets(float deltaTime, int start, int length) {
        for (int i = start; i < start + length; i++) {
            offsets[i] += speeds[i * 3 + 2] * deltaTime;
        }

        for (int i = start; i < start + length; i++) {
            if (offsets[i] > highs[i * 3 + 2]) {
                offsets[i] = lows[i * 3 + 2] + (offsets[i] - highs[i * 3 + 2]);
            }
        }

        for (int i = start; i < start + length; i++) {
            if (offsets[i] < lows[i * 3 + 2]) {
                offsets[i] = highs[i * 3 + 2] + (offsets[i] - lows[i * 3 + 2]);
            }
        }
    }

    /**
     * The argument is a particle index, scaled here by the array's stride.
     */
    public float getSizeX(int start) {
        return sizes[start * 2 + 0];
    }

    public float getPositionX(int start) {
        return positions[start * 3 + 0];
    }

    public float getPositionY(int indexStart) {
        return positions[indexStart * 3 + 1];
    }
}
