/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the maker's ad network (com.dorvevex.sdk).
 */
package standin.server;

final class DorvevexEndpoints {
    private DorvevexEndpoints() {
    }

    static void register(ServerStandIn server) {
    }
}
