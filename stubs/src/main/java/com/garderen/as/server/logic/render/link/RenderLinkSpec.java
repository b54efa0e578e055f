// Stand-in for the CMS host: the render link spec the templating driver hands to a link printer.
package com.garderen.as.server.logic.render.link;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.Channel;

import java.util.ArrayList;
import java.util.List;

public class RenderLinkSpec implements IRenderLinkSpec {
	private final String siteName;
	private final String format;
	private final Channel[] channelAncestry;
	private final String fileName;
	private final String extension;
	private final List<ManagedObjectVCMRef> dependencies = new ArrayList<>();

	/** A null file name makes a link to the channel's directory. */
	public RenderLinkSpec(String siteName, String format, Channel[] channelAncestry, String fileName, String extension) {
		this.siteName = siteName;
		this.format = format;
		this.channelAncestry = channelAncestry;
		this.fileName = fileName;
		this.extension = extension;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getFormat() {
		return format;
	}

	public Channel[] getChannelAncestry() {
		return channelAncestry;
	}

	/** The last channel of the ancestry. */
	public Channel getChannelContext() {
		return channelAncestry.length == 0 ? null : channelAncestry[channelAncestry.length - 1];
	}

	public boolean isDirectory() {
		return fileName == null;
	}

	public String getFileName() {
		return fileName;
	}

	public String getExtension() {
		return extension;
	}

	public void addDependency(ManagedObjectVCMRef ref) {
		dependencies.add(ref);
	}

	/** The objects recorded by addDependency. */
	public List<ManagedObjectVCMRef> getDependencies() {
		return dependencies;
	}
}
