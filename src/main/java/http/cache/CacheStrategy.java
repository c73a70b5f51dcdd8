package http.cache;

import javax.annotation.Nullable;

import okhttp3.Response;
import okhttp3.Request;

/**  Given a request and cached response, this figures out whether to use the network, the cache,
 * or both. */
public final class CacheStrategy {
  /** The request to send on the network, or null if this call doesn't use the network. */
  public final @Nullable Request networkRequest;

  /** The cached response to return or validate; or null if this call doesn't use a cache. */
  public final @Nullable Response cacheResponse;

  CacheStrategy(Request networkRequest, Response cacheResponse) {
	  this.networkRequest = networkRequest;
	  this.cacheResponse = cacheResponse;
  }

  public static final class Factory {
    final Request request;

    /**
     * @param request the outgoing request.
     */
    public Factory(long nowMillis, Request request) {
      this.request = request;
    }

    /** Returns a strategy to use before the request is made. */
    public final CacheStrategy compute() {
      CacheStrategy candidate = new CacheStrategy(request, null);

      if (request != null && request.cacheControl().onlyIfCached()) {
        return new CacheStrategy(null, null);
      }

      return candidate;
    }
  }
}
