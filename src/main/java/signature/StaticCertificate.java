/*
 * A certificate that keeps the given array as its bytes, while only its first 25 bytes feed the
 * base hash.
 */
package signature;

import java.util.Arrays;

final class StaticCertificate extends CertificateBase {

  private final byte[] bytes;

  StaticCertificate(final byte[] sha1) {
    super(Arrays.copyOfRange(sha1, 0, 25));
    this.bytes = sha1;
  }

  @Override
  final byte[] getBytes() {
    return bytes;
  }
}
