/*
 * Marks tracking events as a kind of Event and adds no members of its own.
 */
package app.tracking;

import app.event.Event;

public interface TrackingEvent extends Event {
}
