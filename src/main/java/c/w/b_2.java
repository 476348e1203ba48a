/*
 * Reads and writes numbered fields in an Android Parcel, each stored as a size int, a field id
 * int, then the field's data. b(int) closes any open field via a(), then writes a placeholder size
 * and the id; a() goes back and fills in that size. a(int) walks headers from the read cursor j up
 * to limit g and stops just after the wanted id's header. b() makes a child over the same parcel,
 * from the current position to the found field's end.
 */
package c.w;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class b_2 extends a {

    public final int g;
    public final Parcel e;
    public final SparseIntArray d_4 = new SparseIntArray();
    public final int f;
    public final String h;

    public int i = -1;
    public int j = 0;
    /**
     * Starts at -1, which as the string "-1" sorts before every non-negative id, so the early
     * false in a(int) cannot fire before the first header is read.
     */
    public int k = -1;


    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public b_2(Parcel parcel,
               int start,
               int end,
               String indent,
               ArrayMap<String, Method> reads,
               ArrayMap<String, Method> writes,
               ArrayMap<String, Class> classMap) {
        super(reads, writes, classMap);

        this.e = parcel;
        this.f = start;
        this.g = end;
        this.j = start;
        this.h = indent;
    }

    @Override
    public a b() {
        // While j still equals f, no header has been scanned, so the child keeps this limit g;
        // otherwise it ends at j, the end of the field a(int) located.
        return new b_2(
                e,
                e.dataPosition(),
                j == f ? g : j,
                h + "  ",
                a_4,
                b,
                c
        );
    }

    @Override
    public void b(int fieldId) {
        a();

        this.i = fieldId;

        // remember start position
        d_4.put(fieldId, e.dataPosition());

        // Leave a space for size even though at this starting point we
        // do not know what the size will be
        e.writeInt(0);
        // Write out the field ID
        e.writeInt(fieldId);
    }

    @Override
    public void a() {

        if (i >= 0) {
            int start = d_4.get(i);
            int end = e.dataPosition();

            e.setDataPosition(start);
            // The size is measured from the field's own size int, so it covers the 8 header bytes:
            // a field starting at 100 with one 4-byte int ends at 112 and stores 12, and a(int)
            // adds 12 to j to reach the next header.
            e.writeInt(end - start);
            e.setDataPosition(end);
        }
    }

    @Override
    public boolean a(int fieldId) {

        while (j < g) {
            if (k == fieldId) {
                return true;
            }

            // Ids are compared as decimal strings: with k 2 and fieldId 10, "2" is greater than
            // "10", so the method returns false.
            if (String.valueOf(k).compareTo(String.valueOf(fieldId)) > 0) {
                // not exists
                return false;
            }

            e.setDataPosition(j);

            int size = e.readInt();
            k = e.readInt();

            j += size;
        }

        return k == fieldId;
    }
}
