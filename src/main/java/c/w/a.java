package c.w;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the parcel field reader and writer b_2: holds the three caches it hands on to the b_2 it opens for
 * a nested object (read methods, write methods and classes, by name).
 */
public abstract class a {
    public final ArrayMap<String, Method> a_4;
    public final ArrayMap<String, Method> b;
    public final ArrayMap<String, Class> c;

    public a(ArrayMap<String, Method> reads, ArrayMap<String, Method> writes, ArrayMap<String, Class> classMap) {
        this.a_4 = reads;
        this.b = writes;
        this.c = classMap;
    }

    /**
     * Closes the field being written.
     */
    public abstract void a();

    /**
     * Moves to the field with this id; true when it is there.
     */
    public abstract boolean a(int fieldId);

    /**
     * Opens a reader and writer for a nested object.
     */
    public abstract a b();

    /**
     * Starts writing the field with this id.
     */
    public abstract void b(int fieldId);
}
