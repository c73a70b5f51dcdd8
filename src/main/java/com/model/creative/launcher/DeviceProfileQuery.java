/*
 * Holds one result value together with the width and height it belongs to, stored as a PointF.
 */
package com.model.creative.launcher;

import android.graphics.PointF;

final class DeviceProfileQuery {
    float value;
    PointF dimens;

    DeviceProfileQuery(float width, float height, float result) {
        this.value = result;
        this.dimens = new PointF(width, height);
    }
}
