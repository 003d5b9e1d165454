/*
 * Part of the server stand-in (see ServerStandIn): the endpoints of the maker's common libraries (com.xm.*).
 */
package standin.server;

final class XmEndpoints {
    private XmEndpoints() {
    }

    static void register(ServerStandIn server) {
    }
}
