// Stand-in for the CMS host: base of the form value transformers.
package com.garderen.ui.vcm.widget.transformer;

public abstract class AbstractTransformer implements Transformer {
}
