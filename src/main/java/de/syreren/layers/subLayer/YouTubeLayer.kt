/*
 * Describes a YouTube layer whose playback settings are read from JSON, and which can be copied,
 * merged over and compared by value. Copy builds an instance through the private constructor and
 * the base copy, then assigns the three settings. Merge copies this layer, runs the base merge,
 * and then takes every setting that is non-null on the other YouTubeLayer. Equality and the hash
 * both include the base class result, so two layers match only when the inherited state and all
 * three settings match.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.enums.ReplayMode

class YouTubeLayer : Layer {

    var autoplay: Boolean? = null
    var replayMode: ReplayMode? = null
    var hasPlaybackControls: Boolean? = null

    constructor(json: JSON) : super(json) {
        autoplay = json.getBoolean("autoplay")
        replayMode = json.getReplayMode("replayMode")
        hasPlaybackControls = json.getBoolean("hasPlaybackControls")
    }

    private constructor() : super()

    override fun copy(): YouTubeLayer {
        val result = YouTubeLayer()

        super.copy(result)

        result.autoplay = autoplay
        result.replayMode = replayMode
        result.hasPlaybackControls = hasPlaybackControls

        return result
    }

    override fun merge(other: Layer): YouTubeLayer {
        val result: YouTubeLayer = copy()
        super.merge(result, other)

        // A layer of another type contributes only its base fields. A null setting is skipped, so
        // other.autoplay being null keeps this layer's autoplay.
        if (other is YouTubeLayer) {
            val youTubeLayer: YouTubeLayer = other

            if (youTubeLayer.autoplay != null) {
                result.autoplay = youTubeLayer.autoplay
            }
            if (youTubeLayer.replayMode != null) {
                result.replayMode = youTubeLayer.replayMode
            }
            if (youTubeLayer.hasPlaybackControls != null) {
                result.hasPlaybackControls = youTubeLayer.hasPlaybackControls
            }
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of any other class is never equal to
        // this one.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as YouTubeLayer

        if (autoplay != other.autoplay) return false
        if (replayMode != other.replayMode) return false
        if (hasPlaybackControls != other.hasPlaybackControls) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (autoplay?.hashCode() ?: 0)
        result = 31 * result + (replayMode?.hashCode() ?: 0)
        result = 31 * result + (hasPlaybackControls?.hashCode() ?: 0)
        return result
    }
}
