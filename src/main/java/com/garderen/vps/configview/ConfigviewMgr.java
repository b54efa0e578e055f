package com.garderen.vps.configview;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.config.client.appserver.AppServerClient;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigNodeState;
import com.garderen.config.client.data.ConfigVariable;
import com.garderen.config.client.mgr.ComponentMgrBase;
import com.garderen.config.client.mgr.IComponentMgrEnv;
import com.garderen.util.CustomerMsg;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ConfigviewMgr implements java.io.Serializable{

	/**
	 * Static state is shared by every caller in the class loader. getInstance always returns the
	 * same object, which holds no state of its own.
	 */
	private static HashMap _componentMgrMap = new HashMap();  
	private static ConfigviewMgr _configViewMgr = new ConfigviewMgr(); 
	private static ConfigviewComponentMgrEnv _componentMgrEnv = new ConfigviewComponentMgrEnv(); 
	/**
	 * Stays null until the first environment build reads it from the local product component.
	 */
	private static String instanceName;

	/**
	 * Constructor for ConfigviewMgr class
	 */ 
	private ConfigviewMgr() {
		
	}
	
	/**
	 * Accessor method for the one ConfigviewMgr instance
	 * @return singleton ConfigviewMgr object
	 */ 
	public static ConfigviewMgr getInstance() {
		return _configViewMgr;
	}
	
	/**
	 * Accessor method for the ComponentMgrMap
	 * @return ComponentMgrMap object (HashMap)
	 */ 
	public HashMap getComponentMgrMap() {
		return _componentMgrMap;
	}
	
	/**
	 * Accessor method for the local instance name
	 * @return instance name
	 */ 
	public String getInstanceName() {
		return instanceName;
	}
	
	/**
	 * Returns the ConfigviewComponentMgrEnv object, instantiates otherwise
	 * @return ConfigviewComponentMgrEnv object
	 * @exception ConfigException
	 */ 
	public ConfigviewComponentMgrEnv getConfigviewComponentMgrEnv() throws com.garderen.config.client.common.ConfigException {
		return getConfigviewComponentMgrEnv(false);
	}

	/**
	 * Forces a refresh of the ConfigviewComponentMgrEnv object if specified
	 * @param doRefresh - if true, forces a refresh of the ConfigviewComponentMgrEnv
	 * @return ConfigviewComponentMgrEnv object
	 * @exception ConfigException
	 */ 
	public ConfigviewComponentMgrEnv getConfigviewComponentMgrEnv(boolean doRefresh) throws com.garderen.config.client.common.ConfigException {
	
		//if refresh is specified, set a null managed environment to reset it
		if (doRefresh) _componentMgrEnv.setIConfigSpaceCS(null);
		// Built lazily: a connection is opened only when no config space is cached, or after
		// doRefresh cleared it.
		if (_componentMgrEnv.getIConfigSpace() == null) {
			
			//acquire the local product MBean and ConfigSpace
			IConfigSpaceCS vcmConfigSpace = com.garderen.as.config.ConfigUtil.getVMCComponent().getIConfigSpace();
			instanceName = com.garderen.as.config.ConfigUtil.getVMCComponent().getInstanceName();

			//acquire app server access variables
			ConfigVariable userVar = vcmConfigSpace.getVariable("/cs/cfs/jndi/SECURITY_PRINCIPAL", true);
			ConfigVariable pwdVar = vcmConfigSpace.getVariable("/cs/cfs/jndi/SECURITY_CREDENTIALS", true);
			
			//change host to local host name
			ConfigVariable hostVar = vcmConfigSpace.getVariable("/cs/cfs/jndi/HOST", true);
			ConfigVariable portVar = vcmConfigSpace.getVariable("/cs/cfs/jndi/PORT", true);
			String host = hostVar.getRunValue();
			try {
				// The configured HOST is replaced by the local host name. If that lookup fails,
				// the configured value is kept.
				host = java.net.InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				ConfigException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
			}
			String portString = portVar.getRunValue();
			// A non-numeric PORT value throws NumberFormatException.
			int port = Integer.parseInt(portString);
			String user = userVar.getRunValue();
			String pwd = pwdVar.getRunValue();
			
			//get remote handle using username and password
			AppServerClient client = new AppServerClient(host, port, user, pwd);
			IConfigSpaceCS configSpace = client.getIConfigSpaceCS();

			// Caching the remote space here makes every later caller, and every component manager
			// given this environment, share one connection.
			_componentMgrEnv.setIConfigSpaceCS(configSpace);
		}
		return _componentMgrEnv;
	}

	/**
	 * Returns the IConfigSpace object
	 * @return IConfigSpace object for ConfigviewContextFactory
	 * @exception ConfigException
	 */ 
	public IConfigSpaceCS getIConfigSpaceCS() throws com.garderen.config.client.common.ConfigException {
		return getConfigviewComponentMgrEnv().getIConfigSpace();
	}

	/**
	 * Returns the IConfigSpace object
	 * @return IConfigSpace object for ConfigviewContextFactory
	 * @param doRefresh - forces a refresh of IConfigSpace, if true
	 * @exception ConfigException
	 */ 
	public IConfigSpaceCS getIConfigSpaceCS(boolean doRefresh) throws com.garderen.config.client.common.ConfigException {
		return getConfigviewComponentMgrEnv(doRefresh).getIConfigSpace();
	}

	//method for debugging (printing to the output log)
	public void printComponentMgrMap() {
		if (_componentMgrMap != null) {											
			Iterator iter = _componentMgrMap.keySet().iterator();
			while (iter.hasNext()) {
				String currKey = (String)iter.next();
				String currRow = currKey + " = " + _componentMgrMap.get(currKey);
				System.out.println(currRow);
			}
		}
	}
	
	/**
	 * re-initializes the ComponentMgrMap
	 */ 
	public void reset() {
		// The map is replaced rather than cleared, then refilled by scanning packages.
		_componentMgrMap = new HashMap(); 
		initComponentMgrMap();
	}
	
	/**
	 * Refreshes the ComponentMgr ConfigSpace
	 * @exception ConfigException
	 */ 
	public void refresh() throws com.garderen.config.client.common.ConfigException{
		getIConfigSpaceCS(true);
	}

	/**
	 * Processes the action type - push/commit/revert
	 * @exception ConfigException
	 */ 
	public void sendAction(String cvAction) throws com.garderen.config.client.common.ConfigException {
		
		if (cvAction != null) {
			IConfigSpaceCS configSpace = getIConfigSpaceCS();
			// Null and unrecognized actions do nothing.
			if (cvAction.equals("push")) {
				configSpace.push();
			} else if (cvAction.equals("commit")) {
				ConfigNode rootNode = configSpace.getNode("/");
				ConfigNodeState nodeState = rootNode.getState();
				// A commit always follows a push, so changes that have not been pushed are pushed
				// first.
				if (!nodeState.isPushed()) configSpace.push();
				configSpace.commit(true);
			} else if (cvAction.equals("revert")) {
				configSpace.revert();
			}	
		}	
	}
	
	/**
	 * Returns the ComponentMgr class
	 */
	public Class getComponentMgrClass(String type) {
		// The node type is looked up in the resource bundle, not in _componentMgrMap. A type with
		// no entry yields null, so the caller falls back to a generic ConfigComponent.
		ResourceBundle rb = ResourceBundle.getBundle("com.garderen.vps.configview.ConfigviewMgrMap");
		String classname = null;
		try {
			classname = rb.getString(type);
		} catch (java.util.MissingResourceException mre) {
		}
		Class ret = null;
		if ((classname != null) && (classname.length() > 0)) {
			try {
				Class componentMgrBaseClass = Class.forName(classname);
				ret = componentMgrBaseClass;
			} catch (ClassNotFoundException e) {
				// A class that cannot be loaded yields null, so the caller falls back to a generic
				// ConfigComponent.
				e.printStackTrace();
			}
		}
		return ret;		
	}
	
	/**
	 * Initializes the ComponentMgrMap
	 */ 
	//dynamically initialize the ComponentMgrMap by scanning the known packages
	public void initComponentMgrMap() {
		
		Class componentMgrBaseClass = ComponentMgrBase.class;
		String[] packageArray = {"com.garderen.as.config.mgr", "com.garderen.authz.config.mgr", "com.garderen.cms.config.mgr", "com.garderen.config.csconfig", "com.garderen.config.client.mgr", "com.garderen.http.config", "com.garderen.logging.config", "com.garderen.migration.config.mgr", "com.garderen.monitor.config", "com.garderen.pws.config.mgr"};
		// Packages are scanned in this order. When two managers report the same name, the later
		// package's class wins.
		for (int i = 0; i < packageArray.length; i++) {
			find(packageArray[i], componentMgrBaseClass);
		}	
	}
	
	/**
	 * Initializes the ComponentMgrMap with a resource file
	 */ 
	public void initComponentMgrMapFromResource() {

		ResourceBundle rb = ResourceBundle.getBundle("com.garderen.vps.configview.ConfigviewMgrMap");
		Enumeration keys = rb.getKeys();
			while (keys.hasMoreElements()) {
				String currType = keys.nextElement().toString();
				String currClass = rb.getString(currType);
				// Entries are added to the existing map, and keys already present are overwritten.
				_componentMgrMap.put(currType, currClass);
			}
	}

	/**
	 * Populates the ComponentMgrMap with the specified package name and superclass name
	 * @param name - package name
	 * @param tosubclass - superclass (com.garderen.config.client.mgr.ComponentMgrBase)
	 */
	//reads all the classes in the specified package and creates a CM map <type,fully qualified CM>
	public static void find(String name, Class tosubclass){

	    //name must be a valid path (java/lang)
	    if (!name.startsWith("/")) {
	        // A leading slash makes getResource resolve from the classpath root rather than
	        // relative to tosubclass's package.
	        name = "/" + name;
	    }
	
	    //replace "."s with "/"s (dots with slashes :)
	    name = name.replace('.','/');
	
	    //get URL as a relative path from classloader
	    URL url = tosubclass.getResource(name);
	    System.out.println(name + "-> " + url);
	    if(url == null) {
	    	return;
	    }
	
	    //get JAR connection and walk all its entries
	    try {
	        // Only packages served from a JAR can be scanned; packages served from other URLs are
	        // skipped.
	        java.net.URLConnection urlConn = url.openConnection();
	        if (!(urlConn instanceof JarURLConnection)) {
	        	return;
	        }
	        JarURLConnection conn = (JarURLConnection) urlConn;
	        String starts = conn.getEntryName();
	        JarFile jfile = conn.getJarFile();
	        Enumeration e = jfile.entries();
	
	        while(e.hasMoreElements()) {
	            ZipEntry entry = (ZipEntry)e.nextElement();
	            String entryname = entry.getName();
	            
	            // Only direct members of the package pass. With starts "a/b" (length 3),
	            // "a/b/C.class" passes (last slash at 3), but "a/b/d/E.class" does not (last slash
	            // at 5).
	            if (entryname.startsWith(starts) &&  (entryname.lastIndexOf('/') <= starts.length()) && (entryname.endsWith(".class"))) {
	                // Removes the 6-character ".class" suffix.
	                String classname = entryname.substring(0,entryname.length()-6);
	                if (classname.startsWith("/")) classname = classname.substring(1);
	                	classname = classname.replace('/','.');
						
							try {
								//here we check for classes that SUBCLASS ComponentMgrBase - interface file or not (System.out's)
								System.out.println(classname);
								
								// Every class in the package is instantiated. Classes without an
								// accessible no-argument constructor, abstract classes and
								// interfaces fail and are skipped silently.
								Object o = Class.forName(classname).newInstance(); 
								if (tosubclass.isInstance(o)) {									
									//adds the ComponentMgr CLASSES, not objects - which map component types to class names
									Class currClass = Class.forName(classname);
									
									//this will return the CM NAME
									Method getName = currClass.getMethod("getName");
									String theName = (String) getName.invoke(o);
									// The map key is the name the manager reports, mapped to its
									// class name; a null name is skipped.
									if (theName != null) _componentMgrMap.put(theName, classname);
								}
							} catch (ClassNotFoundException cnfex) {
							} catch (NoClassDefFoundError cnfex) {
							} catch (InstantiationException iex) {
							} catch (IllegalAccessException iaex) {
							} catch (NoSuchMethodException e1) {
							} catch (InvocationTargetException e1) {
							}
						}
				}
			} catch (IOException ioex) {
				System.err.println(ioex);
			}
		}
		
	/**
	 * Retrieves the detailed ComponentMgr using the config id
	 * @param id -config id
	 * @return ConfigComponent object (ComponentMgr object)
	 */
	//method that provides a single point of contact to our particular CM map in a package
		public ConfigComponent getConfigComponent(String id) throws com.garderen.as.client.exception.ApplicationException, com.garderen.config.client.common.ConfigException{
			
			ConfigComponent ret = null;
			
			ConfigviewComponentMgrEnv mEnv = getConfigviewComponentMgrEnv();
			IConfigSpaceCS configSpace = getIConfigSpaceCS();
			ConfigNode configNode;
			try {
				// Any failure is retried once with a rebuilt environment. A second failure
				// propagates to the caller.
				configNode = configSpace.getNode(id);
			} catch (Exception e) {
					//retry once with a refreshed environment
					mEnv = getConfigviewComponentMgrEnv(true);				
					// This now returns the freshly built space, because the refresh above replaced
					// the cached one.
					configSpace = getIConfigSpaceCS();
					configNode = configSpace.getNode(id);			
			}
			// A missing node or a node without a type returns null.
			if(configNode != null && configNode.getNodeType() != null){
				String nodeType = configNode.getNodeType();
	
				//returns CM object to access (get, list, etc) the components (set)
				Class componentMgrClass = getComponentMgrClass(nodeType);
				if (componentMgrClass != null) {
					try {
						//dynamic method lookup
						Method setComponentMgrEnv = componentMgrClass.getMethod("setComponentMgrEnv", IComponentMgrEnv.class);
						Method getComponent = componentMgrClass.getMethod("getComponent", String.class);
						Object componentMgrInstance = null;
						try {
							// A static getInstance is preferred. Any failure to find or call it
							// falls back to the no-argument constructor.
							Method method = componentMgrClass.getMethod("getInstance");
							componentMgrInstance = method.invoke(componentMgrClass);
						} catch (Exception e) {
							try {
								//if there is no getInstance method, create a new instance
								componentMgrInstance = componentMgrClass.newInstance();
							} catch (InstantiationException ie) {
								throw ApplicationException.getOne(com.garderen.as.ui.spf.SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(ie.getMessage()), ie);
							}
						}
						
						//dynamically call the procedural methods
						if (Modifier.isStatic(setComponentMgrEnv.getModifiers())) {
							//adding environment to class
							setComponentMgrEnv.invoke(componentMgrClass, new Object[]{mEnv});
						} else {
							//adding environment to instance
							setComponentMgrEnv.invoke(componentMgrInstance, new Object[]{mEnv});
						}
						
						if (Modifier.isStatic(getComponent.getModifiers())) {
							ret = (ConfigComponent) getComponent.invoke(componentMgrClass, new Object[]{id});
						} else {
							ret = (ConfigComponent) getComponent.invoke(componentMgrInstance, new Object[]{id});
						}	
					} catch (IllegalAccessException e) {
						throw ApplicationException.getOne(com.garderen.as.ui.spf.SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(e.getMessage()), e);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw ApplicationException.getOne(com.garderen.as.ui.spf.SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(e.getMessage()), e);
					} catch (NoSuchMethodException e) {
						throw ApplicationException.getOne(com.garderen.as.ui.spf.SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject(e.getMessage()), e);
					}
				} else {
					// no component mgr for this node type, use a generic component
					ret = new ConfigComponent(id, nodeType, configSpace);
				}
			}
			return ret;
		}
	}
