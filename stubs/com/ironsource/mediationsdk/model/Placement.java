/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: init completes, an interstitial load fails and a show fails; the
 * interstitial listener hears both failures.
 */
package com.ironsource.mediationsdk.model;

/** A rewarded or offerwall placement; the stand-in never makes one, as it fills no ad. */
public class Placement {
}
