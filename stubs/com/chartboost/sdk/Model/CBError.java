/*
 * Stand-in for the ad service SDK's error types: there is no ad network here.
 * Only the member that the app uses.
 */
package com.chartboost.sdk.Model;

public class CBError {

    /**
     * The SDK's enum has many more constants, but only NO_AD_FOUND exists here.
     */
    public enum CBImpressionError { NO_AD_FOUND }
}
