/*
 * Round-trips Serializable objects through memory: serialize writes one object with an
 * ObjectOutputStream, and deserialize reads one back and casts it to Serializable.
 */
package jc.lib.io.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Java serialization to and from byte arrays. */
public class JcUSerializable {

	public static byte[] serialize(final Serializable pObject) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(pObject);
		}
		// The bytes are read only after try-with-resources has closed the object stream, which
		// flushes its buffered data into bos.
		return bos.toByteArray();
	}

	public static Serializable deserialize(final byte[] pBytes) throws IOException, ClassNotFoundException {
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(pBytes))) {
			return (Serializable) ois.readObject();
		}
	}
}
