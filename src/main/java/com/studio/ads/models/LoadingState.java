package com.studio.ads.models;

/** State of one ad request. */
public enum LoadingState {
    NONE, LOADING, FINISHED
}
