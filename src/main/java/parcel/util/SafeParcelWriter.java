/*
 * Writes id-tagged fields into an Android Parcel, each led by an int header. Fixed-size values
 * (int, boolean, float, long) use one header int holding the id in the low 16 bits and the byte
 * size in the high 16 bits. Variable-size values instead write a header with 0xffff in the high
 * half, then a placeholder size int, then the payload, and then seek back to store the payload's
 * byte length. An object is framed by beginObjectHeader, whose returned position must be handed to
 * finishObjectHeader once all fields are written. For a null value, writeNull chooses between a
 * zero-size header and writing nothing at all.
 */
package parcel.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

public class SafeParcelWriter {
    public static int beginObjectHeader(@RecentlyNonNull Parcel parcel) {
        // Opens the outer object as a variable-size record under a fixed id; the returned position
        // is just past the size placeholder.
        return writeHeaderStart(parcel, 20293);
    }

    public static void finishObjectHeader(@RecentlyNonNull Parcel parcel, int position) {
        // Must get the position from the matching beginObjectHeader; the length stored then covers
        // every field written in between.
        writeObjectSize(parcel, position);
    }

    public static void writeBoolean(@RecentlyNonNull Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        // A boolean takes a full 4-byte int, 1 or 0, to match its header size.
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBundle(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Bundle bundle, boolean writeNull) {
        // A null bundle with writeNull true leaves only a header of size 0, so a reader can tell
        // null from absent; with writeNull false the field is skipped entirely. The other nullable
        // writers follow the same pattern.
        if (bundle == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        // Header and placeholder go first; after the payload, writeObjectSize patches the
        // placeholder with the payload's byte length.
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeBundle(bundle);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeByteArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull byte[] bytes, boolean writeNull) {
        if (bytes == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeByteArray(bytes);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeFloat(@RecentlyNonNull Parcel parcel, int id, float value) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void writeStrongBinder(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull IBinder binder, boolean writeNull) {
        if (binder == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeStrongBinder(binder);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeInt(@RecentlyNonNull Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull int[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeIntArray(values);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeIntegerList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<Integer> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        // Written as a count followed by one int per element; every element must be non-null,
        // since each is unboxed with intValue.
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            parcel.writeInt(list.get(i).intValue());
        }
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeLong(@RecentlyNonNull Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeParcelable(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeString(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeString(value);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeStringArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeStringArray(values);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static void writeStringList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        parcel.writeStringList(list);
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static <T extends Parcelable> void writeTypedArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull T[] values, int flags, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        int length = values.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            T value = values[i];
            // A null element is written as a single int 0; a non-null one goes through
            // writeNestedParcelable, which prefixes it with its payload's byte length.
            if (value == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, value, flags);
            }
        }
        writeObjectSize(parcel, writeHeaderStart);
    }

    public static <T extends Parcelable> void writeTypedList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int writeHeaderStart = writeHeaderStart(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            T value = list.get(i);
            if (value == null) {
                parcel.writeInt(0);
            } else {
                // List elements are always written with flags 0, since this method takes no flags
                // argument.
                writeNestedParcelable(parcel, value, 0);
            }
        }
        writeObjectSize(parcel, writeHeaderStart);
    }

    private static void writeHeader(Parcel parcel, int parcelableFieldId, int contentSize) {
        // Id in the low 16 bits, size in the high 16; an id wider than 16 bits would spill into
        // the size. Example: id 3, size 4 gives 0x00040003.
        int header = parcelableFieldId | (contentSize << 16);
        parcel.writeInt(header);
    }

    // Writes a header whose size is filled in later by writeObjectSize.
    private static int writeHeaderStart(Parcel parcel, int parcelableFieldId) {
        // The 0xffff high half marks a size stored in the next int, written here as 0 and
        // overwritten by writeObjectSize.
        parcel.writeInt(parcelableFieldId | 0xffff0000);
        parcel.writeInt(0);
        // The returned position is where the payload starts, 8 bytes after the header.
        return parcel.dataPosition();
    }

    private static void writeObjectSize(Parcel parcel, int startPosition) {
        int dataPosition = parcel.dataPosition();
        // The placeholder sits 4 bytes before startPosition. Example: header at 0, placeholder at
        // 4, payload from 8 to 20, so 12 is written at 4 and the position is restored to 20 for
        // the next field.
        parcel.setDataPosition(startPosition - 4);
        parcel.writeInt(dataPosition - startPosition);
        parcel.setDataPosition(dataPosition);
    }

    private static <T extends Parcelable> void writeNestedParcelable(Parcel parcel, T parcelable, int flags) {
        int headerPosition = parcel.dataPosition();
        // Writes 1 as a placeholder, then overwrites it with the element's byte length once
        // writeToParcel has run, restoring the end position afterwards.
        parcel.writeInt(1);
        int startPosition = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int endPosition = parcel.dataPosition();
        parcel.setDataPosition(headerPosition);
        parcel.writeInt(endPosition - startPosition);
        parcel.setDataPosition(endPosition);
    }
}
