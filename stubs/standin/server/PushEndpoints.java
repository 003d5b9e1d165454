/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the push SDK (com.my.sdk).
 */
package standin.server;

final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(ServerStandIn server) {
    }
}
