// Stand-in for the CMS host: the widget registry, read from the main code's setting cms-widgets.properties
// (lines "WidgetName=fully.qualified.Class", and "WidgetName.dataTypes=DATE,..." for a widget that only serves those).
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.DataType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class VCMWidgetMgr implements Serializable {
	private static VCMWidgetMgr instance;
	private final Properties classes = new Properties();

	private VCMWidgetMgr() {
		try (InputStream in = VCMWidgetMgr.class.getResourceAsStream("/cms-widgets.properties")) {
			if (in != null) {
				classes.load(in);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized VCMWidgetMgr getInstance() {
		if (instance == null) {
			instance = new VCMWidgetMgr();
		}
		return instance;
	}

	/** The registered widgets, by name, that serve the data type. */
	public Iterator getWidgetsInfo(DataType dataType) {
		List<VCMWidgetInfo> infos = new ArrayList<VCMWidgetInfo>();
		for (String type : new TreeSet<String>(classes.stringPropertyNames())) {
			String dataTypes = classes.getProperty(type + ".dataTypes");
			if (type.indexOf('.') < 0 && (dataTypes == null || Arrays.asList(dataTypes.split(",")).contains(dataType.name()))) {
				infos.add(new VCMWidgetInfo(type));
			}
		}
		return infos.iterator();
	}

	public VCMWidgetInfo getWidgetInfo(String type) {
		return classes.containsKey(type) ? new VCMWidgetInfo(type) : null;
	}

	/** The class registered under a widget name; an unregistered name is taken as a class name. */
	public String getClassName(String type) {
		return classes.getProperty(type, type);
	}

	public String getTypeOf(Class widgetClass) {
		for (String type : classes.stringPropertyNames()) {
			if (classes.getProperty(type).equals(widgetClass.getName())) {
				return type;
			}
		}
		return widgetClass.getName();
	}
}
