// Stand-in for the face tracker SDK's tracking state (not obtainable here): the listener the
// camera screen clears on destroy; the stand-in tracker never calls it.
package com.quamelor.camerax.pro.function.main.effect.tracking.face.state;

public final class TrackerState {

    public interface Listener {
    }

    public static Listener listener;

    private TrackerState() {
    }
}
