/* Stand-in for the old SignalR Java client's hubs.HubProxy: keeps handlers per hub method and sends invocations. */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private final HubConnection connection;
    private final String hubName;
    private final Map<String, List<Object[]>> handlers = new HashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    String getHubName() {
        return hubName;
    }

    public <E> void on(String eventName, SubscriptionHandler1<E> handler, Class<E> parameter) {
        add(eventName, handler, parameter);
    }

    /**
     * The real HubProxy has no overload without a Class argument. This one reads the argument type
     * from the generic interfaces of the handler's class.
     */
    public <E> void on(String eventName, SubscriptionHandler1<E> handler) {
        Type type = Object.class;
        for (Type t : handler.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == SubscriptionHandler1.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        add(eventName, handler, type);
    }

    private synchronized void add(String eventName, SubscriptionHandler1<?> handler, Type type) {
        String key = eventName.toLowerCase(Locale.US);
        if (!handlers.containsKey(key)) {
            handlers.put(key, new ArrayList<Object[]>());
        }
        handlers.get(key).add(new Object[]{handler, type});
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.invoke(hubName, method, args);
    }

    @SuppressWarnings("unchecked")
    void dispatch(String method, JsonArray args) {
        List<Object[]> list;
        synchronized (this) {
            list = handlers.get(method.toLowerCase(Locale.US));
            list = list == null ? new ArrayList<Object[]>() : new ArrayList<>(list);
        }
        for (Object[] h : list) {
            Object value = args != null && args.size() > 0 ? HubConnection.GSON.fromJson(args.get(0), (Type) h[1]) : null;
            ((SubscriptionHandler1<Object>) h[0]).run(value);
        }
    }
}
