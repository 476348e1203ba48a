/*
 * Abstract adapter base: subclasses give the item count, say whether a view belongs to an item
 * object, and create or remove the item at a position in a container. The remaining hooks do
 * nothing here, and b() returns null unless overridden.
 */
package c.x.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a {

    public a() {
        new DataSetObservable();
    }

    public abstract int a();

    public abstract boolean a(View view, Object object);

    public void a(ViewGroup container) {
    }

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);

    public void b(ViewGroup container, int position, Object object) {
    }

    public void b(ViewGroup container) {
    }

    public Parcelable b() {
        return null;
    }

    public void a(Parcelable state, ClassLoader loader) {
    }

    public void a(DataSetObserver observer) {
        synchronized (this) {
        }
    }
}
