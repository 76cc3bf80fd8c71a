/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.obvono.lib.exception;

public class GzException extends Exception {
	public GzException(String message){
		super(message);
	}
}
