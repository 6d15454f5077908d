/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the logged-in user kept in the session, with the limit codes it holds. */
package com.xwohi.framework.common.security.po;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Operator implements Serializable {

	private static final long serialVersionUID = 1L;
	private final int id;
	private final String account;
	private final Set<String> limitCodes;

	public Operator(int id, String account, String... limitCodes) {
		this.id = id;
		this.account = account;
		this.limitCodes = new HashSet<String>(Arrays.asList(limitCodes));
	}

	public int getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	/** Whether the operator holds that limit code. */
	public boolean isAccess(String limitCode) {
		return limitCodes.contains(limitCode);
	}
}
