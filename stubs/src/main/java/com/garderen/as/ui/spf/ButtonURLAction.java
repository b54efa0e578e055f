// Stand-in for the CMS host: a button of a console list, a named action URL.
package com.garderen.as.ui.spf;

public class ButtonURLAction extends URLAction {
    public ButtonURLAction(String name, String action) {
        super(name, action);
    }
}
