/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.g;

/** The controller: its worker runs the record tasks. */
public class v {
    public final k d = new k();
}
