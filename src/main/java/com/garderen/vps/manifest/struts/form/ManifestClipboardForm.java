/*
 * Struts form bean that declares no properties of its own.
 */
package com.garderen.vps.manifest.struts.form;

import org.apache.struts.action.ActionForm;

public class ManifestClipboardForm extends ActionForm
{
}
