/*
 * Shows toasts from any thread by putting the text and duration into a Message for a handler bound
 * to the main looper. That handler's callback, the single private Toaster instance, builds and
 * shows the Toast on the main thread. The overloads differ only in how the text is produced: a
 * string resource, a formatted resource, a plain CharSequence or a String.format pattern.
 */
package com.dalvodex.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalvodex.android.App;

public final class Toaster implements Handler.Callback {

    private static final Handler sHandler = new Handler(Looper.getMainLooper(), new Toaster());

    private Toaster() {
    }

    @Override
    public boolean handleMessage(final Message message) {
        Toast.makeText(App.getContext().getApplicationContext(), (CharSequence) message.obj, message.what)
                .show();
        return true;
    }

    private static void sendMessage(final CharSequence message, final int duration) {
        // The duration goes in Message.what and the text in Message.obj. handleMessage reads them
        // back from those same fields, so both sides must change together.
        Message.obtain(
                sHandler,
                duration,
                message
        )
                .sendToTarget();
    }

    public static void toast(final int message) {
        sendMessage(
                App.getContext().getApplicationContext().getText(message),
                Toast.LENGTH_SHORT
        );
    }

    public static void toastLong(final int message) {
        sendMessage(
                App.getContext().getApplicationContext().getText(message),
                Toast.LENGTH_LONG
        );
    }

    /**
     * Uses getString with format arguments, so the result is a plain String and any styled spans
     * in the resource are lost, unlike the getText overloads above.
     */
    public static void toast(final int res, Object... args) {
        sendMessage(
                App.getContext().getApplicationContext().getString(res, args),
                Toast.LENGTH_SHORT
        );
    }

    public static void toastLong(final int res,  Object... args) {
        sendMessage(
                App.getContext().getApplicationContext().getString(res, args),
                Toast.LENGTH_LONG
        );
    }

    public static void toast(final CharSequence message) {
        sendMessage(message, Toast.LENGTH_SHORT);
    }

    public static void toastLong(final CharSequence message) {
        sendMessage(message, Toast.LENGTH_LONG);
    }

    public static void toast(final String message, Object... args) {
        sendMessage(String.format(message, args), Toast.LENGTH_SHORT);
    }

    public static void toastLong(final String message, Object... args) {
        sendMessage(String.format(message, args), Toast.LENGTH_LONG);
    }
}
