/*
 * Wraps OpenGL ES 2.0 calls in static helpers for a small renderer: compiling and linking shader
 * programs, loading drawable resources as textures, creating and filling vertex and index buffers,
 * setting uniforms and issuing indexed triangle draws. Every method acts on the GL context current
 * on the calling thread, so the calls belong on the render thread. A usual draw binds a program
 * from loadProgram, binds the vertex and index buffers, points attributes into the vertex buffer
 * with vertexAttribPointer and then calls drawTriangles. The helpers hold no state of their own,
 * so whatever they bind stays bound in GL for later calls.
 */
package game.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlUtils {

  public static int getAttribLocation(int program, String name) {
    return GLES20.glGetAttribLocation(program, name);
  }

  public static void enableVertexAttribArray(int index) {
    GLES20.glEnableVertexAttribArray(index);
  }

  /**
   * Later index uploads and drawTriangles read from whichever index buffer was bound last.
   */
  public static void bindIndexBuffer(int buffer) {
    GLES20.glBindBuffer(34963, buffer);
  }

  public static void bindVertexBuffer(int buffer) {
    GLES20.glBindBuffer(34962, buffer);
  }

  // Uploads index data with dynamic-draw usage
  public static void indexBufferDataDynamic(int count, ShortBuffer buffer) {
    // The size argument is in bytes, two per short index, so 6 indices upload 12 bytes; Android's
    // binding rejects a count larger than the buffer's remaining elements.
    GLES20.glBufferData(34963, count * 2, buffer, 35048);
  }

  // Uploads index data with static-draw usage
  public static void indexBufferDataStatic(int count, ShortBuffer buffer) {
    GLES20.glBufferData(34963, count * 2, buffer, 35044);
  }

  // Uploads vertex data with dynamic-draw usage
  public static void vertexBufferDataDynamic(int count, FloatBuffer buffer) {
    // Four bytes per float, so a quad of 4 vertices with 4 floats each (16 floats) uploads 64
    // bytes.
    GLES20.glBufferData(34962, count * 4, buffer, 35048);
  }

  // Uploads vertex data with static-draw usage
  public static void vertexBufferDataStatic(int count, FloatBuffer buffer) {
    GLES20.glBufferData(34962, count * 4, buffer, 35044);
  }

  /**
   * Only one buffer name is generated and it is written to buffers[0]; the array needs at least
   * one slot.
   */
  public static void genBuffer(int[] buffers) {
    GLES20.glGenBuffers(1, buffers, 0);
  }

  public static void clear() {
    GLES20.glClear(16384);
  }

  public static void clearColor(float red, float green, float blue, float alpha) {
    GLES20.glClearColor(red, green, blue, alpha);
  }

  public static void vertexAttribPointer(int index, int size, int stride, int offset) {
    // Stride and offset are byte counts into the currently bound vertex buffer, and values are
    // passed through without normalising.
    GLES20.glVertexAttribPointer(index, size, 5126, false, stride, offset);
  }

  // Draws indexed triangles from the bound index buffer, starting at the given index
  public static void drawTriangles(int firstIndex, int count) {
    // The last argument is a byte offset into the bound index buffer at two bytes per index:
    // firstIndex 6 starts at byte 12.
    GLES20.glDrawElements(4, count, 5123, firstIndex * 2);
  }

  // Enables premultiplied-alpha blending and turns off dithering, depth test and face culling
  public static void setupRenderState() {
    GLES20.glEnable(3042);
    GLES20.glBlendFunc(1, 771);
    GLES20.glDisable(3024);
    GLES20.glDisable(2929);
    GLES20.glDisable(2884);
  }

  public static void viewport(int x, int y, int width, int height) {
    GLES20.glViewport(x, y, width, height);
  }

  /**
   * Returns a linked program handle, or 0 when either shader fails to compile or linking fails;
   * each failure path deletes the shaders and the program it created, so callers only need to test
   * for 0.
   */
  public static int loadProgram(String vertexSource, String fragmentSource) {
    int[] status = new int[1];
    int vertexShader = loadShader(vertexSource, 35633);
    if (vertexShader == 0) {
      Log.e("AstraGL", "Load Program: Vertex Shader Failed");
      return 0;
    }
    int fragmentShader = loadShader(fragmentSource, 35632);
    if (fragmentShader == 0) {
      Log.e("AstraGL", "Load Program: Fragment Shader Failed");
      GLES20.glDeleteShader(vertexShader);
      return 0;
    }
    int program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, vertexShader);
    GLES20.glAttachShader(program, fragmentShader);
    GLES20.glLinkProgram(program);
    GLES20.glGetProgramiv(program, 35714, status, 0);
    if (status[0] <= 0) {
      Log.d("AstraGL", "Load Program: Linking Failed");
      GLES20.glDeleteProgram(program);
      GLES20.glDeleteShader(vertexShader);
      GLES20.glDeleteShader(fragmentShader);
      return 0;
    }
    // Once linked, the shaders are only flagged for deletion; GL frees them when the program
    // itself is deleted, so the program keeps working.
    GLES20.glDeleteShader(vertexShader);
    GLES20.glDeleteShader(fragmentShader);
    return program;
  }

  public static void useProgram(int program) {
    GLES20.glUseProgram(program);
  }

  /**
   * Compiles one shader of the given stage type and returns its handle, or 0 after logging the
   * compiler's info log and deleting the shader.
   */
  private static int loadShader(String source, int type) {
    int[] status = new int[1];
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    GLES20.glGetShaderiv(shader, 35713, status, 0);
    if (status[0] == 0) {
      Log.e("AstraGL", "Load Shader Failed: Compilation\n" + GLES20.glGetShaderInfoLog(shader));
      GLES20.glDeleteShader(shader);
      return 0;
    }
    return shader;
  }

  public static void activateTexture0() {
    GLES20.glActiveTexture(33984);
  }

  public static void bindTexture(int texture) {
    GLES20.glBindTexture(3553, texture);
  }

  // Loads a drawable resource by name into a mipmapped 2D texture
  public static int loadTexture(Context context, String name) {
    // getIdentifier yields 0 for an unknown name; any exception raised while decoding or uploading
    // lands in the catch below.
    int identifier = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    int[] textures = new int[1];
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Keeps the image's own pixel size instead of scaling it for screen density, so the texture
      // matches the source art.
      options.inScaled = false;
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), identifier, options);
      GLES20.glGenTextures(1, textures, 0);
      GLES20.glBindTexture(3553, textures[0]);
      GLES20.glTexParameterf(3553, 10241, 9987.0F);
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLUtils.texImage2D(3553, 0, bitmap, 0);
      // The pixels were already copied to GL by texImage2D, so the bitmap can be recycled before
      // mipmaps are built from the uploaded level 0.
      bitmap.recycle();
      GLES20.glGenerateMipmap(3553);
    } catch (Exception e) {
      Log.e("AstraGL", "LoadTexture: " + name + " - " + e + ":" + e.getMessage() + ":" + e.getLocalizedMessage());
      // A texture generated before the failure is deleted, so the caller gets 0.
      GLES20.glDeleteTextures(1, textures, 0);
      textures[0] = 0;
    }
    return textures[0];
  }

  public static void uniform1f(int location, float x) {
    GLES20.glUniform1f(location, x);
  }

  public static void uniform3f(int location, float x, float y, float z) {
    GLES20.glUniform3f(location, x, y, z);
  }

  public static void uniform4f(int location, float x, float y, float z, float w) {
    GLES20.glUniform4f(location, x, y, z, w);
  }

  public static int getUniformLocation(int program, String name) {
    return GLES20.glGetUniformLocation(program, name);
  }

  /**
   * Uploads one 4x4 matrix read from matrix[0] onward without transposing, so the array must hold
   * at least 16 floats in column-major order.
   */
  public static void uniformMatrix4fv(int location, float[] matrix) {
    GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
  }
}
