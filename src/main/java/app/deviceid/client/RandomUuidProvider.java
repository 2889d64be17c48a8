/*
 * Returns a new random UUID string on each call, ignoring every argument.
 */
package app.deviceid.client;

import java.util.UUID;

final class RandomUuidProvider extends TaskBase {

    @Override
    protected Object execute(int id, long oi, String op, Object data) throws Throwable {
        return UUID.randomUUID().toString();
    }
}
