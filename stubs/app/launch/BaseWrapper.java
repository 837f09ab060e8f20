// Stand-in for the client library's base of certificate sources.
package app.launch;

import common.CertificateSource;

public abstract class BaseWrapper implements CertificateSource {
}
