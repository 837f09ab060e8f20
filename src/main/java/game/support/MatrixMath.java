/*
 * Fills and transforms float arrays for rendering: 4x4 matrices in 16 floats, column-major (index
 * = column*4 + row, translation at 12..14), and batches of quads. In a batch, quad i owns 12
 * floats at i*12: the x of its four corners at 0..3, y at 4..7 and z at 8..11. Batch methods take
 * offset and amount as quad indices, so offset=2, amount=3 touches dest[24..59]. Rotation angles
 * are in turns, where 1.0 is a full circle. Every method shares the static scratch fields below,
 * so calls made on different threads at the same time would overwrite each other's intermediate
 * values.
 */
package game.support;

public class MatrixMath {


    /**
     * These hold the reciprocal ranges for ortho; perspective reuses invRangeX for 1/tan(half
     * angle) and invRangeY for 1/(zNear - zFar).
     */
    private static float invRangeX,invRangeY,invRangeZ;
    /**
     * Start of the current quad in dest (i*12) and in the per-quad size (i*2) or offset (i*3)
     * arrays; these are rewritten on every loop pass.
     */
    private static int batchOffset,batchIndex,texOffset;


    /**
     * Work vectors for lookAt: the normalized view direction, the side axis and the up axis.
     */
    private static final float[] forward = new float[3];
    private static final float[] right = new float[3];
    private static final float[] up = new float[3];
    /**
     * Holds the eight old values of the two groups a rotation mixes, so each new value is computed
     * from unrotated inputs and not from a value just overwritten.
     */
    private static final float[] scratch = new float[8];

    /**
     * forward = normalize(interest - pos), right = normalize(forward × vec), and up = right ×
     * forward, which is already unit length because right and forward are perpendicular unit
     * vectors. Rows 0..2 are right, up and -forward, and the last column is minus each of those
     * dotted with pos, so pos maps to the origin and interest lands on -z. If interest equals pos,
     * or vec is parallel to the view direction, a zero vector reaches normalize and dest gets NaN
     * entries.
     */
    public static void lookAt(float[] dest, float[] pos, float[] interest, float[] vec){
        forward[0] = interest[0]-pos[0];
        forward[1] = interest[1]-pos[1];
        forward[2] = interest[2]-pos[2];
        normalize(forward);
        right[0] = 0;
        right[1] = 0;
        right[2] = 0;
        cross(right,forward, vec);
        normalize(right);
        up[0] = 0;
        up[1] = 0;
        up[2] = 0;
        cross(up,right,forward);

        dest[0] = right[0];
        dest[1] = up[0];
        dest[2] = -forward[0];
        dest[3] = 0;
        dest[4] = right[1];
        dest[5] = up[1];
        dest[6] = -forward[1];
        dest[7] = 0;
        dest[8] = right[2];
        dest[9] = up[2];
        dest[10] = -forward[2];
        dest[11] = 0;
        dest[12] = -(right[0]*pos[0]+right[1]*pos[1]+right[2]*pos[2]);
        dest[13] = -(up[0]*pos[0]+up[1]*pos[1]+up[2]*pos[2]);
        dest[14] = forward[0]*pos[0]+forward[1]*pos[1]+forward[2]*pos[2];
        dest[15] = 1;
    }

