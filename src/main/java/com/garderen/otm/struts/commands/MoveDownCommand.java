/*
 * Moves an attribute definition one step later in the display order by swapping its ordering with
 * that of the next key present in the map.
 */
package com.garderen.otm.struts.commands;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.logging.context.ContextLogger;

import java.util.SortedMap;

public class MoveDownCommand extends BaseMoveCommand {

    public void switchOrder(AttributeDefinitionData add, SortedMap treeMap) {

      int lastKey = ((Integer)treeMap.lastKey()).intValue();
      int currentPosition = add.getOrdering();
      log.debug("lastKey = " + lastKey + ", currentPosition = " + currentPosition);

      // If the definition is already last, nothing changes.
      if  (currentPosition == lastKey) return;

      // find the next valid value
      int switchPosition = currentPosition+1;
      // Skips gaps in the orderings. With keys 2, 5, 9 and a current position of 2, the search
      // stops at 5 and the two definitions swap. The search never goes past lastKey.
      while ((switchPosition < lastKey) && ( ! treeMap.containsKey(new Integer(switchPosition)) )) {
        switchPosition++;
      } // while

      AttributeDefinitionData add2 = (AttributeDefinitionData)treeMap.get(new Integer(switchPosition));
      // just in case -- this should never be null since we've got a valid "key"
      if (add2 != null)  {
        add.setOrdering(switchPosition);
        add2.setOrdering(currentPosition);
        log.debug("switching " + currentPosition + " and " + switchPosition);
      } else {
        log.debug("no switch");
      }
    }

    private static ContextLogger log = ContextLogger.getLogger(MoveDownCommand.class);

} // class MoveDownCommand
