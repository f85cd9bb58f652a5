/*
 * Empty type; a PlayerDirections constructor takes it and ignores it.
 */
package app.gallery;

public class PlayerNavMarker {
}