    /**
     * Writes a × b into result: multiply(result, projection, view) gives projection × view. result
     * must be a different array from a and b, because it is written while later entries still read
     * both inputs.
     */
    public static void multiply(float[] result, float[] a, float[] b){
        // Entry (column c, row r) is row r of a (a[r], a[4+r], a[8+r], a[12+r]) dotted with column
        // c of b (b[4c..4c+3]); this first line is c=0, r=0.
        result[0] = a[0]*b[0] + a[4]*b[1] + a[8]*b[2] + a[12]*b[3];
        result[1] = a[1]*b[0] + a[5]*b[1] + a[9]*b[2] + a[13]*b[3];
        result[2] = a[2]*b[0] + a[6]*b[1] + a[10]*b[2] + a[14]*b[3];
        result[3] = a[3]*b[0] + a[7]*b[1] + a[11]*b[2] + a[15]*b[3];
        result[4] = a[0]*b[4] + a[4]*b[5] + a[8]*b[6] + a[12]*b[7];
        result[5] = a[1]*b[4] + a[5]*b[5] + a[9]*b[6] + a[13]*b[7];
        result[6] = a[2]*b[4] + a[6]*b[5] + a[10]*b[6] + a[14]*b[7];
        result[7] = a[3]*b[4] + a[7]*b[5] + a[11]*b[6] + a[15]*b[7];
        result[8] = a[0]*b[8] + a[4]*b[9] + a[8]*b[10] + a[12]*b[11];
        result[9] = a[1]*b[8] + a[5]*b[9] + a[9]*b[10] + a[13]*b[11];
        result[10] = a[2]*b[8] + a[6]*b[9] + a[10]*b[10] + a[14]*b[11];
        result[11] = a[3]*b[8] + a[7]*b[9] + a[11]*b[10] + a[15]*b[11];
        result[12] = a[0]*b[12] + a[4]*b[13] + a[8]*b[14] + a[12]*b[15];
        result[13] = a[1]*b[12] + a[5]*b[13] + a[9]*b[14] + a[13]*b[15];
        result[14] = a[2]*b[12] + a[6]*b[13] + a[10]*b[14] + a[14]*b[15];
        result[15] = a[3]*b[12] + a[7]*b[13] + a[11]*b[14] + a[15]*b[15];
    }

    /**
     * Equal left/right, top/bottom or near/far divides by zero. Example: left=-160, right=160
     * gives dest[0] = -2/(-320) = 0.00625 and dest[12] = 0.
     */
    public static void ortho(float[] dest,float left, float right, float bottom, float top, float near, float far) {
        invRangeX = 1.0f / (left - right);
        invRangeY = 1.0f / (bottom - top);
        // Example near=1, far=10: invRangeZ = -1/9, so dest[10] = -0.222 and dest[14] = 11 × -1/9
        // = -1.222. This maps z = -1 to -1 and z = -10 to 1.
        invRangeZ = 1.0f / (near - far);
        dest[0] = -2.0f * invRangeX;
        dest[1] = 0.0f;
        dest[2] = 0.0f;
        dest[3] = 0.0f;
        dest[4] = 0.0f;
        dest[5] = -2.0f * invRangeY;
        dest[6] = 0.0f;
        dest[7] = 0.0f;
        dest[8] = 0.0f;
        dest[9] = 0.0f;
        dest[10] = 2.0f * invRangeZ;
        dest[11] = 0.0f;
        dest[12] = (left + right) * invRangeX;
        dest[13] = (top + bottom) * invRangeY;
        dest[14] = (far + near) * invRangeZ;
        dest[15] = 1.0f;
    }

    /**
     * fi is an angle in degrees that sets the y extent: h = tan(fi/2), so fi = 90 gives h = 1,
     * dest[5] = 1 and dest[0] = 1/aspect. dest[11] = -1 copies -z into w for the perspective
     * divide. Example zNear=1, zFar=100: dest[10] = -101/99 ≈ -1.02 and dest[14] = -200/99 ≈
     * -2.02. fi = 0 makes h zero, and equal zNear and zFar divide by zero.
     */
    public static void perspective(float[] dest,float fi, float aspect, float zNear, float zFar) {
        float h = (float) Math.tan(fi * (float) (Math.PI / 180) * 0.5f);
        invRangeX = 1.0f / h;
        invRangeY = 1.0f / (zNear - zFar);
        dest[0] = invRangeX / aspect;
        dest[1] = 0.0f;
        dest[2] = 0.0f;
        dest[3] = 0.0f;
        dest[4] = 0.0f;
        dest[5] = invRangeX;
        dest[6] = 0.0f;
        dest[7] = 0.0f;
        dest[8] = 0.0f;
        dest[9] = 0.0f;
        dest[10] = (zFar + zNear) * invRangeY;
        dest[11] = -1.0f;
        dest[12] = 0.0f;
        dest[13] = 0.0f;
        dest[14] = zFar * 2.0f * zNear * invRangeY;
        dest[15] = 0.0f;
    }

