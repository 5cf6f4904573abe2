/* Stand-in for OpenIAB (not served by any registry): written from this game's calls only. */
package org.onepf.oms.appstore.googleUtils;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * Keeps the message as given, whereas the library appends the response description, or uses it
     * alone when the message is empty.
     */
    public IabResult(int pResponse, String pMessage) {
        mResponse = pResponse;
        mMessage = pMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
