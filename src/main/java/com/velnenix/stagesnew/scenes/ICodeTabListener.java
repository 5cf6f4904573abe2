/*
 * Two callbacks with no arguments or result; each stage decides what the events do.
 */
package com.velnenix.stagesnew.scenes;

/**
 * A stage with a CodeTab: told when the key card slot is tapped and when the code is entered.
 */
public interface ICodeTabListener {

	void onKeyCardInsert();

	void onCodeVerified();
}
