/*
 * Checks equality and hashing between two certificate classes built from byte arrays, including a
 * length that the constructor rejects.
 */
package signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    /**
     * Equal arguments give equal but separate arrays, so equality has to compare content, not
     * identity.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) seed);
        return bytes;
    }

    @Test
    public void certificatesAreEqualByTheirBytes() {
        StaticCertificate fixed = new StaticCertificate(bytes(25, 1));
        // The constructor and computeBytes both give the same 25 bytes, so this matches fixed
        // whichever source the class reads.
        CachedCertificate cached = new CachedCertificate(bytes(25, 1)) {
            @Override
            protected byte[] computeBytes() {
                return bytes(25, 1);
            }
        };
        assertEquals(fixed, cached);
        // Equality is checked both ways, so each class's equals must accept the other class.
        assertEquals(cached, fixed);
        assertEquals(fixed.hashCode(), cached.hashCode());
        assertNotEquals(fixed, new StaticCertificate(bytes(25, 2)));
        // Only the first 25 bytes feed the hash, but all of them are compared.
        StaticCertificate longer = new StaticCertificate(bytes(30, 1));
        assertEquals(fixed.hashCode(), longer.hashCode());
        assertNotEquals(fixed, longer);
        // An object of another type gives false, not an exception.
        assertFalse(fixed.equals("not a certificate"));

        // Twenty-four bytes, one fewer than the hash reads, must make construction throw.
        assertThrows(IllegalArgumentException.class, () -> new CachedCertificate(bytes(24, 1)) {
            @Override
            protected byte[] computeBytes() {
                return null;
            }
        });
    }
}
