/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the app (com.lannonex.assassin).
 */
package standin.server;

final class AppEndpoints {
    private AppEndpoints() {
    }

    static void register(ServerStandIn server) {
        // appaccount below
    }
}
