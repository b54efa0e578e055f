/*
 * Empty class with no fields, methods or behaviour.
 */
package com.garderen.goe.widgets;

public class AssociatedLinkRelator {
}
