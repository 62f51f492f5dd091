/*
 * Offers static helpers that forward an id with optional long, string and object arguments to
 * CoreDispatcher.invoke. It also keeps a separate registry that maps int ids to RouteHandler
 * instances. A handler must be added with register before dispatch can reach it, and each id may
 * be registered only once.
 */
package app.guard;

import android.util.SparseArray;

import com.bytedance.JProtect;

@JProtect
public final class CallRouter {

    private static SparseArray<RouteHandler> handlers = new SparseArray<>();
    /**
     * 无参调用。
     */
    public static Object call(int id) {
        return CoreDispatcher.invoke(id, 0, 0, null, null);
    }

    /**
     * 带长整型值调用。
     */
    public static Object callWithValue(int id, long value) {
        return CoreDispatcher.invoke(id, 0, value, null, null);
    }

    /**
     * 带字符串调用。
     */
    public static Object callWithText(int id, String text) {
        return CoreDispatcher.invoke(id, 0, 0, text, null);
    }

    /**
     * 带完整参数调用。
     */
    public static Object callFull(int id, int flag, long value, String text, Object object) {
        return CoreDispatcher.invoke(id, flag, value, text, object);
    }

    /**
     * 动作处理器基类。
     */
    public static abstract class RouteHandler {

        /**
         * The id is dropped here. Subclasses override handleDefault, which returns null unless it
         * is replaced.
         */
        public Object handle(int id, int flag, long value, String text, Object object) throws Throwable {
            return this.handleDefault(flag, value, text, object);
        }

        protected Object handleDefault(int flag, long value, String text, Object object) throws Throwable {
            return null;
        }

    }

    /**
     * 注册动作处理器。
     */
    public static void register(int id, RouteHandler action) {
        RouteHandler old = handlers.get(id);
        if (old != null) {
            // A second registration for the same id throws instead of replacing the first handler.
            throw new RuntimeException(String.format((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ }), old.toString()));
        }
        handlers.put(id, action);
    }

    /**
     * 分发调用。
     */
    public static Object dispatch(int id, int flag, long value, String text, Object object) {
        RouteHandler action = handlers.get(id);
        if (action == null) {
            // An unregistered id fails at once instead of returning null.
            throw new RuntimeException(String.format((String) CoreDispatcher.invoke(0x1000001, 0, 0, "", new byte[]{ }), id));
        }
        try {
            return action.handle(id, flag, value, text, object);
        } catch (Throwable th) {
            // Checked throwables from the handler are rethrown wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(th);
        }
    }

}
