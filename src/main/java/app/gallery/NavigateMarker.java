/*
 * Empty type; a NavigateToViewerDirections constructor takes it and ignores it.
 */
package app.gallery;

public class NavigateMarker {
}
