package com.ibm.ldap.admin.usrAdmin;

import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.sun.jndi.ldap.ctl.PagedResultsControl;
import com.sun.jndi.ldap.ctl.PagedResultsResponseControl;
import com.sun.jndi.ldap.ctl.SortControl;
import com.sun.jndi.ldap.ctl.SortKey;

import java.io.IOException;
import java.util.ArrayList;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

/**
 * Class for getting Search results using <code>PagedResultsControl</code> as request control 
 * @see com.sun.jndi.ldap.ctl.PagedResultsControl 
 */

public class BasicPagedSearch {


    /**
     * The maximum number of entries (per page) that the server returns 
     */
    public static final int MAX_ENTRIES_PER_PAGE  = 200;    
    /**
     * The default number of entries  that the client returns in case <code> PagedResultsControl </code>
     * is not supported by the server.
     */
    private  static final int DEFAULT_ENTRIES_COUNT = 2000;


    /**
     * The OID for  <code>PagedResultsControl</code> as request control 
     */
    
    private static final String PAGED_RESULTS_CONTROL_OID =      "1.2.840.113556.1.4.319";
    /**
     * The OID for  <code>SORTBYDN </code> capability  
     */
    private static final String SORT_BY_DN_CAPABILITY_OID =      "1.3.18.0.2.32.6";
    
    
    /**
     * The context corresponding to the host, username, password and the user dn
     */
    private LdapContext ldapCtx = null;
    
    /**
     * The serverNode that contains server address, connect details and user details
     */
    private ServerNode serverNode = null;
    
    
    /**
     * The LDAPServer that contains the names server,host,port and user details
     */
    private LDAPServer ldapServer; 
    
    /**
     * The baseDN for Searching
     */
    private Name baseDN = null;
    
    
    /**
     * Search controls for the search
     */
    private SearchControls constraints = null;
    
    
    /**
     * Search filter
     */
    private String filter = null;
    
    
    /**
     * Paging cookie for PagedResultsControl
     */    
    private byte[] pagingCookie = null;
    
    
    /**
     * Does the server support PagedResultsControl
     */
    private boolean paging = false; 
    
    
    /**
     * All results have been read
     */
    private boolean endOfResults = false;
    
    
    /**
     * Search in progress    
     */
    private boolean searchInProgress = false;
    
    
    /**
     * Sort keys for the search request. <code>addSortCriteria</code> initializes the list
     */    
    private ArrayList sortKeyList = null;
    
    
    /**
     * Sortby DN capability supported by server
     */
    private boolean sortByDN = false;
    
    
    /**
     * The enumeration to go the entries returned in a page
     */
    private NamingEnumeration resultsEnum ;
    
    
    /**
     * The search scope; setScope changes it for the next search.
     */
    private int scope = SearchControls.ONELEVEL_SCOPE;
    /**
     * The class is initialized with parameters for the search
     * @param serverNode -  The serverNode that contains server address, connect details and user details
     * @param baseDN -The baseDN for Searching
     * @param filter - Search filter
     */ 
    public BasicPagedSearch(ServerNode serverNode,
        Name baseDN,
        String filter) {        
        this.serverNode = serverNode;
        
        // The context passed to init comes from a clone of the node's LDAPServer, not from the
        // LDAPServer object the node itself holds.
        ldapServer = (LDAPServer)this.serverNode.getLDAPServer().clone();
       
        init(ldapServer.getDirCtx() ,baseDN,filter);
    }
    
    
    public BasicPagedSearch(LdapContext ldapContext,Name baseDN,String filter){
        init(ldapContext,baseDN,filter);
    }
    
    private void init( LdapContext ldapContext,Name baseDN,String filter){
        this.ldapCtx = ldapContext;
       

        this.baseDN = baseDN;
        this.filter  = filter;          
        this.constraints = new SearchControls();
        constraints.setSearchScope(scope);       
        // An empty cookie asks the server for the first page; later requests carry the cookie from
        // the previous page's response.
        pagingCookie = new byte[0];          
 
        // check for paging support and sort by dn support
        initProperties();
    }
    
