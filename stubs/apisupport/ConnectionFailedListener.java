// Stand-in for the client library's connection failure listener.
package apisupport;

import signature.ConnectionResult;

public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
