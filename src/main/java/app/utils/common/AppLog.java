package app.utils.common;

/**
 * The app's log helpers under the name that this package's callers import; app.util.AppLog holds them.
 */
public class AppLog extends app.util.AppLog {
}
