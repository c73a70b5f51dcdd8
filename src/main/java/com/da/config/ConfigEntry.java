package com.da.config;

/** One entry of the remote ad config; only passed to the logging helper android.support.v4.media.MathStringHelper.callToString. */
public class ConfigEntry {
}
