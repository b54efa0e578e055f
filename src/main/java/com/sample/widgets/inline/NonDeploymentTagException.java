/*
 * Checked exception marking an inline tag to skip rather than deploy; completeInlineLinks logs it
 * and drops that tag from the map.
 */
package com.sample.widgets.inline;

public class NonDeploymentTagException extends Exception {

	public NonDeploymentTagException() {
		super();
	}

	public NonDeploymentTagException(String message) {
		super(message);
	}

	public NonDeploymentTagException(String message, Throwable cause) {
		super(message, cause);
	}

	public NonDeploymentTagException(Throwable cause) {
		super(cause);
	}

}
