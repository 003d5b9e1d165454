package base.core.app.id;

import java.util.UUID;

/**
 * A new unique id on each call.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String next() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
