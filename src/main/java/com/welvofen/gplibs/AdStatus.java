package com.welvofen.gplibs;

/**
 * Life of an ad slot and of its manager: NONE, LOADING, READY, APPEAR (on screen), then DISAPPEAR
 * once closed.
 */
public enum AdStatus {
    NONE, LOADING, READY, APPEAR, DISAPPEAR
}
