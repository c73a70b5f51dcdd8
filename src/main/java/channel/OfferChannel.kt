/*
 * A send channel that reports its buffer as never full and always empty, so an offer is never
 * refused for lack of space. Each element either goes straight to a waiting receiver or is queued
 * as a buffered send. On close, completeResumeSend hands queued elements to onUndeliveredElement
 * and resumes the other waiting sends with the close.
 */
package channel

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

class OfferChannel<E>(
        onUndeliveredElement: ((E) -> Unit)?
) : AbstractSendChannel<E>(onUndeliveredElement) {

    override val isBufferAlwaysFull: Boolean
        get() = false

    override val isBufferFull: Boolean
        get() = false

    override val isBufferAlwaysEmpty: Boolean get() = true

    override val isBufferEmpty: Boolean get() = true

    override fun offerInternal(element: E): Any {
        // Loops until the element is delivered, queued or found closed; a null from sendBuffered
        // means it was queued.
        while (true) {
            val result = super.offerInternal(element)
            if (result === OFFER_SUCCESS) return OFFER_SUCCESS
            if (result !== OFFER_FAILED) {
                // Apart from success and failure, only a Closed marker is accepted; any other
                // result stops with IllegalStateException.
                if (result !is Closed<*>) error("Invalid offerInternal result $result")
                return result
            }
            // no receiver took the element directly, so buffer it
            val sendResult = sendBuffered(element) ?: return OFFER_SUCCESS
            if (sendResult is Closed<*>) return sendResult
            // otherwise a receiver showed up meanwhile, so try again
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun completeResumeSend(element: Any?, closed: Closed<*>) {
        var cause: UndeliveredElementException? = null
        if (element != null) {
            val onUndeliveredElement = onUndeliveredElement
            when (element) {
                is ArrayList<*> -> {
                    // Entries are visited from the last index to the first. Buffered ones report
                    // their element, and other sends are resumed as closed.
                    for (i in element.indices.reversed()) {
                        val send = element[i] as Send
                        if (send is ChannelBase.BufferedSend<*>) {
                            // buffered elements are handed back, later failures are chained to the first one
                            cause = onUndeliveredElement?.callUndeliveredElementCatchingException(send.element as E, cause)
                        } else {
                            send.resumeSendClosed(closed)
                        }
                    }
                }
                else -> {
                    val send = element as Send
                    if (send is ChannelBase.BufferedSend<*>) {
                        if (onUndeliveredElement != null) {
                            cause = onUndeliveredElement.callUndeliveredElementCatchingException(send.element as E, null)
                        }
                    } else {
                        send.resumeSendClosed(closed)
                    }
                }
            }

        }
        // Handler exceptions are collected and thrown only after every entry is processed, so one
        // failing handler does not skip the rest.
        cause?.let { throw it }
    }
}
