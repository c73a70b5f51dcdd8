package http.cache;

import javax.annotation.Nullable;

import okhttp3.a0_2;
import okhttp3.x_2;

/**  Given a request and cached response, this figures out whether to use the network, the cache,
 * or both. */
public final class CacheStrategy {
  /** The request to send on the network, or null if this call doesn't use the network. */
  public final @Nullable x_2 networkRequest;

  /** The cached response to return or validate; or null if this call doesn't use a cache. */
  public final @Nullable a0_2 cacheResponse;

  CacheStrategy(x_2 networkRequest, a0_2 cacheResponse) {
	  this.networkRequest = networkRequest;
	  this.cacheResponse = cacheResponse;
  }

  public static final class Factory {
    final x_2 request;

    /**
     * @param request the outgoing request.
     */
    public Factory(long nowMillis, x_2 request) {
      this.request = request;
    }

    /** Returns a strategy to use before the request is made. */
    public final CacheStrategy compute() {
      CacheStrategy candidate = new CacheStrategy(request, null);

      if (request != null && request.b().a()) {
        return new CacheStrategy(null, null);
      }

      return candidate;
    }
  }
}
