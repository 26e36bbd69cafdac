/*
 * Collects the server ids of course activities of one module type and asks the server for their
 * locking conditions, writing each page of results into the local database. The caller first sets
 * the module name and either setEntities or setEntityIds, because createRequestParams reads them
 * through buildLockIdList to build the query and URL. run goes to processCommand, which calls
 * fetchLockConditions when input parameters exist and then fires a success or failure event on
 * SyncEventManager. Paging uses the inherited offset and totalRecords fields, which each recursive
 * fetchLockConditions call reads and advances.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Inherits the service URL, input parameters, context, paging counters, lgnDTO and message fields
 * from PageModuleBaseActivity; this class fills them for the module locking call.
 */
public class ModuleLockSyncService extends PageModuleBaseActivity implements IModuleLockNetworkService {

    private ReportList cachedResponse;

    /**
     * Id list read only by the assignment, assign, resource and url branches of buildLockIdList;
     * the other module types read entities instead.
     */
    private ArrayList<String> entityIds;

    public ModuleLockSyncService()
    {
        // The constructor sets the service name that processCommand and the failure messages
        // repeat, and the logger used for every skipped or duplicate id.
        this.serviceName = "local_melimucourse_get_module_locking_conditions";
        apiClient = new AppLogger().getInstance();
    }

    /**
     * Picks which branch of buildLockIdList runs, compared without regard to case; a null or empty
     * name collects nothing, so createRequestParams sets no parameters.
     */
    private String moduleName = null;
    /**
     * For questionnaire, forum, quiz and page this must be an ArrayList of DataRecord; for topic
     * it must be an EntityIdArrDTOTopic array; any other type makes buildLockIdList throw
     * ClassCastException.
     */
    private Object entities = null;
    private MixedBean serverResponse = null;

    @Override
    public String getModuleName() {
        return  moduleName;
    }

    @Override
    public void setModuleName( String modName) {
        this.moduleName = modName ;
    }

    @Override
    protected void createRequestParams() {

        // The id list is built here, so the module name and entities or entityIds must already be
        // set when this method runs.
        String serverId = buildLockIdList();

        // With no ids to send, neither the URL nor the input parameters are set by this call.
        if(serverId != null && !serverId.equalsIgnoreCase(""))
        {
            Map<String,String> qparams = new HashMap<String, String>();
            qparams.put("wsfunction","local_melimucourse_get_module_locking_conditions");
            qparams.put("serverid",serverId);
            qparams.put("modname",getModuleName());
            // client_received carries the current paging offset, which fetchLockConditions
            // advances through setOffset before it asks for the next page.
            qparams.put("client_received",""+getOffset());
            // The device token and timestamp come from the inherited lgnDTO, which
            // getServiceAuthParams also returns.
            qparams.put("localdevicetoken",""+lgnDTO.getExtra());
            qparams.put("timestamp",""+lgnDTO.getCreatedAt());

            // Each value is concatenated as it is and wrapped in single quotes, while qparams
            // carries the same values without quotes; the wstoken is the static access token that
            // fetchLockConditions also checks.
            this.setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wstoken="+ApplicationUtil.accessToken+"&moodlewsrestformat=json&"+"wsfunction="+"'"+"local_melimucourse_get_module_locking_conditions"+"'"+"&"+"serverid="+"'"+serverId+"'"+"&"+"modname="+"'"+getModuleName()+"'"+"&"+"client_received="+"'"+getOffset()+"'"+"&"+"localdevicetoken="+"'"+lgnDTO.getExtra()+"'"+"&"+"timestamp="+"'"+lgnDTO.getCreatedAt()+"'");
            this.setInputParameters(qparams);
        }
    }
       
    
    @Override
    public void setEntities(Object entities){
        
       this.entities = entities;
    }
    
      public Object getEntities(){
        
       return entities;
    }
    
    @Override
    public CourseDetail getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public Object getServiceResponse() {
        return cachedResponse;
    }

    public ArrayList<String> getEntityIds() {
        return entityIds;
    }

