package unnamed;

import java.util.Map;

/**
 * A call from the UI: the method name in value and its arguments by key.
 */
final public class PlatformCall {

    public final Object value;
    public final Map<String, Object> arguments;

    public PlatformCall(String method, Map<String, Object> arguments) {
        this.value = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments.get(key);
    }
}
