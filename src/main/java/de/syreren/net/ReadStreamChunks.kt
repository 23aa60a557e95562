package de.syreren.net

import java.io.InputStream
import kotlin.jvm.internal.Ref

// Reads the stream into the complete buffer and reports progress after each chunk
private suspend fun NetworkManager.readStreamChunks(
	read: Ref.IntRef,
	size: Ref.ObjectRef<Int>,
	callback: Ref.ObjectRef<NetworkManager.DataCallback>,
	stream: Ref.ObjectRef<InputStream>,
	buffer: Ref.ObjectRef<ByteArray>,
	complete: Ref.ObjectRef<ByteArray>,
	sizeFloat: Ref.FloatRef
) {
	// Stops once size bytes are copied, on cancel or at the end of the stream; in the latter two cases
	// complete is filled only up to read.
	while (read.element < size.element) {
		if (callback.element.isCancelled) break
		val count = stream.element.read(buffer.element)
		if (count < 0) break
		System.arraycopy(buffer.element, 0, complete.element, read.element, count)
		read.element += count
		// Fraction of the total, e.g. 512 of 2048 bytes reports 0.25.
		callback.element.progress(read.element.toFloat()/sizeFloat.element)
	}
}
