/*
 * Stand-in for the Tencent LBS search SDK's HttpResponseListener: statusCode is the HTTP status on
 * success; on failure it is the web service's status, the HTTP status, or 0 when no answer came.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