    /**
     * For each quad i, rotates its four corners in the y-z plane by angles[i] turns (y' = y cos -
     * z sin, z' = z cos + y sin) and leaves x as is. Example angles[i] = 0.25: sin = 1 and cos ≈
     * 0, so a corner at y=2, z=0 moves to y≈0, z=2.
     */
    public static void rotateAroundYBatch(float[] dest,float[] angles, int offset, int amount){
        for(int i = offset; i < offset+amount; i++){
            batchOffset = i * 12;
            float sin = (float) Math.sin(angles[i] * (float) (Math.PI * 2));
            float cos = (float) Math.cos(angles[i] * (float) (Math.PI * 2));
            scratch[0] = dest[batchOffset+4];
            scratch[1] = dest[batchOffset+5];
            scratch[2] = dest[batchOffset+6];
            scratch[3] = dest[batchOffset+7];
            scratch[4] = dest[batchOffset+8];
            scratch[5] = dest[batchOffset+9];
            scratch[6] = dest[batchOffset+10];
            scratch[7] = dest[batchOffset+11];
            dest[batchOffset+4] = scratch[0]*cos - scratch[4]*sin;
            dest[batchOffset+5] = scratch[1]*cos - scratch[5]*sin;
            dest[batchOffset+6] = scratch[2]*cos - scratch[6]*sin;
            dest[batchOffset+7] = scratch[3]*cos - scratch[7]*sin;
            dest[batchOffset+8] = scratch[4]*cos + scratch[0]*sin;
            dest[batchOffset+9] = scratch[5]*cos + scratch[1]*sin;
            dest[batchOffset+10] = scratch[6]*cos + scratch[2]*sin;
            dest[batchOffset+11] = scratch[7]*cos + scratch[3]*sin;
        }
    }

    /**
     * Applies the same mix to one 16-float matrix: groups 4..7 and 8..11 (columns 1 and 2) become
     * c·col1 - s·col2 and c·col2 + s·col1 for an angle of turns × 2π.
     */
    @Deprecated
    public static void rotateAroundY(float[] dest, float turns){
        float rad = turns * (float) (Math.PI * 2);
        float sin = (float) Math.sin(rad);
        float cos = (float) Math.cos(rad);
        scratch[0] = dest[4];
        scratch[1] = dest[5];
        scratch[2] = dest[6];
        scratch[3] = dest[7];
        scratch[4] = dest[8];
        scratch[5] = dest[9];
        scratch[6] = dest[10];
        scratch[7] = dest[11];
        dest[4] = scratch[0]*cos - scratch[4]*sin;
        dest[5] = scratch[1]*cos - scratch[5]*sin;
        dest[6] = scratch[2]*cos - scratch[6]*sin;
        dest[7] = scratch[3]*cos - scratch[7]*sin;
        dest[8] = scratch[4]*cos + scratch[0]*sin;
        dest[9] = scratch[5]*cos + scratch[1]*sin;
        dest[10] = scratch[6]*cos + scratch[2]*sin;
        dest[11] = scratch[7]*cos + scratch[3]*sin;
    }

