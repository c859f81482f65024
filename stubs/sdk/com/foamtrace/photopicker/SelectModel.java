/*
 * Stands in for the photo picker library (com.foamtrace.photopicker), which no registry serves:
 * the choice of single or multiple selection. The app uses only MULTI.
 */
package com.foamtrace.photopicker;

public enum SelectModel {
    MULTI
}
