/*
 * Stand-in for the ad network's configuration: the one placement the app names.
 */
package com.mivorio.dev849576.app970606;

final class AdConfig {

    enum Placement {
        CONTENT
    }
}
