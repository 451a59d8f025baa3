package com.studio.ads.models;

/** State of the splash countdown that waits for an app-open ad. */
public enum CountingState {
    NONE, COUNTING, COUNT_FINISHED
}
