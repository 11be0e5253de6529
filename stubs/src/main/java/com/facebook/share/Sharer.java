// Stand-in for the Facebook SDK's Sharer (com.facebook.share), not the real library: only its
// Result type is used, and the project never reads it.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
