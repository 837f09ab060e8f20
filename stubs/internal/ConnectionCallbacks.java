// Stand-in for the client library's connection callbacks.
package internal;

public interface ConnectionCallbacks {
}
