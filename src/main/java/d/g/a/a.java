/*
 * Holds two int constants, named for the progress HUD's default and grey colors.
 */
package d.g.a;

public final class a {

    public static final int kprogresshud_default_color = 2131034218;
    public static final int kprogresshud_grey_color = 2131034219;
}
