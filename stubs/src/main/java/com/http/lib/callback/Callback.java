// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only.
package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request's events. onSuccessAsync runs on the worker thread that made the request;
 * every other method runs on the main thread. Order: onStart, then onSuccessAsync and onSuccess,
 * or onError, then onFinish. switchLines tells of a move to another host of the list.
 */
public abstract class Callback<T> {

    public void onStart() {
    }

    public void onSuccessAsync(Request request, T result) {
    }

    public void onSuccess(Request request, T result) {
    }

    public void onError(Request request, HttpException e) {
    }

    public void onFinish() {
    }

    public void switchLines(List<String> nodes, SwitchState state) {
    }

    /** Reads the body of a 2xx response, on the worker thread. */
    public abstract T convertResponse(Response response) throws IOException;
}
