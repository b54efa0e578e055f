/*
 * Sends uploads under a fixed "/Static Files" root and spreads default placements into numbered
 * daily folders. The browse root ignores both arguments, and the upload path appends the current
 * path to that root. The placement path counts the static files already under today's date folder
 * and uses that count to pick a bucket of 501 entries.
 */
package com.garderen.vps.widgets.vpsfile;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.util.StringQueryOp;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagesSubprojectSelector implements Serializable, IProjectSelector {

  public String getBrowseRootProjectPath(String projectID,
      String currentProject) throws ApplicationException,
      AuthorizationException, ValidationException {
    return "/Static Files";
  }

  public String getUploadProjectPath(String projectID, String currentProject)
      throws ApplicationException, AuthorizationException, ValidationException {
    // An empty current path yields just "/Static Files"; a path such as "/news" yields "/Static
    // Files/news".
    return "/Static Files" + currentProject;
  }

  /**
   * Returns a default placement path organized into /YYYY/MM/DD/# where
   * # is the number of static files already placed under the date path
   * divided by 501, plus one.
   */
  public String getDefaultPlacementPath(String projectID, String currentProject)
      throws ApplicationException, AuthorizationException, ValidationException {
    // Formats the current date in the JVM's default time zone, so the folder changes at local
    // midnight.
    DateFormat format = new SimpleDateFormat("/yyyy/MM/dd");
    String datePath = format.format(new Date());
    String ret = datePath;
    StaticFileDBQuery query = new StaticFileDBQuery();
    query.addReturnsPlacementPath();
    StaticFileWhereClause where = new StaticFileWhereClause();
    where.checkPlacementPath(StringQueryOp.STARTS_WITH, datePath);
    query.setWhereClause(where);
    RequestParameters reqParams = new RequestParameters(true);
    new QueryManager();
    IPagingList results = QueryManager.execute(query, reqParams);
    int currentDateCount = results.size();
    // Integer division picks the bucket: 0 to 500 files give /1, 501 to 1001 give /2, and 1200
    // give /3.
    ret = ret + "/"
        + (String.valueOf((int) Math.floor(currentDateCount / 501) + 1));
    return ret;
  }

}
