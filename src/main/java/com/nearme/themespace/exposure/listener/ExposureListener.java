package com.nearme.themespace.exposure.listener;

import com.nearme.themespace.exposure.ExposureData;

import java.util.List;

/**
 * Gives the exposures of what a list shows besides its cards (rows of its own kind, a header),
 * each time the list's exposures are collected.
 */
public interface ExposureListener {

    /** Null when there is nothing besides the cards. */
    List<ExposureData> getExtraExposures();
}
