/*
 * AnalyticsReporter that discards every timing, duration and event report and reports every event
 * as disabled. With it installed, the base execute path returns null for enabled-queries, and
 * event commands have no effect.
 */
package app.deviceid.client;

import org.json.JSONObject;

/*
 * An AnalyticsReporter that does nothing.
 */
public final class EmptyAnalyticsListener extends AnalyticsReporter {

    @Override
    public void reportTiming(
            long id,
            long tag,
            String category,
            String variable,
            String label,
            int value,
            JSONObject extValues) {
    }

    @Override
    public void reportEvent(String tag, JSONObject values, JSONObject params, JSONObject categories) {
    }

    /**
     * Always false for any event name, so AnalyticsReporter.execute never reaches its dispatch
     * call for this listener.
     */
    @Override
    public boolean isEnabled(String tag) {
        String message = (String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
        return false;
    }

    @Override
    public void reportDuration(long id,
                               long tag,
                               String category,
                               String variable,
                               String label,
                               int value,
                               JSONObject extValues) {
    }

}
