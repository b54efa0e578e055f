// Stand-in for the CMS host: a query over the repository's channels.
package com.garderen.as.client.common;

public class ChannelDBQuery extends ManagedObjectDBQuery {
}
