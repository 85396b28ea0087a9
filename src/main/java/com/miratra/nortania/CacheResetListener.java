/*
 * On each reset notification, sets the owning application's cache field to null, dropping the
 * cache it held.
 */
package com.miratra.nortania;

import nortania.ResetListener;

class CacheResetListener implements ResetListener {
    final Application owner;

    CacheResetListener(Application owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        this.owner.cache = null;
    }
}
