/*
 * call turns varargs into an argument map, and send finds the channel's handler on the activity
 * and invokes it synchronously with a fresh Answer. Every answer method increments count, so a
 * test can tell an unanswered call (0) from one answered once or more.
 */
package com.isekaiworks.mercado_pago_pdv;

import java.util.HashMap;
import java.util.Map;

import unnamed.CallResult;
import unnamed.PlatformCall;

/**
 * The UI's side of one call: sends it through MainActivity's channels and keeps its answer.
 */
public class Answer implements CallResult {

    public int count;
    public Object value;
    public String code;
    public String message;
    public boolean notImplemented;

    /** Calls method on channel with the arguments given as key, value pairs. */
    public static Answer call(MainActivity activity, String channel, String method, Object... pairs) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        // Even positions are keys and odd positions their values; for example, ("titulo", "Pedido
        // pago", "corpo", "Mesa 4") gives two entries. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < pairs.length; i += 2) arguments.put((String) pairs[i], pairs[i + 1]);
        return send(activity, channel, method, arguments);
    }

    public static Answer send(MainActivity activity, String channel, String method, Map<String, Object> arguments) throws Exception {
        Answer answer = new Answer();
        // An unknown channel gives null and so a NullPointerException. The handler may answer
        // later, as autenticar does, so the returned Answer can still have count 0.
        activity.channels.get(channel).handleMethodCall(new PlatformCall(method, arguments), answer);
        return answer;
    }

    @Override
    public void success(Object value) {
        count++;
        this.value = value;
    }

    @Override
    public void error(String code, String message, Object details) {
        count++;
        this.code = code;
        this.message = message;
    }

    @Override
    public void notImplemented() {
        count++;
        notImplemented = true;
    }

    @Override
    public String toString() {
        // notImplemented is checked before code, and a success leaves code null, so the text shows
        // the kind of answer that was recorded.
        if (count == 0) return "no answer yet";
        if (notImplemented) return "not implemented";
        return code != null ? "error " + code + ": " + message : "success: " + value;
    }
}
