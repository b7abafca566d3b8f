/*
 * Stand-in for the Vungle SDK's EventListener (an ad service, not rebuilt): what VunglePub reports
 * about its ad.
 */
package com.vungle.publisher;

public interface EventListener {
    /** The ad became playable (or not). */
    void onAdPlayableChanged(boolean playable);

    /** The ad closed; completed tells whether it was played to its end. */
    void onAdEnd(boolean completed);
}
