/*
 * Reads and writes attendance and compliance-dashboard data in a local SQLite database, turning
 * result rows (lists of string columns) from the ApplicationUtil and DBAdapter helpers into bean
 * objects. Every query is built by string concatenation, and each caller value is passed through
 * sqlLiteral first. Most methods pass the stored Context to those helpers, so they need the
 * one-argument constructor; the no-argument one leaves the context null. The compliance screens
 * chain getTabData, getTabGraphData and getTabGraphHeadData into getTabGraphTableData, where the
 * heading list decides which JSON keys are read from each row and where the date column falls.
 * insertAttendanceRecord saves a teacher attendance record after first updating a stored timestamp
 * setting.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.ComplianceGraphItem;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.bean.SelectOption;
import com.talbevel.app.bean.TabInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceEntity {

	/**
	 * Handed to every query helper below; it stays null when the object comes from the no-argument
	 * constructor.
	 */
	private Context context;

	public AttendanceEntity(Context context) {
		this.context = context;
	}

	public AttendanceEntity() {
		
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside, so O'Brien
	 * becomes 'O''Brien'. String.valueOf turns a null argument into the text null, so the literal
	 * is 'null', not SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Returns the first column of the first matching row; if several rows match, the database's
	 * row order picks one. Returns "0" when the helper gives null or no rows.
	 */
	public String getAttendanceId(String attendanceOpenTime,String courseId)
	{
		 ArrayList<ArrayList<String>> idList=ApplicationUtil.getInstance().uploadListFromDB("attendance_record_teacher", new String[]{"attendance_uninque_id"}, "attendanceOpenTime="+sqlLiteral(attendanceOpenTime)+" and courseid = "+sqlLiteral(courseId), context);
		if(idList!=null && idList.size()>0)
		{
			return idList.get(0).get(0);
		}else
		{
			return "0";
		}
	}
	
	/**
	 * The left join keeps graphs whose tab has no compliance_tab row, so such graphs still appear
	 * with whatever the helper yields for a NULL timemodified. Column 0 (tabName) becomes the
	 * caption and column 2 (timemodified) the note.
	 */
	public  ArrayList<GraphSummary> getGraphDTO()
	{
		
		ArrayList<GraphSummary> list =new ArrayList<GraphSummary>();
		
		ArrayList<ArrayList<String>> graphRows=ApplicationUtil.getInstance().selectListFromQuery("select gt.tabName, gt.graphId, ct.timemodified from graph_data  gt left join compliance_tab  as ct on ( ct.tabName = gt.tabName)", context);
		
		if(graphRows!=null && graphRows.size()>0)
		{
			
			for(int i=0;i<graphRows.size();i++)
			{
				GraphSummary summary=new GraphSummary();
				summary.setCaption(graphRows.get(i).get(0));
				summary.setGraphId(graphRows.get(i).get(1));
				summary.setNote(graphRows.get(i).get(2));
				list.add(summary);
			}
			
		}
		return list;
	}
	
	/**
	 * Picks one of nine queries. A non-empty attendenceCode adds a filter on the unique attendance
	 * id, and then an empty courseId drops the course filter. With no code, the course filter is
	 * always applied, even for an empty or null courseId. student "present" adds status '1',
	 * "absent" adds status '0', and any other text adds no status filter; a null student throws
	 * NullPointerException. Example: code "", course "5", student "absent" gives the query that
	 * filters course 5 and status '0'. The role LIKE '%student%' condition keeps only participants
	 * whose role contains that text.
	 */
	public synchronized ArrayList<AttendanceDetail> getStudentAttendenceDetail(String courseId,String fromDate,String toDate,String student,String attendenceCode)
	{
		ArrayList<AttendanceDetail> list = new ArrayList<AttendanceDetail>();
		
		 String q="";
		if(!(attendenceCode==null ||attendenceCode.equals("") ))
		{
			
			if(!(courseId==null || courseId.equals("")))
			{
				if(student.equalsIgnoreCase("present"))
				{
					q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where ad.courseid= "+sqlLiteral(courseId)+" and ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendance_uninque_id="+sqlLiteral(attendenceCode)+" and ad.attendanceStatus ='1' and role LIKE '%student%'";
				}
				else if(student.equalsIgnoreCase("absent"))
				{
					q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where ad.courseid= "+sqlLiteral(courseId)+" and ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendance_uninque_id="+sqlLiteral(attendenceCode)+" and ad.attendanceStatus ='0' and role LIKE '%student%'";
				}
				else
				{
			     q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where ad.courseid= "+sqlLiteral(courseId)+" and ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendance_uninque_id="+sqlLiteral(attendenceCode)+" and role LIKE '%student%'";
				}
				
			}else{
				if(student.equalsIgnoreCase("present"))
				{
				q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where  ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendance_uninque_id="+sqlLiteral(attendenceCode)+" and ad.attendanceStatus ='1' and role LIKE '%student%'";
				}
				else if(student.equalsIgnoreCase("absent"))
				{
					q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where  ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendance_uninque_id="+sqlLiteral(attendenceCode)+" and ad.attendanceStatus ='0' and role LIKE '%student%'";
				}else
				{
			     	q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where  ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendance_uninque_id="+sqlLiteral(attendenceCode)+" and role LIKE '%student%'";
				}
			}
		}else
		{
			if(student.equalsIgnoreCase("present"))
			{
				q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where ad.courseid= "+sqlLiteral(courseId)+" and ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendanceStatus ='1' and role LIKE '%student%'";
			}
			else if(student.equalsIgnoreCase("absent"))
			{
				q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where ad.courseid= "+sqlLiteral(courseId)+" and ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+" and ad.attendanceStatus ='0' and role LIKE '%student%'";
			}else
			{
				q="Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus,p.first_name,p.last_name,p.email, ad.student_userid  from attendance_detail ad join participant p on(p.participant_server_id=ad.student_userid) where ad.courseid= "+sqlLiteral(courseId)+" and ad.attendanceDate >="+sqlLiteral(fromDate)+" and ad.attendanceDate<="+sqlLiteral(toDate)+"  and role LIKE '%student%'";	
			}
		}
		
		// Each result row keeps the column order of the SELECT, and the index reads below depend
		// on that order.
		ArrayList<ArrayList<String>> attenddetails=ApplicationUtil.getInstance().selectListFromQuery(q, context);
		
		
		if(attenddetails!=null && attenddetails.size()>0)
		{
			for(int i=0;i<attenddetails.size();i++)
			{
				AttendanceDetail detail=new AttendanceDetail();
				detail.setAttendanceId(attenddetails.get(i).get(0));
				
				detail.setReason(attenddetails.get(i).get(1));
				detail.setAttendanceStatus(attenddetails.get(i).get(2));
				// The display name is first_name and last_name joined by one space.
				detail.setStudentName(attenddetails.get(i).get(3)+" "+attenddetails.get(i).get(4));
				detail.setEmail(attenddetails.get(i).get(5));
				detail.setStudentUserId(attenddetails.get(i).get(6));
				
				list.add(detail);
			}
			
			
		}
		
		return list;
	
	}
	
	
	/**
	 * Looks up the status only by unique attendance id in the student table. When the helper
	 * returns null for no match, "0" is returned instead.
	 */
	public String getStudentMarkedAttendance(String attendanceUniId)
	{
		String markedAttendance=DBAdapter.getInstance(context).getSingleValue("attendance_detail_student", new String[]{"attendanceStatus"}, "attendance_uninque_id="+sqlLiteral(attendanceUniId)+" ");
		
		if(markedAttendance==null)
		{
			markedAttendance="0";
		}
		
		return markedAttendance;
	}

     /**
      * Only rows with visibility=1 are returned. tabId goes through Integer.parseInt, so a
      * non-numeric value throws NumberFormatException out of the method.
      */
     public ArrayList<TabInfo> getTabData()
     {
    	 ArrayList<TabInfo> tabInfoList=new ArrayList<TabInfo>();
    	 
    	 String selectQuery="Select tabName, tabId, tablabel, tabIcon from compliance_tab where visibility=1";
    	 
    	 ArrayList<ArrayList<String>> tabData=ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
    	 
    	 if(tabData!=null && tabData.size()>0)
    	 {
    		 for(int i=0;i<tabData.size();i++)
    		 {
    			TabInfo type=new TabInfo();
    			type.setTabName(tabData.get(i).get(0));
    			type.setId(Integer.parseInt(tabData.get(i).get(1)));
    			type.setTabLabel(tabData.get(i).get(2));
    			type.setTabIcon(tabData.get(i).get(3));
    			
    			tabInfoList.add(type);
     		 }
    		 
    	 }
    	 
    	 return tabInfoList;
     }
     
    
     /**
      * value is matched against tabName, and that tab name also becomes each item's caption.
      * complete and incomplete are parsed as ints and throw NumberFormatException if not numeric.
      */
     public ArrayList<GraphSummary> getTabGraphData(String value)
     {
    	 ArrayList<GraphSummary> graphList=new ArrayList<GraphSummary>();
    	 
    	 String selectQuery="Select graphId, tabName, graphLabel, complete, incomplete from graph_data where tabName="+sqlLiteral(value);
    	 
    	 ArrayList<ArrayList<String>> tabGraphData=ApplicationUtil.getInstance().selectListFromQuery(selectQuery, context);
    	 
 		if(tabGraphData!=null && tabGraphData.size()>0)
 		{
 			for (int i = 0; i < tabGraphData.size(); i++) {
 				GraphSummary obj=new GraphSummary();
 				obj.setGraphId(tabGraphData.get(i).get(0));
 				obj.setCaption(tabGraphData.get(i).get(1));
 				obj.setGraphLabel(tabGraphData.get(i).get(2));
 				obj.setComplete(Integer.parseInt(tabGraphData.get(i).get(3)));
 				obj.setIncomplete(Integer.parseInt(tabGraphData.get(i).get(4)));
 				graphList.add(obj);
 			}
 		}
    	 
    	 return graphList;
     }
     
	 /**
	  * The order of the returned key/value pairs fixes the column order of the rows built in
	  * getTabGraphTableData.
	  */
	 public ArrayList<ComplianceGraphItem> getTabGraphHeadData(String tabName, String graphId)
	 {
		 ArrayList<ComplianceGraphItem> headData=new ArrayList<ComplianceGraphItem>();
		 String query="select graph_table_heading_key, graph_table_heading_value from compliance_graph_heading_data where tab_name ="+sqlLiteral(tabName)+" and graph_id="+sqlLiteral(graphId);
		 
		 ArrayList<ArrayList<String>> data=ApplicationUtil.getInstance().selectListFromQuery(query, context);
		 if(data!=null && data.size()> 0)
		 {
			 for (int i = 0; i < data.size(); i++) {
				ComplianceGraphItem item= new ComplianceGraphItem();
				item.setHeadingKey(data.get(i).get(0));
				item.setHeadingValue(data.get(i).get(1));
				headData.add(item);
			}
		 }
		 return headData;
		 
	 }
    
	 /**
	  * Each output row holds one value per heading key, in heading order, then the row's Date,
	  * then a flag: "0" for red, "1" for green. The date therefore sits at index headData.size().
	  * Example: headings [name, dept] give rows like [name, dept, Date, "0"], with the date at
	  * index 2. org.json getString throws JSONException for a missing key, including Date, and
	  * that exception leaves the method.
	  */
	 public ArrayList<SelectOption> getTabGraphTableData(String tabName, GraphSummary graphSummary,ArrayList<ComplianceGraphItem> headData,String boolVal) throws JSONException
	 {
		 ArrayList<ArrayList<String>> result=new ArrayList<ArrayList<String>>();
		 int primaryKeyPosition=headData.size();
		 String query="select graphTableValue from comp_table_data where tabId ="+sqlLiteral(tabName)+" and graphId="+sqlLiteral(graphSummary.getGraphId());
		
		 ArrayList<ArrayList<String>> data=ApplicationUtil.getInstance().selectListFromQuery(query, context);
		 if(data!=null && data.size()>0)
		 {
			 for(int i=0;i<data.size();i++)
			 {
				 // Each stored value must be a JSON object with both tableRedValue and
				 // tableGreenValue arrays; getJSONArray throws JSONException if either is absent.
				 JSONObject json=new JSONObject(data.get(i).get(0));
				 JSONArray redRows=json.getJSONArray("tableRedValue");
				 JSONArray greenRows=json.getJSONArray("tableGreenValue");
				 
				 // An empty boolVal takes both colours, "red" or "green" takes just that one, and
				 // any other value adds no rows. A null boolVal throws NullPointerException.
				 if(boolVal.isEmpty() || boolVal.equals("red"))
				 {
					 for(int j=0;j<redRows.length();j++)
					 {
						 ArrayList<String> value=new ArrayList<String>();
						 
						 for(int k=0;k<headData.size();k++)
						 {
							 if(redRows.getJSONObject(j).getString(headData.get(k).getHeadingKey())!=null)
							 {
								 value.add(redRows.getJSONObject(j).getString(headData.get(k).getHeadingKey()));
							 }
						 }
						 value.add(redRows.getJSONObject(j).getString("Date"));
						 value.add("0");
						 
						 result.add(value);
					 }
				 }
				 
				 if(boolVal.isEmpty() || boolVal.equals("green"))
				 {
					 for(int j=0;j<greenRows.length();j++)
					 {
						 ArrayList<String> value=new ArrayList<String>();
						 
						 for(int k=0;k<headData.size();k++)
						 {
							 if(greenRows.getJSONObject(j).getString(headData.get(k).getHeadingKey())!=null)
							 {
								 value.add(greenRows.getJSONObject(j).getString(headData.get(k).getHeadingKey()));
							 }
						 }
						 
						 value.add(greenRows.getJSONObject(j).getString("Date"));
						 value.add("1");
						 
						 result.add(value);
					 }
				 }
				
			 }
			 
		 }
		 
		 // newest date first
		 Collections.sort(result, new Comparator<ArrayList<String>>(){

			@Override
			public int compare(ArrayList<String> lhs, ArrayList<String> rhs) {
				// Date strings are compared as text with the operands reversed, so larger values
				// come first. For timestamps with the same number of digits, text order matches
				// numeric order, e.g. "1700000000" sorts ahead of "1690000000".
				return rhs.get(primaryKeyPosition).compareTo(lhs.get(primaryKeyPosition));
			}
		 });
		 
		// Builds one flat list mixing header entries (date label and timestamp, rowData null) and
		// row entries. Example: sorted dates Monday, Monday, Sunday give [Monday header, row, row,
		// Sunday header, row]. Days are told apart by the formatted "EEEE, dd MMM" label, so two
		// adjacent timestamps with the same weekday, day and month count as one day.
		if(result.size()>0)
		{
			ArrayList<SelectOption> list = new ArrayList<SelectOption>();
			for (int i = 0; i < result.size(); i++) 
			{
				// a header entry precedes the first row of each new day
				if(i==0 && result.get(0).get(primaryKeyPosition)!=null && result.get(0).get(primaryKeyPosition).length()>0 && !result.get(0).get(primaryKeyPosition).equalsIgnoreCase("Null") )
				{
					SelectOption so = new SelectOption();
					so.setDateLabel(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(result.get(0).get(primaryKeyPosition), "EEEE, dd MMM"));
					so.setTimestamp(result.get(0).get(primaryKeyPosition));
					so.setRowData(null);
					list.add(so);
				}
				
				// A header is only added when both this row's date and the previous row's date are
				// non-empty and not "Null". After a row with an unusable date, no header is added
				// even if the day changes.
				if(i > 0 && i<result.size() && result.get(i).get(primaryKeyPosition)!=null && result.get(i).get(primaryKeyPosition).length()>0 && !result.get(i).get(primaryKeyPosition).equalsIgnoreCase("Null"))	
				{
					if(result.get(i-1).get(primaryKeyPosition)!=null && result.get(i-1).get(primaryKeyPosition).length()>0 && !result.get(i-1).get(primaryKeyPosition).equalsIgnoreCase("Null") )
					{
						if(!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(result.get(i).get(primaryKeyPosition),"EEEE, dd MMM").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(result.get(i-1).get(primaryKeyPosition),"EEEE, dd MMM")))
						{
							SelectOption so = new SelectOption();
							so.setDateLabel(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(result.get(i).get(primaryKeyPosition),"EEEE, dd MMM"));
							so.setTimestamp(result.get(i).get(primaryKeyPosition));
							so.setRowData(null);
							list.add(so);
						}
						
					}
					
				}

				// Every sorted row, even one with an empty or "Null" date, gets its own entry
				// after any header.
				SelectOption so = new SelectOption();
				so.setRowData(result.get(i));
				so.setTimestamp(result.get(i).get(primaryKeyPosition));
				list.add(so);
			}

			return list;
		}
		 
		 
		 // When no rows are found the method returns null, not an empty list, so callers must
		 // check for null.
		 return null;
		 
	 }
    
     /**
      * Returns the current user's own attendance status and open time for one course between the
      * two timestamps, both bounds included.
      */
     public ArrayList<AttendanceDetail> getTeacherTodayAttendance(String courseId,Long startTimeStamp,Long endTimeStamp)
     {
    	 ArrayList<AttendanceDetail> teacherAttendanceList=new ArrayList<AttendanceDetail>();
    	 UserEntity ue=new UserEntity(context);
   
    	 
    	 String userId=null;
    	 // If the user-id lookup throws, the exception is only printed and userId stays null.
    	 // sqlLiteral then makes the query compare student_userid with the text 'null'.
    	 try {
    		 userId= ue.getUserIdFromDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	 String query="Select attendanceStatus,attendanceOpenTime  from attendance_detail where courseid= "+sqlLiteral(courseId)+" and attendanceDate >="+sqlLiteral(startTimeStamp)+" and attendanceDate <="+sqlLiteral(endTimeStamp)+" and student_userid="+sqlLiteral(userId)+" ";
    	
    	 ArrayList<ArrayList<String>> aList=ApplicationUtil.getInstance().selectListFromQuery(query, context);
    	 
    	 if(aList!=null && aList.size()>0)
    	 {
    		 for(int i=0;i<aList.size();i++)
    		 {
    			 AttendanceDetail attenDetail=new AttendanceDetail();
    			 attenDetail.setAttendanceStatus(aList.get(i).get(0));
    			 
    			 attenDetail.setAttendanceOpenTime(aList.get(i).get(1));
    			 teacherAttendanceList.add(attenDetail);
    		 }
    	 }
    	 
    	 return teacherAttendanceList;
     }
     
    /**
     * Copies the detail's fields into a row for attendance_record_teacher; the student user id is
     * stored in the userid column.
     */
    public void insertAttendanceRecord(AttendanceDetail attendanceDetail)throws Exception
    {
    	 ContentValues attendRecord=new ContentValues();
    	 
    	 attendRecord.put("attendance_uninque_id", attendanceDetail.getAttendanceId());
		 attendRecord.put("courseid", attendanceDetail.getCourseId());
		 attendRecord.put("userid", attendanceDetail.getStudentUserId());
		 attendRecord.put("sync_status", attendanceDetail.getSyncStatus());
		 attendRecord.put("attendanceOpenTime",attendanceDetail.getAttendanceOpenTime());
		 attendRecord.put("attendanceDate", attendanceDetail.getAttendanceDate());
		 attendRecord.put("wifi_id", attendanceDetail.getWifiId());
		 
		 ContentValues cv=new ContentValues();
		 // Stores the value getMidMoringTimeStamp computes from the current Unix time under the
		 // "lasttimestamp" configuration key. This runs before the record is saved, so if the save
		 // throws, the setting has already changed. It uses a UserEntity built without a context.
		 cv.put("value", ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime()));
		 new UserEntity().updateConfigurationDataInDB(cv, "lasttimestamp");
		 
		 ApplicationUtil.getInstance().saveCourseInDB("attendance_record_teacher", null, attendRecord, context);
		 
    }
	
}
