/*
 * Holds one shared, changeable default string value, which starts as "none".
 */
package app.analytics;

public abstract class EventDefaults {
    public static String defaultValue = "none";
}
