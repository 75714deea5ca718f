package app.change;

/**
 * A change to a work, as WorkListener receives it.
 */
public class WorkChange {
}
