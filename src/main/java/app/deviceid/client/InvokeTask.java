/*
 * A dispatcher task that ignores all its arguments, starts the IdRequester for the context held by
 * AppContextHolder, and returns null.
 */
package app.deviceid.client;

final class InvokeTask extends TaskDispatcher.TaskBase {
    @Override
    public Object invoke(int maxRetry, long sleepWhenFailed, String currentProcName, Object arg) throws Throwable {
        AppContextHolder provider = AppContextHolder.getInstance();
        IdRequester.getInstance(provider.getContext()).start();
        return null;
    }
}
