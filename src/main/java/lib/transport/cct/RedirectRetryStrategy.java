/*
 * Retry rule for the CCT transport backend. When a response carries a redirect URL, it logs that
 * URL and returns the request rebuilt with it through withUrl. Otherwise it returns null, and no
 * follow-up request is built.
 */
package lib.transport.cct;

import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

import java.net.URL;

public final class RedirectRetryStrategy implements RetryStrategy {
  public static final RedirectRetryStrategy instance = new RedirectRetryStrategy();

  @Override
  public final Object shouldRetry(Object httpRequest, Object httpResponse) {
    CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) httpRequest;
    CctTransportBackend.HttpResponse response = (CctTransportBackend.HttpResponse) httpResponse;

    URL redirectUrl = response.redirectUrl;
    if (redirectUrl != null) {
      Logging.d("CctTransportBackend", "Following redirect to: %s", redirectUrl);
      return request.withUrl(response.redirectUrl);
    }

    return null;
  }
}
