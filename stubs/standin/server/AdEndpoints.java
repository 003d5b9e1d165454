/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the ad mediation (com.xyz.sdk).
 */
package standin.server;

final class AdEndpoints {
    private AdEndpoints() {
    }

    static void register(ServerStandIn server) {
    }
}
