// Stand-in for the Google Mobile Ads SDK's AdRequest: only what MainActivity calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The agent is dropped here; the SDK's builder puts it on the built request.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
