// Stand-in for the client library's connection callbacks.
package apisupport;

public interface ConnectionCallbacks {
    /**
     * Takes no Bundle here; the library's onConnected takes one, and its callbacks also have
     * onConnectionSuspended.
     */
    void onConnected();
}
