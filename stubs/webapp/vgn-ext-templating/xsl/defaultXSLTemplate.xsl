<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in for the CMS host: the templating engine's default stylesheet: an item's name, its channel and its attribute values, through the project's XSL extension functions. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:ext="xalan://com.garderen.cpsext.util.XslExtensionUtil" exclude-result-prefixes="ext">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:param name="requestContext"/>
  <xsl:template match="/*">
    <div class="component">
      <h2><xsl:value-of select="ext:getVcmObjectName(string(@id))"/></h2>
      <p>Channel: <xsl:value-of select="ext:getCurrentChannelName($requestContext)"/></p>
      <dl><xsl:for-each select="attribute"><dt><xsl:value-of select="@name"/></dt><dd><xsl:value-of select="."/></dd></xsl:for-each></dl>
    </div>
  </xsl:template>
</xsl:stylesheet>
