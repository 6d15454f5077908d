/*
 * Loads program definitions from schedule.xml in the configured home directory and builds one
 * Program per entry by instantiating the class that entry names. save hands a ProgramImpl to
 * OperationManagementImpl.modify. The XML is read once, in the constructor, and getPrograms reads
 * its root on each call.
 */
package com.alsaro.framework.thread.schedule;

import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.common.dao.OperationManagementImpl;
import com.xwohi.framework.util.TimeUtil;
import com.xwohi.framework.util.XMLProperties;
import com.xwohi.framework.util.XMLToolkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProgramManager {
	XMLProperties xml;
	Element root;

	public ProgramManager() {
		try {
			xml = new XMLProperties(XWohiConfigration.getHome() + "/schedule.xml");
			root = xml.getRootElement();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void save(Program program) {
		OperationManagementImpl omi = new OperationManagementImpl(ProgramImpl.class);
		// Only a ProgramImpl is accepted; any other Program subtype fails this cast before modify
		// runs.
		ProgramImpl imp = (ProgramImpl) program;
		try {
			omi.modify(ProgramImpl.class, imp);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The connection is closed even when modify failed, and a failure while closing is
		// ignored.
		try {
			omi.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds one Program per top-level "project" element whose class can be instantiated; none when
	 * schedule.xml could not be read. Other child nodes, such as whitespace text, are skipped.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List getPrograms() {
		List programs = new ArrayList();
		if (root == null)
			return programs;
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child != null && child.getNodeName() != null
					&& child.getNodeName().equals("project")) {
				Element e = (Element) child;
				String projectName = XMLToolkit.getSubTagValue(e, "name");
				String description = XMLToolkit.getSubTagValue(e, "description");
				String className = XMLToolkit.getSubTagValue(e, "class");
				String stype = XMLToolkit.getSubTagValue(e, "type");
				// Only "day", in any letter case, maps to 1. Every other value maps to 0, which
				// the scheduler's loop skips.
				int type = 0;
				if (stype.equalsIgnoreCase("day"))
					type = 1;
				Date beginTime = TimeUtil.parseDate(XMLToolkit.getSubTagValue(e, "begin-time"),
						"yyyy-MM-dd HH:mm:ss");
				Date endTime = TimeUtil.parseDate(XMLToolkit.getSubTagValue(e, "end-time"),
						"yyyy-MM-dd HH:mm:ss");
				Date lastRunTime = TimeUtil.parseDate(XMLToolkit.getSubTagValue(e, "last-run-time"),
						"yyyy-MM-dd HH:mm:ss");
				// A non-numeric pri throws NumberFormatException out of getPrograms, which ends
				// the whole read rather than dropping just this project.
				int pri = Integer.parseInt(XMLToolkit.getSubTagValue(e, "pri"));
				String sms = XMLToolkit.getSubTagValue(e, "sms");
				if (className == null || className.trim().equals("")) {
					continue;
				}
				Program p = null;
				try {
					// The class needs a public no-argument constructor and must extend Program.
					// Any failure is printed and only this project is dropped.
					p = (Program) Class.forName(className).newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					continue;
				}
				p.setBeginTime(beginTime);
				p.setClassName(className);
				p.setEndTime(endTime);
				p.setName(projectName);
				p.setPri(pri);
				p.setType(type);
				p.setLastRunTime(lastRunTime);
				p.setSms(sms);
				programs.add(p);
			}
		}
		return programs;
	}
}
