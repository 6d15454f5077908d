/*
 * Builds a fresh instance of the class named by getClassName, copies this object's values onto it,
 * prints its fields and runs it. A load failure is printed and nothing runs.
 */
package com.alsaro.framework.thread.schedule;

import com.xwohi.framework.util.Toolkit;

public class ProgramImpl extends Program {
	public ProgramImpl() {
	}

	public ProgramImpl(Program program) {
		Toolkit.copyVOValue(program, this, null);
	}

	public void execute() {
		Program p = null;
		try {
			p = (Program) Class.forName(getClassName()).newInstance();
			Toolkit.copyVOValue(this, p, null);
			Toolkit.printVOField(p);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		p.execute();
	}
}