    /**
     * Builds a comma-separated id string for the current module name: first the ids of the
     * supplied entities except "-1", then the lock_server_id values of stored lock_module rows for
     * that module whose is_access is 'false'. Example: entities "12", "-1", "34" and stored rows
     * "34", "56" give "12,34,56". At most one branch runs, because each one tests a different
     * module name.
     */
    public String  buildLockIdList()
    {
       String  strLockIdList = "";
       
       ArrayList<String> idList = new ArrayList<String>();
       
       String moduleName = getModuleName();
       
       //------------------------- Questionnaire --------------------
       
         if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("questionnaire") )
        {
            // The cast to ArrayList is checked here, but the DataRecord element type is not; a
            // wrong element type fails only when getText2 is called.
            ArrayList<DataRecord>  QuestionList = (ArrayList<DataRecord>) getEntities();
           
            if( QuestionList!=null &&  !QuestionList.isEmpty() )
            {
                for(int i =0; i<  QuestionList.size();i++)
                {
                   String entityId = QuestionList.get(i).getText2();

                    // An id of "-1" is logged and left out of both the id string and idList.
                    if(entityId!=null && entityId.equals("-1"))
                    {
                       apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                    }
                    else
                    {
                         idList.add(entityId);
                         strLockIdList += entityId + ",";
                    }
                }
                
                // The stored-row query runs only when the entity list is non-empty, so with no
                // entities no stored ids are sent either.
                ArrayList<ArrayList<String>> UploadedQuestionList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='questionnaire' and  is_access ='false'", this.context);
                
                if(UploadedQuestionList!=null &&  !UploadedQuestionList.isEmpty())
                {
                    for(int i =0; i< UploadedQuestionList.size();i++)
                    {
                        String entityId = UploadedQuestionList.get(i).get(0);

                        // idList holds only the ids from the entities, so stored ids are checked
                        // against those alone.
                        if(idList.contains(entityId))
                        {
                           apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                        }
                        else
                        {
                           // Stored ids are not added to idList, so a value repeated across
                           // several stored rows is appended once for each row.
                           strLockIdList += entityId + ","; 
                        }
                    }
                }
            }
           
        }
       
        //------------------------- Assignment ------------------------

