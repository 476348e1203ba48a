package editor.selection;

/**
 * Told when a row of a list is chosen.
 */
public interface SelectionListener<A, B, C> {
    void take(A a, B b, C c);
}
