/*
 * Stand-in for the in-app billing helper's result: there is no store here.
 * Only the members that the app uses.
 */
package com.valbenia.util;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() { return response == IabHelper.BILLING_RESPONSE_RESULT_OK; }

    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return message + " (response: " + response + ")"; }
}