    /**
     * Same scheme in the x-z plane: x' = x cos - z sin and z' = z cos + x sin, with y (4..7)
     * unchanged. At 0.5 turns, sin ≈ 0 and cos = -1, so x and z flip sign.
     */
    public static void rotateAroundZBatch(float[] dest,float[] angles,  int offset, int amount){
        for(int i = offset; i < offset+amount; i++){
            batchOffset = i * 12;
            float sin = (float) Math.sin(angles[i] * (float) (Math.PI * 2));
            float cos = (float) Math.cos(angles[i] * (float) (Math.PI * 2));
            scratch[0] = dest[batchOffset];
            scratch[1] = dest[batchOffset+1];
            scratch[2] = dest[batchOffset+2];
            scratch[3] = dest[batchOffset+3];
            scratch[4] = dest[batchOffset+8];
            scratch[5] = dest[batchOffset+9];
            scratch[6] = dest[batchOffset+10];
            scratch[7] = dest[batchOffset+11];
            dest[batchOffset] = scratch[0]*cos - scratch[4]*sin;
            dest[batchOffset+1] = scratch[1]*cos - scratch[5]*sin;
            dest[batchOffset+2] = scratch[2]*cos - scratch[6]*sin;
            dest[batchOffset+3] = scratch[3]*cos - scratch[7]*sin;
            dest[batchOffset+8] = scratch[4]*cos + scratch[0]*sin;
            dest[batchOffset+9] = scratch[5]*cos + scratch[1]*sin;
            dest[batchOffset+10] = scratch[6]*cos + scratch[2]*sin;
            dest[batchOffset+11] = scratch[7]*cos + scratch[3]*sin;
        }
    }

    /**
     * Single-matrix form that works on groups 0..3 and 8..11 (columns 0 and 2); columns 1 and 3
     * are untouched.
     */
    @Deprecated
    public static void rotateAroundZ(float[] dest, float turns){
        float rad = turns * (float) (Math.PI * 2);
        float sin = (float) Math.sin(rad);
        float cos = (float) Math.cos(rad);
        scratch[0] = dest[0];
        scratch[1] = dest[1];
        scratch[2] = dest[2];
        scratch[3] = dest[3];
        scratch[4] = dest[8];
        scratch[5] = dest[9];
        scratch[6] = dest[10];
        scratch[7] = dest[11];
        dest[0] = scratch[0]*cos - scratch[4]*sin;
        dest[1] = scratch[1]*cos - scratch[5]*sin;
        dest[2] = scratch[2]*cos - scratch[6]*sin;
        dest[3] = scratch[3]*cos - scratch[7]*sin;
        dest[8] = scratch[4]*cos + scratch[0]*sin;
        dest[9] = scratch[5]*cos + scratch[1]*sin;
        dest[10] = scratch[6]*cos + scratch[2]*sin;
        dest[11] = scratch[7]*cos + scratch[3]*sin;
    }

    /**
     * Same scheme in the x-y plane, so z (8..11) is untouched: x' = x cos - y sin and y' = y cos +
     * x sin. At 0.25 turns, a corner at (3, 0) moves to (0, 3).
     */
    public static void rotateAroundXBatch(float[] dest,float[] angles, int offset, int amount){
        for(int i = offset; i < offset+amount; i++){
            batchOffset = i * 12;
            float sin = (float) Math.sin(angles[i] * (float) (Math.PI * 2));
            float cos = (float) Math.cos(angles[i] * (float) (Math.PI * 2));
            scratch[0] = dest[batchOffset];
            scratch[1] = dest[batchOffset+1];
            scratch[2] = dest[batchOffset+2];
            scratch[3] = dest[batchOffset+3];
            scratch[4] = dest[batchOffset+4];
            scratch[5] = dest[batchOffset+5];
            scratch[6] = dest[batchOffset+6];
            scratch[7] = dest[batchOffset+7];
            dest[batchOffset] = scratch[0]*cos - scratch[4]*sin;
            dest[batchOffset+1] = scratch[1]*cos - scratch[5]*sin;
            dest[batchOffset+2] = scratch[2]*cos - scratch[6]*sin;
            dest[batchOffset+3] = scratch[3]*cos - scratch[7]*sin;
            dest[batchOffset+4] = scratch[4]*cos + scratch[0]*sin;
            dest[batchOffset+5] = scratch[5]*cos + scratch[1]*sin;
            dest[batchOffset+6] = scratch[6]*cos + scratch[2]*sin;
            dest[batchOffset+7] = scratch[7]*cos + scratch[3]*sin;
        }
    }

