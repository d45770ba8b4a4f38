// Stand-in for com.facebook.CallbackManager: takes Facebook results from activity results (a sign-in service, not rebuilt).
package com.facebook;

import android.content.Intent;

/**
 * The stand-in login answers its callback directly and opens no screen, so no activity result is
 * ever a Facebook one.
 */
public interface CallbackManager {

    /**
     * Returns whether the result was a Facebook one and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
