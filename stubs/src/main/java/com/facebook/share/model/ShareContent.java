// Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model), not the real library:
// the common type of what a ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
