/* Stand-in for the old SignalR Java client's microsoft.aspnet.signalr.client.Logger. */
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
