/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of third-platform login/share, one-click login and share-install.
 */
package standin.server;

final class AccountSdkEndpoints {
    private AccountSdkEndpoints() {
    }

    static void register(ServerStandIn server) {
    }
}
