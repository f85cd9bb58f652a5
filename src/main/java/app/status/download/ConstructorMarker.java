/*
 * Empty class; its only use shown here is as a ViewerNavigation constructor argument.
 */
package app.status.download;

public class ConstructorMarker {
}
