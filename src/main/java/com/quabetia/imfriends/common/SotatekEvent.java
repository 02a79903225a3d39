/*
 * Mutable event carrying a Command and an optional payload. The payload stays null with the
 * one-argument constructor, and receivers cast it according to the command.
 */
package com.quabetia.imfriends.common;

public class SotatekEvent {

	private Command _command;
	private Object _data;

	public SotatekEvent(Command command) {
		this._command = command;
	}

	public SotatekEvent(Command command, Object data) {
		this._command = command;
		this._data = data;
	}

	public Command getCommand() {
		return _command;
	}

	public void setCommand(Command command) {
		this._command = command;
	}

	public Object getData() {
		return _data;
	}

	public void setData(Object data) {
		this._data = data;
	}
}
