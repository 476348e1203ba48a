package d.f.b.c.n.e;

/**
 * Base of d.f.b.c.v.d_2; nothing is called on it.
 */
public class a {
}
