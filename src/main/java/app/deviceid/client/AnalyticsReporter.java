package app.deviceid.client;

import org.json.JSONObject;

/**
 * Pluggable analytics interface.
 */
public abstract class AnalyticsReporter extends CallDispatcher.CallbackBase {

    private static AnalyticsReporter instance = null;

    /**
     * Sets the analytics instance.
     * @param listener the new analytics listener.
     */
    public static synchronized void setInstance(AnalyticsReporter listener) {
        instance = listener;
    }

    /**
     * Returns the analytics instance.
     * @return the analytics listener, or null if none installed.
     */
    public static synchronized AnalyticsReporter getInstance() {
        return instance;
    }

    @Override
    public Object execute(int cmdId, long tag, String key, Object arg)
            throws Throwable {
        if (cmdId == 131074) {
            if (key != null && arg != null && ((String[]) arg).length >= 3) {
                String[] args = ((String[]) arg);
                reportEvent(key, new JSONObject(args[0]), new
                        JSONObject(args[1]),
                        new JSONObject(args[2]));
            }
            return null;
        } else if (cmdId == 131073) {
            return key != null && isEnabled(key) ? (String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{8, 25}) : null;
        }

        return null;
    }

    /**
     * Reports a timing event.
     *
     * @param duration the duration of the event.
     * @param startTimeMicrosEpoch the start timestamp of the event.
     * @param category the category for the timing event.
     * @param eventName the name of the timing event.
     * @param label the label of the timing event.
     * @param index the index of this event.
     * @param meta extra key/values for this timing event.
     */
    public abstract void reportTiming(
            long duration,
            long startTimeMicrosEpoch,
            String category,
            String eventName,
            String label,
            int index,
            JSONObject meta);

    /**
     * Reports an event with the specified name and JSON values.
     */
    public abstract void reportEvent(
            String event, JSONObject parameters, JSONObject metrics, JSONObject dimensions);

    /**
     * Returns true if reporting an event having said event name is enabled;
     * false otherwise.
     *
     * @param eventName the event name in question.
     * @return true if this event having the specified name is enabled.
     */
    public abstract boolean isEnabled(String eventName);

    public abstract void reportDuration(
            long duration,
            long startTimeMicrosEpoch,
            String category,
            String eventName,
            String label,
            int index,
            JSONObject meta);

    /**
     * A timing session.
     */
    public static class TimingSession {

        private String eventName;

        private String label;

        private long startTime;

        private long duration;

        /**
         * Initializes the timing session for its next usage. Records the start time.
         * @param eventName the event name for this timing session.
         */
        public void start(String eventName) {
            this.eventName = eventName;
            this.label = null;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Ends the timing session and reports it as a timing event.
         * Alternatively use {@link #stopWithDuration(String, int)}.
         *
         * @param status the status associated with the timing event.
         */
        public void stop(String status, int prio) {
            AnalyticsReporter analytics = getInstance();
            if (analytics == null) return;
            long endTime = System.currentTimeMillis();
            this.duration = endTime - startTime;
            analytics.reportTiming(duration, startTime, eventName, label,
                    status, prio, null /* meta */);
        }

        /**
         * Ends the timing session and reports it as a duration event.
         * Alternatively use {@link #stop(String, int)}.
         * @param status the status string for this timing event.
         * @param prio the priority of this event.
         */
        public void stopWithDuration(String status, int prio) {
            AnalyticsReporter analytics = getInstance();
            if (analytics == null) return;
            long endTime = System.currentTimeMillis();
            this.duration = endTime - startTime;
            analytics.reportDuration(duration, startTime, eventName, label,
                    status, prio, null /* meta */);
        }
    }
}
