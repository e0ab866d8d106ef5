/* Stand-in for the old SignalR Java client's microsoft.aspnet.signalr.client.LogLevel. */
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical, Information, Verbose
}
