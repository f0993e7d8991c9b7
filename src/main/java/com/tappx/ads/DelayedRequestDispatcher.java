/*
 * Sends NetworkRequest3 items either at once or after a delay. Delayed requests wait as tasks in
 * DelayedRequestQueue, keyed by request so they can be cancelled, and the constructor registers
 * this dispatcher as the queue's callback. Immediate requests are wrapped in NetworkRequest2 and
 * added to the RequestDispatcher.
 */
package com.tappx.ads;

import android.content.Context;

public final class DelayedRequestDispatcher implements SettingsStore {
  private final DelayedRequestQueue requestQueue;
  private final RequestDispatcher dispatcher;

  public DelayedRequestDispatcher(Context context) {
    this(DispatcherProvider.get(context), new DelayedRequestQueue());
  }

  private boolean isHttpUrl(String url) {
    // This is a prefix check only, so both http and https pass, and a null url gives false.
    return url != null && url.startsWith("http");
  }

  public DelayedRequestDispatcher(RequestDispatcher dispatcher, DelayedRequestQueue requestQueue) {
    this.requestQueue = requestQueue;
    this.dispatcher = dispatcher;
    requestQueue.callback = this;
  }

  @Override
  public void scheduleRequest(NetworkRequest3 request, int delay) {
    DelayedRequestQueue queue = this.requestQueue;
    DelayedRequestTask task = new DelayedRequestTask(26, queue, request);
    // The task is recorded before posting so cancelRequest can find it; the delay is in
    // milliseconds.
    queue.pendingTasks.put(request, task);
    queue.handler.postDelayed(task, delay);
  }

  @Override
  public void cancelRequest(NetworkRequest3 request) {
    DelayedRequestQueue queue = this.requestQueue;
    // When no delayed task is recorded for the request, cancellation is passed to the dispatcher
    // instead.
    Runnable task = (Runnable)queue.pendingTasks.remove(request);
    if (task == null) {
      this.dispatcher.cancel(request);
      return;
    }

    queue.handler.removeCallbacks(task);
  }

  @Override
  public void send(NetworkRequest3 request) {
    // For example, a url that starts with "ftp" or is null is never sent, and its error listener,
    // if any, gets PARSE_ERROR.
    if (!isHttpUrl(request.getUrl())) {
      NetworkResponse.ErrorListener errorListener;
      if ((errorListener = request.getErrorListener()) != null) {
        errorListener.onErrorResponse(new ApiException2(ApiException2.ErrorType.PARSE_ERROR));
      }
    } else {
      BaseRequest networkRequest = new NetworkRequest2(request);
      networkRequest.setOriginalRequest(request);
      this.dispatcher.add(networkRequest);
    }
  }
}
