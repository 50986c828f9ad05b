/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.client.events;

import com.pos.pospayinterface.IPosPayEvent;

public class PosPayEvent implements IPosPayEvent {
    private final int eventId;
    private final String description;

    public PosPayEvent(int eventId, String description) {
        this.eventId = eventId;
        this.description = description;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventDescription() {
        return description;
    }

    @Override
    public String toString() {
        return eventId + "}" + description;
    }
}
