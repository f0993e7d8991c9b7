/*
 * Turns a redirect response into a follow-up for the same request by rewriting the
 * NetworkRequest2's target from the response headers.
 */
package com.tappx.ads;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public abstract class RedirectResolver {
  /**
   * Returns the same request with operationName set to the Location value resolved against the
   * request URL, so a relative "b" against a URL ending in "/ads/a" gives one ending in "/ads/b".
   * Returns null for other request types, a missing Location, a blank value or a malformed URL.
   */
  public static BaseRequest resolveRedirect(BaseRequest request, List headers) {
    if (!(request instanceof NetworkRequest2)) {
      return null;
    } else {
      NetworkRequest2 networkRequest = (NetworkRequest2)request;
      Iterator iterator = headers.iterator();

      while(iterator.hasNext()) {
        Header header;
        if ((header = (Header)iterator.next()).getName().equalsIgnoreCase("Location")) {
          try {
            String location;
            if ((location = header.getValue()) != null && !location.trim().isEmpty()) {
              networkRequest.operationName = new URL(new URL(request.getRequestUrl()), location).toString();
              return request;
            }
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }

          // only the first Location header is considered
          break;
        }
      }

      return null;
    }
  }
}
