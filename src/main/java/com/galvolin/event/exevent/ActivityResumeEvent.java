/*
 * Carries no data; host code dispatches it to tell handlers the Activity resumed.
 */
package com.galvolin.event.exevent;

public class ActivityResumeEvent {
}
