/*
 * Carries no data; host code dispatches it to tell handlers the Activity paused.
 */
package com.galvolin.event.exevent;

public class ActivityPauseEvent {
}
