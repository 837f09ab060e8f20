// Stand-in for the client library's connection failure listener.
package internal;

public interface ConnectionFailedListener {
}
