/*
 * Stand-in for the video-clip module's clip frame (com.videoclip, a private library not in this
 * tree and not served by any repository): only the state field the launcher's listener reads.
 */
package com.videoclip;

public class ClipContainer {
    public static int currentState;
}
