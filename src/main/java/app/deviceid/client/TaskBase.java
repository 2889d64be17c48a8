package app.deviceid.client;

/**
 * 后台任务：由 {@link TaskDispatcher} 按命令号运行。
 */
public abstract class TaskBase {
    protected abstract Object execute(int id, long oi, String op, Object data) throws Throwable;
}
