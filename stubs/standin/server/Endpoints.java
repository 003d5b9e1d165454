/*
 * Part of the server stand-in (see ServerStandIn): hands the server to each part's endpoints.
 */
package standin.server;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(ServerStandIn server) {
        FoundationEndpoints.register(server);
        XmEndpoints.register(server);
        AccountSdkEndpoints.register(server);
        PushEndpoints.register(server);
        AdEndpoints.register(server);
        DorvevexEndpoints.register(server);
        AppEndpoints.register(server);
    }
}
