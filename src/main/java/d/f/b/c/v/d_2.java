/*
 * Declares an empty subclass that adds no members or behavior to its parent.
 */
package d.f.b.c.v;

public class d_2 extends d.f.b.c.n.e.a {}
