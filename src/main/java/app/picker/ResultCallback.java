/*
 * Single-method callback that receives a PickResult and is stored on picker activities.
 */
package app.picker;

import model.PickResult;

public interface ResultCallback {
    void onPicked(PickResult pickResult);
}
