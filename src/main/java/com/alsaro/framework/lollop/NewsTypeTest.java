package com.alsaro.framework.lollop;

import java.util.Collection;

/**
 * Value class of the sample table T_NEWS_TYPE (table-map newsType in Lollop-config.xml). Numeric
 * fields are primitives, since the mapper picks the ResultSet getter from the setter type.
 */
public class NewsTypeTest extends Lollop {

	private long id;

	private String name;

	private long parentId;

	// the newsType rows whose parentId is this id (relation children)
	private Collection children;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public Collection getChildren() {
		return children;
	}

	public void setChildren(Collection children) {
		this.children = children;
	}
}
