/*
 * Writes four fields with SafeParcelWriter, rewinds the parcel and reads every word back in order,
 * so any change to the header format fails an assertion.
 */
package parcel.util;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric so that android.os.Parcel is a working implementation on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeParcelWriterTest {

    @Test
    public void fieldsCarryTheirHeadersAndSizes() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 3, 42);
        SafeParcelWriter.writeString(parcel, 4, "pizza", false);
        SafeParcelWriter.writeString(parcel, 5, null, true);
        SafeParcelWriter.writeString(parcel, 6, null, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        int end = parcel.dataPosition();

        parcel.setDataPosition(0);
        assertEquals(20293 | 0xffff0000, parcel.readInt());
        assertEquals(end - start, parcel.readInt());
        // An int field packs id 3 in the low half and length 4 in the high half, so no size word
        // follows.
        assertEquals(3 | (4 << 16), parcel.readInt());
        assertEquals(42, parcel.readInt());
        // All ones in the high half mean that a separate size word follows, as it does for this
        // string.
        assertEquals(4 | 0xffff0000, parcel.readInt());
        int size = parcel.readInt();
        int contentStart = parcel.dataPosition();
        assertEquals("pizza", parcel.readString());
        // The size must equal the bytes that readString used, so a reader can skip the field by
        // its size alone.
        assertEquals(size, parcel.dataPosition() - contentStart);
        // A null written with writeNull is a header of size 0; without it, nothing at all.
        assertEquals(5, parcel.readInt());
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();
    }
}