       if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("assignment") )
       {
           // The assignment, assign, resource and url branches read entityIds set through
           // setEntityIds, not the entities object.
           ArrayList<String> AssignmentList = getEntityIds();
           
           if(AssignmentList!=null && AssignmentList.size() > 0)
           {
               
             for(int i =0; i<  AssignmentList.size();i++)
             {
                 String entityId = AssignmentList.get(i);
                 
                 if(entityId!=null && entityId.equals("-1"))
                 {
                   apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");  
                 }
                 else
                 {
                     idList.add(entityId);
                     strLockIdList += entityId + ",";
                 }
             }
             
            ArrayList<ArrayList<String>> UploadedAssignList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='assignment' and  is_access ='false'", this.context);
            
            if(UploadedAssignList!=null &&  !UploadedAssignList.isEmpty())
             {
                for(int i =0; i< UploadedAssignList.size();i++)
                {
                  String entityId = UploadedAssignList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                   apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                    strLockIdList += entityId + ","; 
                  }
                }
             }
           }
       }
       
       //------------------------------ Assign --------------------
       
       if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("assign") )
       {
           // "assign" is matched separately from "assignment"; each name reads only its own stored
           // rows.
           ArrayList<String> AssList = getEntityIds();
           
           if(AssList!=null &&  AssList.size() > 0)
           {
               
              for(int i =0; i<  AssList.size();i++)
              {
                   String entityId = AssList.get(i);
                 
                   if(entityId!=null && entityId.equals("-1"))
                   {
                      apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                   }
                   else
                   {
                      idList.add(entityId);
                      strLockIdList += entityId + ",";
                   }
              }
           
             ArrayList<ArrayList<String>> UploadedAssList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='assign' and  is_access ='false'", this.context);
          
             if(UploadedAssList!=null &&  !UploadedAssList.isEmpty())
             {
                for(int i =0; i< UploadedAssList.size();i++)
                {
                  String entityId = UploadedAssList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                     apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                     strLockIdList += entityId + ","; 
                  }
                }
             }
           }
        }
       
       
       //---------------------------------- Resources ------------------------------
         
         if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("resource") )
         {
           // Same steps as the assignment branch, reading stored rows whose module_name is
           // 'resource'.
           ArrayList<String>  resList = getEntityIds();
           
           if(resList!= null &&  !resList.isEmpty())
           {
               for(int i =0; i<  resList.size();i++)
               {
                     String entityId = resList.get(i);

                     if(entityId!=null && entityId.equals("-1"))
                     {
                       apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                     }
                     else
                     {
                        idList.add(entityId);
                        strLockIdList += entityId + ",";
                     }
               }
            
            ArrayList<ArrayList<String>> UploadedResList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='resource' and  is_access ='false'", this.context);
          
             if(UploadedResList!=null &&  !UploadedResList.isEmpty())
             {
                for(int i =0; i< UploadedResList.size();i++)
                {
                  String entityId = UploadedResList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                     apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                     strLockIdList += entityId + ","; 
                  }
                }
             }
           }
         }
            
         //------------------------------------- Url ---------------------------------------
         
        if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("url") )
        {
           // Same steps as the assignment branch, reading stored rows whose module_name is 'url'.
           ArrayList<String>  urlList = getEntityIds();
           
           if(urlList!=null && !urlList.isEmpty())
           {
              for(int i =0; i<  urlList.size();i++)
              {
                   String entityId = urlList.get(i);

                   if(entityId!=null && entityId.equals("-1"))
                   {
                     apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                   }
                   else
                   {
                      idList.add(entityId);
                      strLockIdList += entityId + ",";
                   }
              }
           
             ArrayList<ArrayList<String>> UploadedUrlList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='url' and  is_access ='false'", this.context);
           
             if(UploadedUrlList!=null &&  !UploadedUrlList.isEmpty())
             {
                for(int i =0; i< UploadedUrlList.size();i++)
                {
                  String entityId = UploadedUrlList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                     apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                     strLockIdList += entityId + ","; 
                  }
                }
             }
           }
         }
          
          //--------------------------------------- Forum -------------------------------------- 
        
         if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("forum") )
         {
           // Forum ids come from the text2 field of each DataRecord, as for questionnaire, quiz
           // and page.
           ArrayList<DataRecord>  ForumList = (ArrayList<DataRecord>) getEntities();
            
           if(ForumList!=null &&  !ForumList.isEmpty() )
           {
               for(int i =0; i<  ForumList.size();i++)
               {
                    String entityId = ForumList.get(i).getText2();

                    if(entityId!=null && entityId.equals("-1"))
                    {
                      apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                    }
                    else if (entityId!=null && Integer.parseInt(entityId) < 50000000)
                    {
                         idList.add(entityId);
                         strLockIdList += entityId + ",";
                    }
               }
            
             ArrayList<ArrayList<String>> UploadedForumList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='forum' and  is_access ='false'", this.context);
           
             if(UploadedForumList!=null &&  !UploadedForumList.isEmpty())
             {
                for(int i =0; i< UploadedForumList.size();i++)
                {
                  String entityId = UploadedForumList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                     apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                     strLockIdList += entityId + ","; 
                  }
                }
             }
           }
         }
         
         //---------------------------------------  "quiz" -------------------------------------

       if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("quiz") )
       {
          ArrayList<DataRecord>  quizList = (ArrayList<DataRecord>) getEntities();
           
          if( quizList!=null &&  !quizList.isEmpty() )
          {
              for(int i =0; i<   quizList.size();i++)
              {
                    String entityId = quizList.get(i).getText2();

                    if( entityId!=null && entityId.equals("-1"))
                    {
                      apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                    }
                    else
                    {
                         idList.add(entityId);
                         strLockIdList += entityId + ",";
                    }
              }
            
             ArrayList<ArrayList<String>> UploadedQuizList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='quiz' and  is_access ='false'", this.context);
           
             if(UploadedQuizList!=null &&  !UploadedQuizList.isEmpty())
             {
                for(int i =0; i< UploadedQuizList.size();i++)
                {
                  String entityId = UploadedQuizList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                     apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                     strLockIdList += entityId + ","; 
                  }
                }
             }
          }
        }
       
      //--------------------------------------- "topic" -------------------------------------

       if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("topic") )
       {
          // The cast to an EntityIdArrDTOTopic array is checked right away, so a list passed for
          // topic throws at once.
          EntityIdArrDTOTopic [] topicList = (EntityIdArrDTOTopic[]) getEntities();
          
          if(topicList!=null &&  topicList.length > 0  )
          {
              for(int i =0; i<   topicList.length ;i++)
              {
                    // Topic ids come from getEntityid of each array element instead of text2.
                    String entityId = topicList[i].getEntityid();

                    if(entityId!=null && entityId.equals("-1"))
                    {
                      apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                    }
                    else
                    {
                         idList.add(entityId);
                         strLockIdList += entityId + ",";
                    }
              }
              
              ArrayList<ArrayList<String>> UploadedTopicList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='topic' and  is_access ='false'", this.context);
           
              if(UploadedTopicList!=null &&  !UploadedTopicList.isEmpty())
              {
                for(int i =0; i< UploadedTopicList.size();i++)
                {
                    String entityId = UploadedTopicList.get(i).get(0);

                    if(idList.contains(entityId))
                    {
                       apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                    }
                    else
                    {
                       strLockIdList += entityId + ","; 
                    }
                }
              }
          }
        }
        
       // --------------------------------------  "page" ------------------------------------------
      
       if(  moduleName!=null && !moduleName.isEmpty() && moduleName.equalsIgnoreCase("page") )
       {
          // Page ids follow the same steps as quiz, reading stored rows whose module_name is
          // 'page'.
          ArrayList<DataRecord>  pageList = (ArrayList<DataRecord>) getEntities();
          
          if(pageList!=null &&  !pageList.isEmpty() )
          {

            for(int i =0; i< pageList.size() ;i++)
            {
                 String entityId = pageList.get(i).getText2();

                 if(entityId!=null && entityId.equals("-1"))
                 {
                   apiClient.logValue("lock Module --- > ", "lock module entity ID is -1");
                 }
                 else
                 {
                     idList.add(entityId);
                     strLockIdList += entityId + ",";
                 }
            }
            
            ArrayList<ArrayList<String>> UploadedPageList = ApplicationUtil.getInstance().uploadListFromDB("lock_module", new String[] {"lock_server_id"}, "module_name='page' and  is_access ='false'", this.context);
           
            if(UploadedPageList!=null &&  !UploadedPageList.isEmpty())
            {
              for(int i =0; i< UploadedPageList.size();i++)
              {
                  String entityId = UploadedPageList.get(i).get(0);

                  if(idList.contains(entityId))
                  {
                     apiClient.logValue("lock Module --- > ", "lock module duplicate id exist--->"+entityId); 
                  }
                  else
                  {
                     strLockIdList += entityId + ","; 
                  }
              }
            }
          }
       }
       
       // drop the trailing comma
       if(  strLockIdList!=null && strLockIdList.length() > 1 )
       {
           // Each id is appended with a comma, so cutting the last character turns "12,34," into
           // "12,34".
           strLockIdList = strLockIdList.substring(0, strLockIdList.length()-1 );
       }
       
       
       // An empty string comes back when no branch matched or no ids were collected, and
       // createRequestParams treats that as nothing to send.
       return strLockIdList;  //----------return list of id's----------------- 
    }
    

    /**
     * Turns the boolean result of fetchLockConditions into the matching SyncEventManager event,
     * passing this service as the source.
     */
    protected void updateEventRegistration(boolean isSuccess) {
        if(isSuccess){
            SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
        }
        else{
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);
        }
    }

    @Override
    public void setEntityIds(ArrayList<String> ids) {
        this.entityIds = ids;
    }

    /**
     * Fetches pages while offset is below totalRecords, parses each page, stores it through
     * DBAdapter and recurses for the next page. Example: offset 0, server total "250", pages of
     * 100, 100 and 50 give offsets 100, 200 and 250, with two recursive calls; the result is the
     * AND of every page's insert result. Returns false on a parse failure, a missing token or
     * connection, or an exception.
     */
    public boolean fetchLockConditions() {
        boolean isSuccess = false;
        boolean  strWebServResponse = false;
        try {
            // When offset already reaches totalRecords, the loop is skipped and false is returned
            // from strWebServResponse.
            while(offset < totalRecords)
            {
                serverResponse = getResponseFromServer();
                
                if (serverResponse == null)
                {
                    // The null-response message is recorded, but parsing below still runs on the
                    // null response.
                    this.networkFailedMessage = "local_melimucourse_get_module_locking_conditions" + this.serviceURL;
                }
                else
                {
                    this.networkSuccessMessage = "local_melimucourse_get_module_locking_conditions" + this.serviceURL;
                }
                
                // Without a token or a connection, nothing is parsed or stored and the check after
                // this block returns false.
                if(ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(this.context))
                {
                    ReportList rList1 = ServiceResponseParser.getInstance().parseModuleLocking(serverResponse);

                    if(rList1!=null)
                    {       
                        // A page counts only when infoA is "success" and the trimmed infoB equals
                        // infoC.
                        if(rList1.getInfoA().trim().equals("success") && rList1.getInfoB()!=null && rList1.getInfoB().trim().equals(rList1.getInfoC()))
                        {
                            if(rList1.getTotalRecords()!=null && !rList1.getTotalRecords().isEmpty())
                            {
                                 // The server total replaces totalRecords on every page, so a
                                 // changed total changes how many pages are still requested.
                                 totalRecords = Integer.parseInt(rList1.getTotalRecords());
                            }

                             final int topicRID = rList1.getData().size();
                             // offset grows by the number of rows on this page, so an empty page
                             // leaves it unchanged and stops the recursion.
                             offset +=  (long)topicRID;
                            if(totalRecords > 0)
                            {
                                // Rows are inserted only when the total is positive, tagged with
                                // the current module name.
                                strWebServResponse = DBAdapter.getInstance(this.context).insertModuleLockData(rList1, getModuleName(),context);

                                // more pages remain: request the next one
                                if((topicRID > 0 && totalRecords != offset && totalRecords != offset &&  offset <= totalRecords ))
                                  {
                                           // offset and totalRecords are stored and setInput is
                                           // called before the recursive call, which re-enters
                                           // this loop with the updated fields.
                                           setOffset(offset);
                                           setTotalRecords(totalRecords); 
                                           setInput();
                                           // The recursive result is ANDed with this page's insert
                                           // result, so a failed insert on any page makes the
                                           // whole fetch false.
                                           return fetchLockConditions() && strWebServResponse;
                                  }
                                // On the last page this is true only if the insert succeeded and
                                // offset has reached the total.
                                return strWebServResponse && offset >= totalRecords;
                             }
                             else
                             {
                                 // A zero or negative total is only logged; control falls through
                                 // to return true with nothing stored.
                                 apiClient.logValue("course content sync ", "block list  have Blank Value");
                             }

                        }
                        else
                        {
                            // fail unless the server reports no records
                            if (rList1.getTotalRecords() == null || !rList1.getTotalRecords().equals("0"))
                            {
                                // A rejected page is a failure unless the server total is exactly
                                // "0".
                                return isSuccess;
                            }
                            // A total of -1 marks the empty response; the method then returns
                            // true.
                            totalRecords = -1;
                        }

                            isSuccess = true;
                     }
                     // A null parse result reaches this return with isSuccess still false.
                     return isSuccess;
                }
                // Inside the loop offset is below totalRecords, so this check always returns false
                // when the token or connection check fails.
                if(totalRecords !=  offset)
                {
                    return isSuccess;
                }
                break;
            }
            return strWebServResponse;
        }
        catch(Exception e)
        {

            // Parse, number and database errors are all caught here; the exception and a failure
            // message are kept and false is returned.
            this.exceptionMessage = e;
            this.networkFailedMessage = "local_melimucourse_get_module_locking_conditions" + this.serviceURL;
        }
        
        return isSuccess;
    }

    /**
     * Fetches only when input parameters exist; otherwise it reports success straight away without
     * a network call.
     */
    protected void processCommand() {
        if(this.getInputParameters() != null && !this.getInputParameters().equals(""))
            updateEventRegistration(fetchLockConditions());
        else
        {
            // The success message joins the service name and URL with "==", which is why
            // setServiceURL adds a leading space.
            this.networkSuccessMessage = this.serviceName +"=="+ this.serviceURL;
            SyncEventManager manager = SyncEventManager.getInstance();
            if(manager != null)
                manager.fireEventInternalNetworkSucceed(this);

        }
    }

    @Override
    public void run() {
        // Runs the whole fetch and event dispatch on the calling thread.
        this.processCommand();
    }

    @Override
    public void setEntityID(String entityIDVal) {
        // Sets the single inherited entityId, which is separate from the entityIds list that
        // buildLockIdList reads.
        this.entityId = entityIDVal;
    }
    
    
     @Override 
    public void setException(Exception expn)
    {
        this.exceptionMessage = expn;
        
    }

    @Override
    public void setServiceResponse(Object module_response) {
    	// The given response is ignored; the call only fires the success event for this service.
    	SyncEventManager.getInstance().fireEventInternalNetworkSucceed(this);
    }
    
    public void setServiceURL(String serviceURLStr)
    {
        // The stored URL always starts with one space, so the messages that append serviceURL
        // right after the service name keep the two apart.
        this.serviceURL = " "+ serviceURLStr;
    }
}
