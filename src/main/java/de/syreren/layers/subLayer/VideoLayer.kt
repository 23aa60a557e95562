/*
 * Holds the video playback settings of a layer, read from a JSON object after the base Layer reads
 * its shared fields. It follows the same pattern as the other layer types: null means "not given",
 * and merge overlays the non-null settings of another VideoLayer onto a copy of this one. equals
 * and hashCode cover the same six properties plus the base state.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.enums.ReplayMode

class VideoLayer : Layer {
    var autoplay: Boolean? = null
    var replayMode: ReplayMode? = null
    var hasPlaybackControls: Boolean? = null
    var isLiveStream: Boolean? = null
    var onStateChanged: String? = null
    var requireCache: Boolean? = null

    constructor(json: JSON) : super(json) {
        this.autoplay = json.getBoolean("autoplay")
        this.replayMode = json.getReplayMode("replayMode")
        this.hasPlaybackControls = json.getBoolean("hasPlaybackControls")
        this.isLiveStream = json.getBoolean("isLiveStream")
        this.onStateChanged = json.getString("onStateChanged")
        this.requireCache = json.getBoolean("requireCache")

    }

    /**
     * Used only by copy. With no primary constructor, it implicitly calls the base class's
     * no-argument constructor.
     */
    private constructor()

    override fun copy(): VideoLayer {
        val videoCopy = VideoLayer()
        // Base-class fields are transferred before the video fields are assigned.
        super.copy(videoCopy)

        videoCopy.autoplay = this.autoplay
        videoCopy.replayMode = this.replayMode
        videoCopy.hasPlaybackControls = this.hasPlaybackControls
        videoCopy.isLiveStream = this.isLiveStream
        videoCopy.onStateChanged = this.onStateChanged
        videoCopy.requireCache = this.requireCache
        return videoCopy
    }

    /**
     * The result starts as a copy, so this layer and other stay unchanged. Base fields are merged
     * first. Video fields are overridden only by non-null values, and only when other is a
     * VideoLayer. A null autoplay in other keeps this layer's value.
     */
    override fun merge(other: Layer): VideoLayer {
        val result = copy()
        super.merge(result, other)
        if (other is VideoLayer) {
            other.autoplay?.let { result.autoplay = it }
            other.replayMode?.let { result.replayMode = it }
            other.hasPlaybackControls?.let { result.hasPlaybackControls = it }
            other.isLiveStream?.let { result.isLiveStream = it }
            other.onStateChanged?.let { result.onStateChanged = it }
            other.requireCache?.let { result.requireCache = it }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null, other?.javaClass is null, so the comparison fails and false is
        // returned.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as VideoLayer

        if (autoplay != other.autoplay) return false
        if (replayMode != other.replayMode) return false
        if (hasPlaybackControls != other.hasPlaybackControls) return false
        if (isLiveStream != other.isLiveStream) return false
        if (onStateChanged != other.onStateChanged) return false
        if (requireCache != other.requireCache) return false

        return true
    }

    /**
     * Combines the base hash with each video field in turn (31 * result + field hash, 0 for null),
     * over the same fields equals checks.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (autoplay?.hashCode() ?: 0)
        result = 31 * result + (replayMode?.hashCode() ?: 0)
        result = 31 * result + (hasPlaybackControls?.hashCode() ?: 0)
        result = 31 * result + (isLiveStream?.hashCode() ?: 0)
        result = 31 * result + (onStateChanged?.hashCode() ?: 0)
        result = 31 * result + (requireCache?.hashCode() ?: 0)
        return result
    }


}
