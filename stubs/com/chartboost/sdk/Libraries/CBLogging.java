/*
 * Stand-in for the ad service SDK's logging settings: there is no ad network here.
 * Only the member that the app uses.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level { NONE, INTEGRATION, ALL }
}
