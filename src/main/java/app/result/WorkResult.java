package app.result;

/**
 * The result of a work, as WorkListener receives it.
 */
public class WorkResult {
}