    /**
     * Works like rotateAroundXBatch, but every quad from offset to offset+count-1 turns by the
     * same amount, so sin and cos are computed once before the loop.
     */
    public static void rotateAroundXAngle(float[] dest,float amount, int offset, int count){
        float rad = amount * (float) (Math.PI * 2);
        float sin = (float) Math.sin(rad);
        float cos = (float) Math.cos(rad);
        for(int i = offset; i < offset+count; i++){
            batchOffset = i * 12;
            scratch[0] = dest[batchOffset];
            scratch[1] = dest[batchOffset+1];
            scratch[2] = dest[batchOffset+2];
            scratch[3] = dest[batchOffset+3];
            scratch[4] = dest[batchOffset+4];
            scratch[5] = dest[batchOffset+5];
            scratch[6] = dest[batchOffset+6];
            scratch[7] = dest[batchOffset+7];
            dest[batchOffset] = scratch[0]*cos - scratch[4]*sin;
            dest[batchOffset+1] = scratch[1]*cos - scratch[5]*sin;
            dest[batchOffset+2] = scratch[2]*cos - scratch[6]*sin;
            dest[batchOffset+3] = scratch[3]*cos - scratch[7]*sin;
            dest[batchOffset+4] = scratch[4]*cos + scratch[0]*sin;
            dest[batchOffset+5] = scratch[5]*cos + scratch[1]*sin;
            dest[batchOffset+6] = scratch[6]*cos + scratch[2]*sin;
            dest[batchOffset+7] = scratch[7]*cos + scratch[3]*sin;
        }
    }

    /**
     * Writes a rectangle centred on the origin for each quad, from half-width size[i*2] and
     * half-height size[i*2+1]. Corners go in the order (-w,h), (w,h), (-w,-h), (w,-h), with z = 0.
     * Example size {3, 2}: x = -3, 3, -3, 3 and y = 2, 2, -2, -2.
     */
    public static void fillQuadCorners(float[] dest,float[] size, int offset, int amount){
        for(int i = offset; i < offset + amount; i++) {
            batchOffset = i * 12;
            batchIndex = i*2;
            dest[batchOffset] = -size[batchIndex + 0];
            dest[batchOffset + 1] = size[batchIndex + 0];
            dest[batchOffset + 2] = -size[batchIndex + 0];
            dest[batchOffset + 3] = size[batchIndex + 0];
            dest[batchOffset + 4] = size[batchIndex + 1];
            dest[batchOffset + 5] = size[batchIndex + 1];
            dest[batchOffset + 6] = -size[batchIndex + 1];
            dest[batchOffset + 7] = -size[batchIndex + 1];
            dest[batchOffset + 8] = 0;
            dest[batchOffset + 9] = 0;
            dest[batchOffset + 10] = 0;
            dest[batchOffset + 11] = 0;
        }
    }

    /**
     * Works like fillQuadCorners but centres quad i at (offsets[i*3], offsets[i*3+1]);
     * offsets[i*3+2] is not read and z is set to 0. Example offset (10, 5) with size (3, 2): x =
     * 7, 13, 7, 13 and y = 7, 7, 3, 3.
     */
    public static void combineQuadOffsets(float[] dest,float[] offsets,float[] size, int offset, int amount){
        for(int i = offset; i < offset + amount; i++) {
            batchOffset = i * 12;
            batchIndex = i * 3;
            texOffset = i*2;
            dest[batchOffset] = offsets[batchIndex+0] - size[texOffset+0];
            dest[batchOffset + 1] = offsets[batchIndex+0] + size[texOffset+0];
            dest[batchOffset + 2] = offsets[batchIndex+0] - size[texOffset+0];
            dest[batchOffset + 3] = offsets[batchIndex+0] + size[texOffset+0];
            dest[batchOffset + 4] = offsets[batchIndex+1] + size[texOffset+1];
            dest[batchOffset + 5] = offsets[batchIndex+1] + size[texOffset+1];
            dest[batchOffset + 6] = offsets[batchIndex+1] - size[texOffset+1];
            dest[batchOffset + 7] = offsets[batchIndex+1] - size[texOffset+1];
            dest[batchOffset + 8] = 0;
            dest[batchOffset + 9] = 0;
            dest[batchOffset + 10] = 0;
            dest[batchOffset + 11] = 0;
        }
    }

