/*
 * Holds per-quad arrays for count quads, indexed by quad number, and fills vertices and corners
 * with starting values in the constructor. The setters write one value into every quad of a start
 * to start + count range; they check no range and recompute nothing derived, so setHalfSize leaves
 * corners as the constructor computed them.
 */
package app.assets;

import game.support.MatrixMath;
import render.gl.ShaderHelper;

/**
 * Per quad: 3 position floats, 2 half-size floats, 32 vertex floats (4 vertices of 8) and 12
 * corner floats. Counts are in quads.
 */
public class QuadBuffer {
    public int count;

    public float[] positions;
    public float[] halfSizes;
    public float[] widths;
    public float[] heights;
    public float[] alphas;
    public float[] vertices;
    public float[] corners;

    public QuadBuffer(int count) {
        this.count = count;

        this.positions = new float[count * 3];
        this.halfSizes = new float[count * 2];
        // halfSizes must hold 1 before fillQuadCorners reads them.
        ShaderHelper.fillFloats(this.halfSizes, 1f, 0, count * 2);
        this.widths = new float[count];
        this.heights = new float[count];
        this.alphas = new float[count];
        this.vertices = new float[count * 32];
        ShaderHelper.fillUnitQuads(this.vertices, 0, count);
        this.corners = new float[count * 12];
        MatrixMath.fillQuadCorners(this.corners, this.halfSizes, 0, count);
    }

    /**
     * x and y only; the third position float keeps its value, while setPosition3 writes all three.
     */
    public void setPosition(float x, float y, int start, int count) {
        for (int i = start; i < start + count; i++) {
            this.positions[i * 3 + 0] = x;
            this.positions[i * 3 + 1] = y;
        }
    }

    public void setPosition3(float x, float y, float z, int start, int count) {
        for (int i = start; i < start + count; i++) {
            this.positions[i * 3 + 0] = x;
            this.positions[i * 3 + 1] = y;
            this.positions[i * 3 + 2] = z;
        }
    }

    /**
     * Writes floats 3 to 5 of each of the quad's four 8-float vertices, at offsets 3, 11, 19 and
     * 27 from the quad's base 32 * i; the first two take plus or minus halfWidth in a sign pattern
     * per vertex and the third takes halfHeight.
     */
    public void setNormals(float halfWidth, float halfHeight, int start, int count) {
        for (int i = start; i < start + count; i++) {
            this.vertices[i * 32 + 3] = halfWidth;
            this.vertices[i * 32 + 4] = -halfWidth;
            this.vertices[i * 32 + 5] = halfHeight;

            this.vertices[i * 32 + 11] = -halfWidth;
            this.vertices[i * 32 + 12] = -halfWidth;
            this.vertices[i * 32 + 13] = halfHeight;

            this.vertices[i * 32 + 19] = halfWidth;
            this.vertices[i * 32 + 20] = halfWidth;
            this.vertices[i * 32 + 21] = halfHeight;

            this.vertices[i * 32 + 27] = -halfWidth;
            this.vertices[i * 32 + 28] = halfWidth;
            this.vertices[i * 32 + 29] = halfHeight;
        }
    }

    public void setHalfSize(float halfWidth, float halfHeight, int start, int count) {
        for (int i = start; i < start + count; i++) {
            this.halfSizes[i * 2 + 0] = halfWidth;
            this.halfSizes[i * 2 + 1] = halfHeight;
        }
    }

    public void setAlpha(float alpha, int start, int count) {
        for (int i = start; i < start + count; i++) {
            this.alphas[i] = alpha;
        }
    }
}
