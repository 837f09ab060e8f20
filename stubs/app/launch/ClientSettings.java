// Stand-in for the client library's client settings.
package app.launch;

public class ClientSettings {
}
