/*
 * Base for classes that process Android Messages. Subclasses implement onHandleMessage and post
 * with the obtain and send helpers. Each message is delivered on the looper chosen at
 * construction: the no-argument constructor uses the main thread, and the tagged one starts a
 * dedicated HandlerThread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class MessageHandler {

    private final Handler handler;

    public MessageHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MessageHandler.this.onHandleMessage(msg);
            }
        };
    }

    public MessageHandler(String tag) {
        HandlerThread handlerThread = new HandlerThread(tag);
        // The thread must be started before getLooper, which blocks until the thread's looper
        // exists.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MessageHandler.this.onHandleMessage(msg);
            }
        };
    }

    abstract protected void onHandleMessage(Message msg);

    protected Message obtainMessage(int what) {
        // Messages come from this handler, so they are targeted to it and can be passed straight
        // to sendMessage.
        return handler.obtainMessage(what);
    }

    protected void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    protected void sendMessageWhat(int what) {
        handler.sendMessage(obtainMessage(what));
    }
}