    /**
     * Gives every quad in the range the same half-width and half-height, in the corner order of
     * fillQuadCorners, overwriting any earlier rotation or offset in those slots.
     */
    public static void fillQuad(float[] dest,float width,float height, int offset, int amount){
        for(int i = offset; i < offset + amount; i++) {
            batchOffset = i * 12;
            batchIndex = i * 2;
            dest[batchOffset] = -width;
            dest[batchOffset + 1] =  width;
            dest[batchOffset + 2] = -width;
            dest[batchOffset + 3] =  width;
            dest[batchOffset + 4] =  height;
            dest[batchOffset + 5] =  height;
            dest[batchOffset + 6] = -height;
            dest[batchOffset + 7] = -height;
            dest[batchOffset + 8] =  0;
            dest[batchOffset + 9] =  0;
            dest[batchOffset + 10] = 0;
            dest[batchOffset + 11] = 0;
        }
    }

    /**
     * Moves each quad by its own (x, y, z) from offsets[i*3..i*3+2]. It adds rather than assigns,
     * so any shape or rotation already in dest is kept, and running it twice moves the quad twice.
     */
    public static void addVertexOffsets(float[] dest,float[] offsets, int offset, int amount){
        for(int i = offset; i < offset + amount; i++) {
            batchOffset = i * 12;
            batchIndex = i * 3;
            dest[batchOffset + 0] += offsets[batchIndex+0];
            dest[batchOffset + 1] += offsets[batchIndex+0];
            dest[batchOffset + 2] += offsets[batchIndex+0];
            dest[batchOffset + 3] += offsets[batchIndex+0];
            dest[batchOffset + 4] += offsets[batchIndex+1];
            dest[batchOffset + 5] += offsets[batchIndex+1];
            dest[batchOffset + 6] += offsets[batchIndex+1];
            dest[batchOffset + 7] += offsets[batchIndex+1];
            dest[batchOffset + 8] += offsets[batchIndex+2];
            dest[batchOffset + 9] += offsets[batchIndex+2];
            dest[batchOffset + 10] += offsets[batchIndex+2];
            dest[batchOffset + 11] += offsets[batchIndex+2];
        }
    }

    /**
     * Shifts every quad in the range by the same dx and dy; z (8..11) is left as is.
     */
    public static void addConstantOffsets(float[] dest,float dx,float dy, int offset, int amount){
        for(int i = offset; i < offset + amount; i++) {
            batchOffset = i * 12;
            batchIndex = i * 3;
            dest[batchOffset + 0] += dx;
            dest[batchOffset + 1] += dx;
            dest[batchOffset + 2] += dx;
            dest[batchOffset + 3] += dx;
            dest[batchOffset + 4] += dy;
            dest[batchOffset + 5] += dy;
            dest[batchOffset + 6] += dy;
            dest[batchOffset + 7] += dy;
        }
    }

    /**
     * res must be a different array from a and b, because res[0] is written before res[1] and
     * res[2] read a[0] and b[0]. Example: (1,0,0) × (0,1,0) = (0,0,1).
     */
    public static void cross(float[] res, float[] a, float[] b) {
        res[0] = a[1] * b[2] - a[2] * b[1];
        res[1] = a[2] * b[0] - a[0] * b[2];
        res[2] = a[0] * b[1] - a[1] * b[0];
    }

    /**
     * A zero vector gives ooLen = Infinity and turns all three components into NaN. Example:
     * (3,0,4) has length 5 and becomes (0.6, 0, 0.8).
     */
    public static void normalize(float[] dest) {
        float ooLen = 1.0f / (float) Math.sqrt(dest[0] * dest[0] + dest[1] * dest[1] + dest[2] * dest[2]);
        dest[0] *= ooLen;
        dest[1] *= ooLen;
        dest[2] *= ooLen;
    }
}
