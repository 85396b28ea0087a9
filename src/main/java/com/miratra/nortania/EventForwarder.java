/*
 * Copies each changed value from a value-change event onto one fixed ValueTarget and does nothing
 * when a change completes.
 */
package com.miratra.nortania;

import nortania.ValueChangeEvent;
import nortania.ValueChangeListener;
import nortania.ValueTarget;

class EventForwarder implements ValueChangeListener {
    final ValueTarget target;

    EventForwarder(Application app, ValueTarget target) {
        this.target = target;
    }

    @Override
    public void valueChanged(ValueChangeEvent event) {
        this.target.setValue(event.getValue());
    }

    /**
     * Nothing to do here, since each value was already pushed to the target as its change arrived.
     */
    @Override
    public void valueChangeCompleted(ValueChangeEvent event) {
    }
}
