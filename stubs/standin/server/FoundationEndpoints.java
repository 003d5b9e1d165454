/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the foundation libraries.
 */
package standin.server;

final class FoundationEndpoints {
    private FoundationEndpoints() {
    }

    static void register(ServerStandIn server) {
    }
}
