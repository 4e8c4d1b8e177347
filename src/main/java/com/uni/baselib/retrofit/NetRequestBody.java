/*
 * Wraps a string as an OkHttp request body with the application/json media type.
 */
package com.uni.baselib.retrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetRequestBody {
  public static RequestBody setPostBody(String body) {
    MediaType JSON = MediaType.parse("application/json");
    return RequestBody.create(JSON, body);
  }
}
