// Stand-in for the client library's deferred action.
package app.launch;

abstract class Action {
    public abstract void run();
}
