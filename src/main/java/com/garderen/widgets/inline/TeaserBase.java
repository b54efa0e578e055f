/*
 * A content instance that exposes up to three teaser attributes (title, abstract and image) as
 * inline-tag attributes. The setTeaser…AttributeName methods look up an attribute by name on this
 * instance and store its data. getInlineTagAttributes first calls configureTeaser, then turns each
 * stored attribute into a teaser-only field through a helper created on first use. The overload
 * that takes an attribute set name returns no attributes.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;

import java.io.Serializable;
import java.util.ArrayList;

public class TeaserBase extends ContentInstance implements Serializable, IInlineTagAttributeProvider
{
	private static final ContextLogger log = ContextLogger.getLogger(TeaserBase.class);

	protected AttributeData teaserTitleAttributeData;

	protected AttributeData teaserAbstractAttributeData;

	protected AttributeData teaserImageAttributeData;

	/**
	 * Being transient, the helper is not serialized, and after deserialization getCIHelper creates
	 * a new one.
	 */
	private transient InlineTagAttributeCIHelper ciHelper;

	public TeaserBase()
	{
	}

	public AttributeData getTeaserTitleAttributeData()
	{
		return teaserTitleAttributeData;
	}

	public void setTeaserTitleAttributeData(AttributeData teaserTitleAttributeData)
	{
		this.teaserTitleAttributeData = teaserTitleAttributeData;
	}

	public AttributeData getTeaserAbstractAttributeData()
	{
		return teaserAbstractAttributeData;
	}

	public void setTeaserAbstractAttributeData(AttributeData teaserAbstractAttributeData)
	{
		this.teaserAbstractAttributeData = teaserAbstractAttributeData;
	}

	public AttributeData getTeaserImageAttributeData()
	{
		return teaserImageAttributeData;
	}

	public void setTeaserImageAttributeData(AttributeData teaserImageAttributeData)
	{
		this.teaserImageAttributeData = teaserImageAttributeData;
	}

	/**
	 * A null name leaves the field unchanged. If getAttribute throws ApplicationException, the
	 * error is logged with message 35, nothing is thrown, and the field keeps its earlier data.
	 * The abstract and image setters below follow the same rules.
	 */
	public void setTeaserTitleAttributeName(String n)
	{
		if (n != null)
		{
			try
			{
				AttributeData titleAttr = this.getAttribute(n);
				setTeaserTitleAttributeData(titleAttr);
			}
			catch (ApplicationException e)
			{
				MsgObject mo = InlineTagMsg.getMsgObject("35", n);
				log.error(mo, e);
			}
		}

	}

	public void setTeaserAbstractAttributeName(String n)
	{
		if (n != null)
		{
			try
			{
				AttributeData abstractAttr = this.getAttribute(n);
				setTeaserAbstractAttributeData(abstractAttr);
			}
			catch (ApplicationException e)
			{
				MsgObject mo = InlineTagMsg.getMsgObject("35", n);
				log.error(mo, e);
			}
		}
	}

	public void setTeaserImageAttributeName(String n)
	{
		if (n != null)
		{
			try
			{
				AttributeData imageAttr = this.getAttribute(n);
				setTeaserImageAttributeData(imageAttr);
			}
			catch (ApplicationException e)
			{
				MsgObject mo = InlineTagMsg.getMsgObject("35", n);
				log.error(mo, e);
			}
		}
	}

	/**
	 * Here every name is null, so each setter returns at once and the three fields keep whatever
	 * data they already hold.
	 */
	public void configureTeaser()
	{
		setTeaserTitleAttributeName(null);
		setTeaserAbstractAttributeName(null);
		setTeaserImageAttributeName(null);
	}

	@Override
	public InlineTagAttribute[] getInlineTagAttributes(ContentInstance currentCi) throws ApplicationException
	{
		// configureTeaser runs on every call, so any lookups it does are repeated each time.
		configureTeaser();

		ArrayList tagList = new ArrayList<InlineTagAttribute>();
		InlineTagAttribute tagAttr = null;

		AttributeData titleAd = this.getTeaserTitleAttributeData();
		// Title and image become text fields and the abstract becomes a text area. Whenever the
		// helper returns null, that attribute is left out of the result.
		tagAttr = getCIHelper().createTextField(titleAd, "teaserTitle");
		if (tagAttr != null)
		{
			tagAttr.setTeaserOnly(true);
			tagList.add(tagAttr);
		}

		AttributeData abstractAd = this.getTeaserAbstractAttributeData();
		tagAttr = getCIHelper().createTextArea(abstractAd, "teaserAbstract");

		if (tagAttr != null)
		{
			tagAttr.setTeaserOnly(true);
			tagList.add(tagAttr);
		}

		AttributeData imageAd = this.getTeaserImageAttributeData();
		tagAttr = getCIHelper().createTextField(imageAd, "teaserImage");
		if (tagAttr != null)
		{
			tagAttr.setTeaserOnly(true);
			tagList.add(tagAttr);
		}

		// The empty array only gives the element type; toArray returns an array sized to the list,
		// which is empty when no field was created.
		InlineTagAttribute dummy[] = new InlineTagAttribute[0];
		return (InlineTagAttribute[]) tagList.toArray(dummy);
	}

	@Override
	public InlineTagAttribute[] getInlineTagAttributes(ContentInstance currentCi, String attributeSetName)
			throws ApplicationException
	{
		// The result is empty whatever set name is given.
		return new InlineTagAttribute[0];
	}

	private InlineTagAttributeCIHelper getCIHelper()
	{
		if (ciHelper == null)
		{
			ciHelper = new InlineTagAttributeCIHelper();
		}
		return ciHelper;
	}
}
