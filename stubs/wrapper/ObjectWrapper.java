// Stand-in for the client library's object wrapper: it holds one object.
package wrapper;

public final class ObjectWrapper {
    final Object object;

    ObjectWrapper(Object object) {
        this.object = object;
    }
}
