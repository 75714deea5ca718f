/*
 * Callback contract receiving work changes and work results as two separate notifications.
 */
package app.events;

import app.change.WorkChange;
import app.result.WorkResult;

public interface WorkListener {

    void onWorkChanged(WorkChange change);

    void onWorkResult(WorkResult result);
}
