/*
 * Lazily creates one shared tracker with double-checked locking; instance is volatile so a thread
 * that sees it non-null also sees the constructed fields. getLastError reads lastError under the
 * tracker's own lock.
 */
package app.deviceid.client;

public class ErrorTracker {
    private static volatile ErrorTracker instance;
    private int count;
    private Throwable lastError;

    private ErrorTracker() {
        this.count = 0;
        this.lastError = null;
    }

    public static ErrorTracker getInstance(){
        if (instance==null){
            synchronized (ErrorTracker.class){
                if (instance==null){
                    instance = new ErrorTracker();
                }
            }
        }
        return instance;
    }

    public synchronized Throwable getLastError() {
        return lastError;
    }
}
