/*
 * A certificate whose bytes are produced on demand by computeBytes and held only through a weak
 * reference, so they are recomputed after the garbage collector clears them.
 */
package signature;

import java.lang.ref.WeakReference;

abstract class CachedCertificate extends CertificateBase {

  private static final WeakReference<byte[]> emptyRef = new WeakReference<byte[]>(null);

  private WeakReference<byte[]> cachedBytes = emptyRef;

  CachedCertificate(final byte[] sha1) {
    super(sha1);
  }

  @Override
  final byte[] getBytes() {
    synchronized (this) {
      // The strong local keeps the bytes alive until they are returned.
      byte[] bytes = this.cachedBytes.get();
      if (bytes == null) {
        bytes = computeBytes();
        this.cachedBytes = new WeakReference<byte[]>(bytes);
      }
      return bytes;
    }
  }

  protected abstract byte[] computeBytes();
}
