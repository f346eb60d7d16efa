/*
 * Round-trips a two-element ActorList through Java serialization in memory and expects an equal
 * list back.
 */
package com.fennorix.engine.addin.scene.actor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ActorListTest {
	@Test
	void aSerializedListReadsBackItsElements() throws Exception {
		ActorList<String> list = new ActorList<String>(2);
		list.add("a");
		list.add("b");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream in try-with-resources flushes it before toByteArray reads the bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(list);
		}
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(list, read);
	}
}
