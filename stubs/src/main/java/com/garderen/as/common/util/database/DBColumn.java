// Stand-in for the CMS host: the database metadata of a column (declared by the project, not used).
package com.garderen.as.common.util.database;

public class DBColumn {
}
