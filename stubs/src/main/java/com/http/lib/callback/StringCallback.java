// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only.
package com.http.lib.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * A callback that receives the response body as text.
 */
public class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(Response response) throws IOException {
        return response.body().string();
    }
}
