package com.google.firebase.encoders;

import java.io.IOException;

/**
 * Used for writing object's fields
 */
public interface b_2 {

	/**
	 * Write an object field
	 */
	b_2 a(ba.b_2 field, Object value) throws IOException;

	/**
	 * Write an object field of a long type
	 */
	b_2 c(ba.b_2 field, long value) throws IOException;

	/**
	 * Write an object field of an integer type
	 */
	b_2 e(ba.b_2 field, int value) throws IOException;

	/**
	 * Write an object field of a boolean type
	 */
	b_2 f(ba.b_2 field, boolean value) throws IOException;
}
