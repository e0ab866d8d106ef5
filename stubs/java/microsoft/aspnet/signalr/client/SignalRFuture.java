/* Stand-in for the old SignalR Java client's microsoft.aspnet.signalr.client.SignalRFuture: a future completed by the client, which reports a
   failure to its error callback. */
package microsoft.aspnet.signalr.client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Does not implement java.util.concurrent.Future and lacks the done, onCancelled and cancel
 * members of the real SignalRFuture.
 */
public class SignalRFuture<V> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile V result;
    private volatile Throwable error;
    private ErrorCallback errorCallback;

    public synchronized void setResult(V value) {
        if (done.getCount() > 0) {
            result = value;
            done.countDown();
        }
    }

    public synchronized void triggerError(Throwable e) {
        if (done.getCount() > 0) {
            error = e;
            done.countDown();
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        }
    }

    public synchronized SignalRFuture<V> onError(ErrorCallback callback) {
        errorCallback = callback;
        if (error != null) {
            callback.onError(error);
        }
        return this;
    }

    public V get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }
}
