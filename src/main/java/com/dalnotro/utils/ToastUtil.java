/*
 * Shows toasts from any thread: each call starts a short thread that posts the work to a Handler
 * on the main looper, where the Toast is created or updated. One Toast is shared by every call, so
 * a new message replaces the visible text and duration instead of queuing another toast. String
 * messages are converted from full-width to half-width characters first; integer messages are
 * string resource ids.
 */
package com.dalnotro.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalnotro.FDiningApplication;

public class ToastUtil {
    /**
     * Bound to the main looper so posted runnables run on the UI thread, where toasts must be
     * shown.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    static Toast toast = null;
    /**
     * Lock held while the shared toast is created or updated.
     */
    static Object synObj = new Object();

    // 全角字符转半角字符
    static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, mapped to an ordinary space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 sit 65248 above ASCII 33 to 126, so full-width A
            // (65313) becomes 65.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static void showMessage(final Context act, final String msg) {
        // Null or empty text becomes "" without conversion; converting again later changes nothing
        // because the output holds no full-width forms.
        showMessage(act, TextUtils.isEmpty(msg) ? "" : toDBC(msg), Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final int msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final int msg) {
        showMessage(FDiningApplication.getFDiningApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(final int msg) {
        showMessage(FDiningApplication.getFDiningApplication(), msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final String msg) {
        showMessage(FDiningApplication.getFDiningApplication(), TextUtils.isEmpty(msg) ? "" : toDBC(msg),
                Toast.LENGTH_SHORT);
    }

    private static void showMessage(final Context act, final String msg, final int len) {
        // The new thread only posts to the handler, so callers on any thread return at once.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.setText(toDBC(msg));
                                toast.setDuration(len);
                            } else {
                                // Only the first call's context is kept.
                                toast = Toast.makeText(act, toDBC(msg), len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    private static void showMessage(final Context act, final int msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                // msg is a resource id here, resolved to text by setText(int).
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast.makeText(act, msg, len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }
}
