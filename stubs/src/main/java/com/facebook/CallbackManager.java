// Stand-in for the Facebook SDK's CallbackManager (com.facebook), not the real library: no Facebook
// screen is ever started for a result here, so no activity result is ever one of its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
