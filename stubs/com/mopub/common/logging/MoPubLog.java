/*
 * Stand-in for the MoPub SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { DEBUG, INFO }
}
