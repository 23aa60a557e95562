/*
 * Holds one chat message, with the constructor's nullable date, body, fromMe and isSystem replaced
 * by 0, an empty string or false when null. equals and hashCode use date, channel, fromMe, body,
 * isSystem, counterpart, type and id but leave out image and isMessageAction, so two messages that
 * differ only in those fields count as equal.
 */
package de.syreren.chat

class ChatMessage
(date: Long?, channel: String?, fromMe: Boolean?, body: String?, isSystem: Boolean?, counterpart: String?, type: String?, id: String?, image: String?) {
  var channel: String? = null
  var counterpart: String? = null
  var type: String? = null
  var id: String? = null
  var image: String? = null
  var body = ""
  var date: Long = 0
  var fromMe: Boolean = false
  // The constructor never sets this flag, so it stays false until it is assigned.
  var isMessageAction: Boolean = false
  var isSystem: Boolean = false

  init {
    this.channel = channel
    this.counterpart = counterpart
    this.type = type
    this.id = id
    this.image = image
    this.body = ""
    this.date = date ?: 0
    this.fromMe = fromMe ?: false
    this.body = body ?: ""
    this.isSystem = isSystem ?: false
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes means an instance of a subclass never equals a plain ChatMessage.
    if (other == null || javaClass != other.javaClass) return false

    val message = other as ChatMessage?

    if (date != message!!.date) return false
    if (if (channel != null) channel != message.channel else message.channel != null) return false
    if (if (fromMe != null) fromMe != message.fromMe else message.fromMe != null) return false
    if (if (body != null) body != message.body else message.body != null) return false
    if (if (isSystem != null) isSystem != message.isSystem else message.isSystem != null) return false
    if (if (counterpart != null) counterpart != message.counterpart else message.counterpart != null) return false
    if (if (type != null) type != message.type else message.type != null) return false
    return if (id != null) id == message.id else message.id == null
  }

  override fun hashCode(): Int {
    // The 64-bit date is folded into an Int by XORing its high half into its low half: date
    // 0x100000002 gives 0x100000003, whose low 32 bits are 3. Each following field is then mixed
    // in with the factor 31, and a null field adds 0.
    var result = (date xor date.ushr(32)).toInt()
    result = 31 * result + if (channel != null) channel!!.hashCode() else 0
    result = 31 * result + if (fromMe != null) fromMe!!.hashCode() else 0
    result = 31 * result + if (body != null) body!!.hashCode() else 0
    result = 31 * result + if (isSystem != null) isSystem!!.hashCode() else 0
    result = 31 * result + if (counterpart != null) counterpart!!.hashCode() else 0
    result = 31 * result + if (type != null) type!!.hashCode() else 0
    result = 31 * result + if (id != null) id!!.hashCode() else 0
    return result
  }
}
