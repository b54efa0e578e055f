/*
 * Static helpers that turn asset ids into config paths and build config nodes and variables.
 * createNode checks and fills a ConfigNode, creates it in the config space obtained from the
 * ConfigviewMgr singleton, and then links it to its parent path with a physical-inclusion
 * association. createVariable only builds and checks an in-memory ConfigVariable; nothing in it
 * writes to the config space.
 */
package com.garderen.vps.configview;

import com.garderen.config.client.common.CComMsg;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigRelation;
import com.garderen.config.client.data.ConfigVariable;
import com.garderen.util.MsgObject;

import java.io.Serializable;

public class ConfigviewUtils implements Serializable {

    public static String getConfigIdFromSpfAId(String spfAId) {
        String ret = spfAId;
        if (spfAId != null) {
            // Keeps the part after the last '/', turns ':' into '/', then replaces each
            // non-overlapping "//" with "/". Null input is returned unchanged.
            ret = spfAId.substring(spfAId.lastIndexOf("/") + 1).replaceAll(":", "/");
            ret = ret.replaceAll("//", "/");
        }
        return ret;
    }

    /**
     * Always returns null;
     */
    public static String getDefaultImage(String nodeType) {
        return null;
    }

    public static ConfigNode createNode(String nodePath, String nodeType, boolean isProcessNode, boolean isProductNode)
            throws ConfigException {

        ConfigNode node = new ConfigNode();
        // A null or empty path is rejected before the config space is touched.
        if (nodePath == null || nodePath.length() == 0) {
            MsgObject mo = CComMsg.getMsgObject("6");
            throw new ConfigException(mo);
        } else {
            node.setNodePath(nodePath);
        }

        if (nodeType != null && nodeType.length() != 0) {
            node.setNodeType(nodeType);
        }
        node.setIsProcessNode(isProcessNode);
        node.setIsProductNode(isProductNode);

        ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
        IConfigSpaceCS configSpace = configviewMgr.getIConfigSpaceCS();
        configSpace.createNode(node);

        // add physical inclusion relationship from parent node to the newly created asset
        String nodeFullPath = node.getNodePath();

        String nodeName = node.getName();
        // Parent length is the full length minus the name minus one separator, minus one more when
        // the path does not end with the name. For "/a/b" with name "b" this gives 4-1-1-0=2, so
        // the parent is "/a".
        int parentPathLen = nodeFullPath.length() - nodeName.length() - 1
                - (nodeFullPath.endsWith(nodeName) ? 0 : 1);
        // A top-level node such as "/a" gives length 0 and gets no association.
        if (parentPathLen > 0) {
            String parentPath = nodeFullPath.substring(0, parentPathLen);

            String[] associations = configSpace.getNodePathsRelatedFrom(nodeFullPath, null,
                    ConfigRelation.PHYSICAL_INCLUSION, false);
            // The association is created only when the lookup from the node's path finds no
            // physical-inclusion relation, so a repeat call does not add a second one.
            if (associations.length == 0) {
                configSpace.createAssociation(parentPath, nodeFullPath, ConfigRelation.PHYSICAL_INCLUSION);
            }
        }

        return node;
    }

    public static ConfigVariable createVariable(String nodePath, String varName) throws ConfigException {

        ConfigVariable variable = new ConfigVariable();
        // The name is checked before the path, so when both are missing the name error is the one
        // thrown.
        if (varName == null || varName.length() == 0) {
            MsgObject mo = CComMsg.getMsgObject("7");
            throw new ConfigException(mo);
        } else {
            variable.setName(varName);
        }
        if (nodePath != null && nodePath.length() != 0) {
            variable.setNodePath(nodePath);
        } else {
            // if nodePath is invalid, throw config exception
            MsgObject mo = CComMsg.getMsgObject("6");
            throw new ConfigException(mo);
        }
        return variable;

    }
}
