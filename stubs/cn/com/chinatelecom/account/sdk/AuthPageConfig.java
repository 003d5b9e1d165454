/*
 * Stand-in for China Telecom's one-click login SDK: the host's layouts for the authorisation page,
 * its privacy dialog and its terms page, with the ids of their views in the SDK's order.
 */
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {

    public final int authLayoutId;
    public final int[] authViewIds;

    AuthPageConfig(Builder builder) {
        authLayoutId = builder.authLayoutId;
        authViewIds = builder.authViewIds;
    }

    public static class Builder {
        int authLayoutId;
        int[] authViewIds = new int[0];

        public Builder setAuthActivityLayoutId(int layoutId) {
            authLayoutId = layoutId;
            return this;
        }

        /**
         * Back, masked number, brand, login button, loading, login text, other way, privacy
         * checkbox, privacy text.
         */
        public Builder setAuthActivityViewIds(int... ids) {
            authViewIds = ids;
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int layoutId) {
            return this;
        }

        public Builder setPrivacyDialogViewIds(int... ids) {
            return this;
        }

        public Builder setWebviewActivityLayoutId(int layoutId) {
            return this;
        }

        public Builder setWebviewActivityViewIds(int... ids) {
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }
    }
}
