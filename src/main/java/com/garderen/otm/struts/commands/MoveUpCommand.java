/*
 * Moves an attribute definition one step earlier in the display order by swapping its ordering
 * with that of the nearest lower key in the map.
 */
package com.garderen.otm.struts.commands;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.logging.context.ContextLogger;

import java.util.SortedMap;

public class MoveUpCommand extends BaseMoveCommand {

      public void switchOrder(AttributeDefinitionData add, SortedMap treeMap) {

      int currentPosition = add.getOrdering();
    log.debug("currentPosition = " + currentPosition);

    // If the definition is already first, nothing changes.
    if  (currentPosition == ((Integer)treeMap.firstKey()).intValue() ) return;

    // find the previous valid value
        int switchPosition = currentPosition-1;
    // Searches downward past gaps but stops at 0. With keys 3 and 7 and a current position of 7,
    // it reaches 3 and swaps. With keys 1 and 4 and a current position of 4, it passes 3 and 2 and
    // stops at 1.
    while  ((switchPosition > 0) && ( ! treeMap.containsKey(new Integer(switchPosition)) )) {
      switchPosition--;
    } // while

    AttributeDefinitionData add2 = (AttributeDefinitionData)treeMap.get(new Integer(switchPosition));
    // no entry may exist at the position where the search stopped
    if (add2 != null)  {
      add.setOrdering(switchPosition);
      add2.setOrdering(currentPosition);
      log.debug("switching " + currentPosition + " and " + switchPosition);
    } else {
      log.debug("no switch");
    }
  } // switchOrder()

  private static ContextLogger log = ContextLogger.getLogger(MoveUpCommand.class);

} // class MoveUpCommand
