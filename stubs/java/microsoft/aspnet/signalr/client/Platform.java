/* Stand-in for the old SignalR Java client's microsoft.aspnet.signalr.client.Platform: holds the loaded platform component. */
package microsoft.aspnet.signalr.client;

public class Platform {
    private static PlatformComponent component;

    public static synchronized void loadPlatformComponent(PlatformComponent platformComponent) {
        // The component is only stored here, while the real Platform uses the loaded component to
        // create its HTTP connections.
        component = platformComponent;
    }
}
