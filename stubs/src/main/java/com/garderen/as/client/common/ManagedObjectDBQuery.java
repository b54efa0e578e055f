// Stand-in for the CMS host: a query over the repository's managed objects; QueryManager runs it.
package com.garderen.as.client.common;

import java.util.ArrayList;
import java.util.List;

public class ManagedObjectDBQuery {
	private final List<ManagedObjectWhereClause> clauses = new ArrayList<ManagedObjectWhereClause>();
	private Boolean lastModTimeAscending;
	private String orderByAttribute;

	public List<ManagedObjectWhereClause> getWhereClauses() {
		return clauses;
	}

	public void setWhereClause(ManagedObjectWhereClause clause) {
		clauses.clear();
		clauses.add(clause);
	}

	public void addWhereClause(ManagedObjectWhereClause clause) {
		clauses.add(clause);
	}

	/** null: stored order; true or false: by last modification time, ascending or not. */
	public Boolean getOrderByLastModTime() {
		return lastModTimeAscending;
	}

	public void addOrderByLastModTime() {
		addOrderByLastModTime(true);
	}

	public void addOrderByLastModTime(boolean ascending) {
		lastModTimeAscending = Boolean.valueOf(ascending);
	}

	/** null: no such order; else the attribute whose values (as text) order the results; "" orders by name. */
	public String getOrderByAttribute() {
		return orderByAttribute;
	}

	public void addOrderByAttribute(String attributeName) {
		orderByAttribute = attributeName;
	}

	public void addOrderByName() {
		orderByAttribute = "";
	}

	// The results are whole objects, so the columns asked for below are always there.
	public void addReturnsContentManagementId() {
	}

	public void addReturnsObjectTypeId() {
	}

	public void addReturnsObjectTypeDisplayName() {
	}

	public void addReturnsProjectPath() {
	}

	public void addReturnsCreator() {
	}

	public void addReturnsCreationTime() {
	}

	public void addReturnsLastModifier() {
	}

	public void addReturnsLastModTime() {
	}

	public void addReturnsLockCount() {
	}

	public void addReturnsLockOwner() {
	}

	public void addReturnsStatus() {
	}

	public void addReturnsAttribute(String attributeName) {
	}

	public void addReturnsPublishStatus(String siteName) {
	}
}
