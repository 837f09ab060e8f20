/*
 * Base for certificates compared by content. The constructor requires a 25-byte digest and stores
 * its array hash, which serves as both getHash and hashCode. equals rejects anything that isn't a
 * CertificateSource or has a different hash, then unwraps the other side's bytes and compares them
 * with getBytes, which subclasses supply.
 */
package signature;

import android.os.RemoteException;
import android.util.Log;

import app.launch.BaseWrapper;
import common.CertificateSource;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class CertificateBase extends BaseWrapper {
  private final int hash;

  protected CertificateBase(final byte[] sha1) {
    Preconditions.checkArgument(sha1.length == 25);
    this.hash = Arrays.hashCode(sha1);
  }

  abstract byte[] getBytes();

  @Override
  public final int getHash() {
    return hash;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null || !(obj instanceof CertificateSource)) {
      return false;
    }

    try {
      if (false)
        throw new RemoteException();

      final CertificateSource other = (CertificateSource) obj;
      // The hash check is a cheap filter before the full arrays are unwrapped and compared.
      if (other.getHash() != hash) {
        return false;
      }

      final IObjectWrapper wrapped = other.getWrapper();
      if (wrapped == null) {
        return false;
      }

      final byte[] otherBytes = ObjectWrapper.unwrap(wrapped);
      return Arrays.equals(getBytes(), otherBytes);
    } catch (final RemoteException e) {
      Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
      return false;
    }
  }

  @Override
  public final IObjectWrapper getWrapper() {
    return ObjectWrapper.wrap(getBytes());
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  protected static byte[] stringToBytes(final String hs) {
    try {
      // ISO-8859-1 maps each character from 0 to 255 to one byte, and Java requires every platform
      // to support it, so the AssertionError marks a case that should not occur.
      return hs.getBytes("ISO-8859-1");
    } catch (final UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
