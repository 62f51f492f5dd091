package app.guard;

import com.bytedance.JProtect;

@JProtect
public final class CoreDispatcher {

    /**
     * 0x1000001 is the hidden-string lookup: it is not decoded and answers the text it is given.
     * Every other id goes to the handler registered with CallRouter.register.
     */
    public static Object invoke(int id, int flag, long value, String text, Object object) {
        if (id == 0x1000001) {
            return text;
        }
        return CallRouter.dispatch(id, flag, value, text, object);
    }
}
