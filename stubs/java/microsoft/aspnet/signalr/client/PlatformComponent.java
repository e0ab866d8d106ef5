/* Stand-in for the old SignalR Java client's microsoft.aspnet.signalr.client.PlatformComponent (HTTP here is HttpURLConnection). */
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
