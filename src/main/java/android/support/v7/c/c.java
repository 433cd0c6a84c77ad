/*
 * Declares three compile-time integer constants, named as card view dimension resource
 * identifiers.
 */
package android.support.v7.c;

public final class c {
  public static final int cardview_compat_inset_shadow = 2131296393;
  public static final int cardview_default_elevation = 2131296394;
  public static final int cardview_default_radius = 2131296395;
}
