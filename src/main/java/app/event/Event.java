package app.event;

/**
 * Marks a type as an event.
 */
public interface Event {
}
