// Stand-in for the CMS host: what a saved property page reports to the window that opened it.
package com.garderen.as.ui.common.property.events;

public class SubmitEvent {
	private final Object baseObject;
	private final String objectId;
	private final String commandId;
	private final boolean isNewObject;
	private final String jsName;
	private final String jsArgs;
	private final String mask;

	public SubmitEvent(Object baseObject, String objectId, String commandId, boolean isNewObject, String jsName,
			String jsArgs, String mask) {
		this.baseObject = baseObject;
		this.objectId = objectId;
		this.commandId = commandId;
		this.isNewObject = isNewObject;
		this.jsName = jsName;
		this.jsArgs = jsArgs;
		this.mask = mask;
	}

	public Object getBaseObject() {
		return baseObject;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getCommandId() {
		return commandId;
	}

	public boolean isNewObject() {
		return isNewObject;
	}

	public String getJSName() {
		return jsName;
	}

	public String getJSArgs() {
		return jsArgs;
	}

	public String getMask() {
		return mask;
	}
}
