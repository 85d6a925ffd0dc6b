/*
 * Validation outcomes: one NULL_ value per field, and INFO_RIGHT.
 */
package com.solrono.sdk.measureoperationapi;

public enum ValidateErrorType {
    NULL_ID,
    NULL_NAME,
    NULL_SEX,
    NULL_AGE,
    NULL_HEIGHT,
    NULL_WEIGHT,
    NULL_THIRD_USER_ID,
    INFO_RIGHT
}
