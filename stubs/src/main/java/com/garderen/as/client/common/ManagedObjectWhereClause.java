// Stand-in for the CMS host: the conditions of a repository query (all must hold, or any with setMatchAny).
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.util.InQueryOp;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.StringQueryOp;

import java.util.ArrayList;
import java.util.List;

public class ManagedObjectWhereClause {
	/** Each condition is {field, ObjectQueryOp, value}; the repository reads the field from each object. */
	private final List<Object[]> conditions = new ArrayList<Object[]>();
	private final List<ManagedObjectWhereClause> clauses = new ArrayList<ManagedObjectWhereClause>();
	private boolean matchAny;

	protected void check(String field, ObjectQueryOp op, Object value) {
		conditions.add(new Object[] { field, op, value });
	}

	public List<Object[]> getConditions() {
		return conditions;
	}

	public List<ManagedObjectWhereClause> getWhereClauses() {
		return clauses;
	}

	public boolean isMatchAny() {
		return matchAny;
	}

	public void setMatchAny(boolean matchAny) {
		this.matchAny = matchAny;
	}

	public void addWhereClause(ManagedObjectWhereClause clause) {
		clauses.add(clause);
	}

	public void checkContentManagementId(ObjectQueryOp op, ManagedObjectVCMRef ref) {
		check("id", op, ref == null ? null : ref.getId());
	}

	public void checkContentManagementIds(InQueryOp op, ManagedObjectVCMRef[] refs) {
		String[] ids = new String[refs.length];
		for (int i = 0; i < refs.length; i++) {
			ids[i] = refs[i].getId();
		}
		check("id", op, ids);
	}

	public void checkObjectTypeId(ObjectQueryOp op, ObjectTypeRef ref) {
		check("type", op, ref == null ? null : ref.getId());
	}

	public void checkName(StringQueryOp op, String name) {
		check("name", op, name);
	}

	/** EQUAL: the object is associated with the channel; NOT_EQUAL: it is not. */
	public void checkChannel(ObjectQueryOp op, ChannelRef ref) {
		check("channel", op, ref == null ? null : ref.getId());
	}

	/** The object is classified under a category path that passes the comparison. */
	public void checkTaxonomy(StringQueryOp op, String categoryPath) {
		check("taxonomy", op, categoryPath);
	}
}