    /**
     * Sets the properties sortbydn and pagingsupported after initial bind 
     */
    private void initProperties(){
        // Any NamingException while reading the root DSE leaves both paging and sortByDN false.
        try{
            Attributes rootDseAttrs = IDSUserSecurity.getRootDSE(ldapCtx);
            //check for sortbyDN capability
            Attribute capabilitiesAttr = rootDseAttrs.get("ibm-supportedCapabilities");
            if (capabilitiesAttr !=null){
                NamingEnumeration rEnum = capabilitiesAttr.getAll();
                while (rEnum.hasMoreElements()) {
                    String val = rEnum.nextElement().toString();
                    if (val.equalsIgnoreCase(SORT_BY_DN_CAPABILITY_OID)) {
                        this.sortByDN = true;
                        break;
                    }
                }
            }        
            //check for paged result 
            
            Attribute supportedControlsAttr  = rootDseAttrs.get("supportedcontrol");
            
            // With no supportedcontrol attribute, paging stays false.
            if( supportedControlsAttr==null) return;
            NamingEnumeration sccEnum = supportedControlsAttr .getAll();            
            // Paging is enabled only when a ServerNode is present and compatible with level 5.1,
            // so the LdapContext constructor never pages and falls back to the 2000-entry count
            // limit.
            if (serverNode !=null && serverNode.isCompatibleLevel("5.1")){       
                while(sccEnum.hasMoreElements()){                                
                    if (sccEnum.nextElement().toString().equalsIgnoreCase(PAGED_RESULTS_CONTROL_OID)){
                        this.paging= true;
                        return;
                        
                    }
                }
            } // if compatible version
            else
                this.paging = false;
        }
        catch(NamingException ne){
            // ignore the exception
        }
    }
    
    
    /** 
     * @param scope the search scope of the next search
     */
    public void setScope( int scope){
      this.scope = scope;
      constraints.setSearchScope(scope);
    }
    
    /**
     * @return the stored search scope value
     */
    public int getScope( ){
        return this.scope;
    }
  
    
    /**
     * @return Returns the serverNode
     */
    public ServerNode getServerNode() {
        return serverNode;
    }
    
    /**
     * @return  Returns the baseDN.
     */   
    public Name getbaseDN(){
        return baseDN;
    }

    /**
     * @return Returns the search filter
     */
    
    public String getFilter(){
        return filter;
    }
    
    
    /**
     * Parse the response controls returns paging cookie
     * Sets the pagingCookie property
     * @param controls
     */    
    private void parseResponseControls(Control[] controls) 
      {
        if (controls != null) {
           for (int i = 0; i < controls.length; i++) {
              if (controls[i] instanceof PagedResultsResponseControl) {
                  pagingCookie = ((PagedResultsResponseControl)controls[i]).getCookie();                  
                  break;
              }
              // if paging supported but the control could not be cast check for
              // method getCookie
              else if(controls[i].getClass().getName().indexOf("PagedResultsResponseControl") != -1){                  
                  try {
                      Class cls = controls[i].getClass();
                      java.lang.reflect.Method getCookie = cls.getMethod("getCookie", null);
                      Object cookie = getCookie.invoke(controls[i], null);
                      pagingCookie = (byte[]) cookie;
                      break;
                  } 
                  catch (Exception e) {
                    // any exception disable paging
                    paging= false;
                  }
               }
           }
           //page cookie null, means either we are paging for first time or there are no more pages 
           if(pagingCookie == null)
                pagingCookie= new byte[0];
           return ;
        }
    }
    
    /**
     * Add a sort criterian 
     * @param attrName attribute's name on which to create the sort key.
     * @param ignoreCase true if case of attribute value should be ignored during comparison.
     */
    public void addSortCriteria(String attrName,boolean ignoreCase){
        
        // Sorting on ibm-slapdDN is dropped silently when the server lacks the sort-by-DN
        // capability.
        if (attrName.equalsIgnoreCase("ibm-slapdDN") && !sortByDN)
            return; //don't sort the search
        
        SortKey sortKey = new SortKey(attrName,ignoreCase, null);        
        if(sortKeyList == null)
            sortKeyList = new ArrayList();
        // Keys keep the order in which they were added, so the first key added is the primary sort
        // key.
        sortKeyList.add(sortKey);
    }
    
