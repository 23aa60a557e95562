/*
 * Holds one node of a content tree: its text fields and preview data, its children as an ordered
 * list, as named nodes and as string-keyed sub-node strings, plus extras, style and events. A node
 * is built either from JSON, with the source object kept in orig, or from one of several short
 * constructors used in code. toNodeWithoutChildren and equalsWithIncompleteChildren let a node be
 * copied or compared without its children's full content. isComplete takes part in every equality
 * check.
 */
package de.syreren

import de.syreren.enums.AFViewType
import de.syreren.enums.PreviewType

class AFNode {

    var title: String = ""

    var url: String = ""

    var trackingKey: String? = ""

    var viewType: AFViewType = AFViewType.layered

    var tags: String? = ""

    var previewType: PreviewType? = PreviewType.image

    var preview: String? = ""

    @ParcelClass(arg = JSON::class)
    var previewData: JSON? = JSON("{}")

    var content: String? = ""

    @ParcelClass(arg = String::class)
    var subNodes: Map<String,String> = emptyMap()

    @ParcelClass(arg = AFNode::class)
    var namedNodes: Map<String,AFNode> = emptyMap()

    @ParcelClass(arg = AFNode::class)
    var nodes: List<AFNode> = emptyList()

    @ParcelClass(arg = AFExtras::class)
    var extras: AFExtras = AFExtras()

    @ParcelClass(arg = AFStyle::class)
    var style: AFStyle = AFStyle()


    @ParcelClass(arg = AFEvent::class)
    var events: List<AFEvent> = emptyList()

    var orig: JSON? = null

    var isComplete: Boolean = false

    /**
     * Unlike the field defaults of "", keys missing from the JSON leave trackingKey, tags,
     * previewType, preview, previewData and content null. When absent, title and url fall back to
     * "", viewType to layered and isComplete to false.
     */
    constructor(json: JSON) {
        // orig is kept as read, but equals and hashCode leave it out.
        orig = json
        title = json.getString("title") ?: ""
        url = json.getString("url") ?: ""
        trackingKey = json.getString("trackingKey")
        viewType = json.getAFViewType() ?: AFViewType.layered
        isComplete = json.getBoolean("isComplete") ?: false
        tags = json.getString("tags")

        previewType = json.getAFPreviewType("previewType")
        preview = json.getString("preview")
        previewData = json.getJSON("previewData")

        content = json.getString("content")
        subNodes = json.getMapStringString("subNodes") ?: emptyMap()
        namedNodes = json.getMapStringAFNode("namedNodes") ?: emptyMap()

        nodes = json.getListAFNode()

        extras = json.getAFExtras()
        style = json.getAFStyle()

        events = json.getEvents("events")
    }

    /**
     * Nodes built from content are marked complete; the url-only constructor below leaves
     * isComplete false.
     */
    constructor(type: AFViewType, content: String) {
        this.viewType = type
        this.content = content
        this.isComplete = true
    }
    /**
     * The delegated constructor runs first, so the default AFExtras it leaves in place is the
     * object whose base URL is set here.
     */
    constructor(type: AFViewType, content: String, extra: String): this(type, content) {
        extras.webViewBaseUrl = extra
    }
    constructor(url: String) {
        this.url = url
    }
    /**
     * The view type is always layered, and the layout name is passed to the node's default style.
     */
    constructor(content: String, layoutName: String): this(AFViewType.layered, content) {
        style.setLayout(layoutName)
    }

    /**
     * Copies the header fields into a new node with empty content, no children and isComplete
     * false. Style, events, extras and previewData are the same objects as in this node, so a
     * change made through either node shows in both. trackingKey, tags, previewType and preview
     * take the new node's defaults.
     */
    fun toNodeWithoutChildren(): AFNode {
        val node: AFNode = AFNode(this.viewType, "")
        node.isComplete = false
        node.title = this.title
        node.url = this.url
        node.style = this.style
        node.events = this.events
        node.extras = this.extras
        node.previewData = this.previewData

        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AFNode

        if (isComplete != other.isComplete) return false
        if (title != other.title) return false
        if (url != other.url) return false
        if (trackingKey != other.trackingKey) return false
        if (viewType != other.viewType) return false
        if (tags != other.tags) return false
        if (previewType != other.previewType) return false
        if (preview != other.preview) return false
        if (previewData != other.previewData) return false
        if (content != other.content) return false
        if (subNodes != other.subNodes) return false
        if (namedNodes != other.namedNodes) return false
        if (nodes != other.nodes) return false
        if (extras != other.extras) return false
        if (style != other.style) return false
        if (events != other.events) return false

        return true
    }

    /**
     * Makes the same checks as equals except for children, which match when both lists have the
     * same length and the same url at each index. For example, two nodes whose only child has url
     * "a" match even if one child is complete and the other is not.
     */
    fun equalsWithIncompleteChildren(afNode: AFNode): Boolean {
        if (isComplete != afNode.isComplete) return false
        if (title != afNode.title) return false
        if (url != afNode.url) return false
        if (trackingKey != afNode.trackingKey) return false
        if (viewType != afNode.viewType) return false
        if (tags != afNode.tags) return false
        if (previewType != afNode.previewType) return false
        if (preview != afNode.preview) return false
        if (previewData != afNode.previewData) return false
        if (content != afNode.content) return false
        if (subNodes != afNode.subNodes) return false
        if (namedNodes != afNode.namedNodes) return false
        if (extras != afNode.extras) return false
        if (style != afNode.style) return false
        if (events != afNode.events) return false

        if (nodes.size != afNode.nodes.size) return false
        for (i in nodes.indices) {
            if (nodes[i].url != afNode.nodes[i].url) return false
        }

        return true
    }

    /**
     * Covers every field that equals compares, with orig excluded. Children are hashed by their
     * full content, so two nodes that pass equalsWithIncompleteChildren can still hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (trackingKey?.hashCode() ?: 0)
        result = 31 * result + viewType.hashCode()
        result = 31 * result + (if (isComplete) 1 else 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (previewType?.hashCode() ?: 0)
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + (previewData?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + subNodes.hashCode()
        result = 31 * result + namedNodes.hashCode()
        result = 31 * result + nodes.hashCode()
        result = 31 * result + extras.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + events.hashCode()
        return result
    }

    companion object {
        /**
         * A null node gives an empty title.
         */
        fun getTitle(node: AFNode?): String = node?.title ?: ""
    }
}
