package app.deviceid.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 按命令号在后台线程运行任务：随机 UUID、网络状态、启动 id 请求。
 */
public final class TaskDispatcher {
    public static final int UUID = 1;
    public static final int NETWORK_STATE = 2;
    public static final int START = 3;

    private static final Map<Integer, app.deviceid.client.TaskBase> TASKS = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "deviceid-task");
        t.setDaemon(true);
        return t;
    });

    static {
        TASKS.put(UUID, new RandomUuidProvider());
        TASKS.put(NETWORK_STATE, new NetworkStateProbe());
        TASKS.put(START, new InvokeTask());
    }

    public static Future<Object> submit(int cmd, long tag, String key, Object arg) {
        app.deviceid.client.TaskBase task = TASKS.get(cmd);
        return EXECUTOR.submit(() -> {
            try {
                return task == null ? null : task.execute(cmd, tag, key, arg);
            } catch (Throwable e) {
                throw new Exception(e);
            }
        });
    }

    public abstract static class TaskBase extends app.deviceid.client.TaskBase {
        @Override
        protected final Object execute(int id, long oi, String op, Object data) throws Throwable {
            return invoke(id, oi, op, data);
        }

        public abstract Object invoke(int maxRetry, long sleepWhenFailed, String currentProcName, Object arg) throws Throwable;
    }
}