    /**
     * Fires the search .  This should be called after setting the optional controls
     * @return the next entry, or null if there are no more entries
     * @throws NamingException
     */
    public SearchResult getNextEntry() throws NamingException{

        SearchResult returnEntry = null; 
        try {
            // add the controls and fire the search
            if (!searchInProgress && ! endOfResults)
                 fireSearch();
            
            if (resultsEnum != null && resultsEnum.hasMore()) {
                returnEntry  = (SearchResult) resultsEnum.next();
            } else {
                if (paging){                
                    returnEntry = getPagedResultEntry();
                }
                else
                    endOfResults = true;

          }    
       }catch(NamingException ne){
            // A NamingException ends the result set before it is rethrown, so hasMore then returns
            // false.
            endOfResults = true;
            searchInProgress = false;
            throw ne;
        }catch(Exception e  ){
            // Any other exception, such as an IOException from fireSearch, also ends the result
            // set, and null is returned.
            endOfResults = true;
            searchInProgress = false;
            returnEntry = null;
        }  
        return returnEntry;
    }
    /**
     * Sets the request controls and runs the search for the current page
     * @throws NamingException
     * @throws IOException
     */
    private void fireSearch() throws IOException,NamingException{       

        ArrayList controlsList = new ArrayList();
        if (sortKeyList !=null && sortKeyList.size() > 0){
        
            SortKey[] sortKeyArr = new SortKey[sortKeyList.size()];
            for (int i =0 ;i <sortKeyList.size(); i ++)
                sortKeyArr[i] =(SortKey)sortKeyList.get(i);
                
            // Non-critical, so a server that cannot sort returns unsorted results instead of
            // failing the search.
            SortControl sortControl = new SortControl (sortKeyArr, Control.NONCRITICAL );
            controlsList.add(sortControl);
        }
        // Each paged request asks for up to 200 entries; without paging, only the count limit
        // bounds the result size.
        if (paging){
            PagedResultsControl pagedResultControl = new PagedResultsControl(MAX_ENTRIES_PER_PAGE, pagingCookie,Control.NONCRITICAL);
            controlsList.add(pagedResultControl);
        }
        else
            constraints.setCountLimit(DEFAULT_ENTRIES_COUNT);
        
        if (!controlsList.isEmpty()){
            Control[] controlsArr = new Control[controlsList.size()];
            for(int i=0;i<controlsList.size();i++){
                controlsArr[i] = (Control)controlsList.get(i);
            }
            // Controls are cleared before the new set is applied.
            ldapCtx.setRequestControls(null);
            ldapCtx.setRequestControls(controlsArr);
        }
        this.resultsEnum = ldapCtx.search(baseDN,filter,constraints);
        // Request controls are cleared once the search is issued, so later operations on this
        // shared context do not carry sort or paging controls.
        ldapCtx.setRequestControls(null); //reset controls
        this.searchInProgress = true;
    }  
    
    /**
     * Gets entries from paged results checks for more pages
     * @return the first entry of the next page, or null if there are no more pages
     * @throws NamingException
     */
    private SearchResult getPagedResultEntry() throws NamingException {
        
        SearchResult returnEntry = null;
        // Response controls are read only after the page's enumeration is exhausted, because the
        // paged results response carrying the next cookie comes at the end of the page.
        Control[] respCtrls = ldapCtx.getResponseControls();        
        parseResponseControls(respCtrls);
        ldapCtx.setRequestControls(null);
        // A non-empty cookie means more pages remain. Clearing searchInProgress makes getNextEntry
        // fire the next page's search and return that page's first entry.
        if(pagingCookie != null && pagingCookie.length > 0 ){        
            //goto next page            
            this.endOfResults = false;
            this.searchInProgress = false;
            returnEntry = this.getNextEntry() ;
        }
        else{
            this.searchInProgress = false;
            endOfResults = true;
        }
        return returnEntry;  
    }
    
    /**
     * @return true if the end of the results has not been reached
     */
    public boolean hasMore(){
        return !endOfResults;
    }
    
    
    
    /**
     * Scraps the current page and it makes a new search using
     * paging control
     * @throws NamingException
     * @throws IOException
     */
    public void scrapCurrentPages() throws NamingException,IOException   
    {
      
      // Without paging there is no paged result set to abandon.
      if(! paging) return;
      // get all the controls to show a clean page 
      // the enumeration will never have more then one page 
      // even after scraping the search will fire again
      if(resultsEnum!=null){
          // The rest of the page is drained so the response controls holding the current cookie
          // become available.
          while(resultsEnum.hasMore()){
              resultsEnum.nextElement();
          }
      }
      parseResponseControls(ldapCtx.getResponseControls());
      
      //Make a PagedResultsControl request for empty page result, cookie
      PagedResultsControl pagedCtl = 
               new PagedResultsControl(0,this.pagingCookie,Control.NONCRITICAL);
      
      //set the  PagedResultsControl request and fire a dummy search
      ldapCtx.setRequestControls(new Control[]{pagedCtl});
      // A page size of zero with the current cookie tells the server to abandon the paged result
      // set. The returned enumeration is not kept.
      ldapCtx.search(baseDN, filter, constraints);      
      ldapCtx.setRequestControls(null); //reset controls
    }
}
