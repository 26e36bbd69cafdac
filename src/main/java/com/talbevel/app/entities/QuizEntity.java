/*
 * Reads and writes the local quiz data by building SQL text and passing it to the ApplicationUtil
 * singleton (selectListFromQuery, saveCourseInDB, updateDataInDB and similar), which hands rows
 * back as lists of string columns. The constructor that was used decides which instance state
 * later queries see: the course name, the topic id, or the Context given to the database helpers,
 * which only the Context constructor stores. The course and topic list methods return one flat
 * list in which the rows ["Header","open"], ["Header","upcoming"] and ["Header","closed"] each
 * come before their section's quiz rows. An attempt's questions are staged in the questions_temp
 * table by getNextPreviousQuestion, counted by getTotalQuestion and removed by deleteTempQuiz, so
 * those three calls share that table. The current user's rows are picked through the static
 * ApplicationUtil.userId, and locally inserted quizzes, questions and answers get their server id
 * columns filled from their own local row ids.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talbevel.app.bean.EighteenStringBean;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.bean.SettingsItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Quiz Module Entity
 *
 */
public class QuizEntity {
	/**
	 * Compared with course.full_name in the course-level list queries; it is set only by the two
	 * constructors that take a course name and is null otherwise.
	 */
	private String mCourseName;//for filter By course option
	/**
	 * Compared with quiz.topic_id in the topic-level count and list queries; it is set only by the
	 * String-only constructor and the three-argument constructor.
	 */
	private String mTopicId;//for filter By topic option
	private String onlineString="online";
	private String liveString="live";
	/**
	 * Quiz Entity Constructor
	 */
	public QuizEntity(){
	}
	/**
	 * Quiz Entity Constructor
	 */
	public QuizEntity(String courseName,int isForLive){
		System.out.println("course list called  name is entity list is--->"+courseName);
		// Only the course filter is stored here, so the context field stays null and every later
		// query passes a null Context to the ApplicationUtil helpers.
		mCourseName=courseName;
		System.out.println("course name is entity list now--->"+mCourseName);
	}
	/**
	 * Quiz Entity Constructor
	 */
	public QuizEntity(String courseName,int isForLive,String topicId){
		System.out.println("course list called  name is entity list is--->"+courseName);
		// Both filters are set, which getCourseQuizListNewTopic needs because it filters on the
		// course name and the topic id together.
		mCourseName=courseName;
		mTopicId=topicId;
		System.out.println("course name is entity list now--->"+mCourseName);
	}
	/**
	 * Quiz Entity Constructor
	 */	
	Context  context;
	/**
	 * This is the only constructor that stores a Context. Methods that read the field pass it to
	 * every ApplicationUtil call, while the save and update methods that take their own Context
	 * parameter use that parameter instead of the field.
	 */
	public QuizEntity(Context context){
		this.context = context;	
	}
	
	/**
	 * Quiz Entity Constructor
	 */	
	public QuizEntity(String topicId){
		// Topic-only instances serve getQuizAssignmentCount, getQuizCount and getQuizList, which
		// filter on mTopicId alone.
		mTopicId= topicId;	
	}
	
	/**
	 * Get short answer question data
	 */
	public ArrayList<ArrayList<String>> getAnswerOption(String questionSerevrId) throws Exception{
		// The id is appended without quotes, so it has to be a numeric id string for the WHERE
		// clause to compare it as a number; every column of each answer row of that question is
		// returned.
		String  query="SELECT * FROM answer where q_server_id="+questionSerevrId;
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
		
	}
	
	/**
	 * Get answer of selected option of question
	 */
	public ArrayList<ArrayList<String>> getAttemptAnswer(String questionSerevrId,int attempt,String type,String quiz_id) throws Exception{
		// The table depends only on type: exactly "practice" selects practice_answer, any other
		// value (including "live") selects my_answer.
		String quiz_answer= "SELECT * FROM ";
		String  query="";
		if(type.equals("practice")){
			quiz_answer+="practice_answer where";
		}else{
			quiz_answer+="my_answer where";
		}
		
		// Both branches build the same filter text, so the table chosen above is the only thing
		// type changes; rows are limited to one question, one attempt number, one quiz and the
		// current user.
		if(type.equals("practice")){
			query =quiz_answer+ " q_server_id="+questionSerevrId+" and my_attempt="+attempt+" and quiz_id="+quiz_id+" AND user_id ='"+ApplicationUtil.userId+"'";
		}else{
			query =quiz_answer+ " q_server_id="+questionSerevrId+" and my_attempt="+attempt+" and quiz_id="+quiz_id+" AND user_id ='"+ApplicationUtil.userId+"'";
		}
		
		System.out.println("load question query "+query);
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
		
	}
	
	/**
	 * Correct answered Question query
	 */
	public ArrayList<ArrayList<String>> getCorrectQuizAnswer(String questionSerevrId){
		// Only choices flagged is_correct = 'correct' come back, one row of choiceanswer and
		// ans_server_id per correct choice, so a question with two correct choices gives two rows
		// and a question with none gives an empty list.
		String query="Select a.choiceanswer, a.ans_server_id from answer a where q_server_id ='"+questionSerevrId+"' and is_correct = 'correct'";
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
		
	}
	
	/**
	 *Quizz Assignment Count
	 */

	public int getQuizAssignmentCount() throws Exception{
		String query="";
		// In the "teacher" app build, quizzes whose edit_or_delete is 'D' are left out of the
		// count; any other build counts every visible quiz of the topic assigned to the current
		// user.
		if(ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
			query="SELECT distinct q.id, q.type, q.total_attempt, qu.my_attempt, q.available_from, q.available_till   FROM quiz  q  JOIN quiz_user qu ON(qu.quiz_server_id = q.quiz_server_id ) WHERE q.topic_id = '"+mTopicId+"' AND q.visible=1 and q.edit_or_delete!= 'D' AND qu.user_id ='"+ApplicationUtil.userId+"'";
		}else{
			query="SELECT distinct q.id, q.type, q.total_attempt, qu.my_attempt, q.available_from, q.available_till   FROM quiz  q  JOIN quiz_user qu ON(qu.quiz_server_id = q.quiz_server_id ) WHERE q.topic_id = '"+mTopicId+"' AND q.visible=1 AND qu.user_id ='"+ApplicationUtil.userId+"'";
		}
		
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		// The quiz count is kept as a string so it can go through the same parse step as the
		// assignment count below; a null or empty result leaves it at "0".
		String quizCount="0";
		if(list != null && !list.isEmpty()){
			quizCount = list.size()+"";
		}
		int assignmentCount=0;
		try {
			// The assignment count for the same topic comes from AssignmentEntity as a string; an
			// empty or null value counts as 0.
			AssignmentEntity entity=new AssignmentEntity(mTopicId);
			
			String temp=entity.getAssignmentCount();
			int count=0;
			if(temp != null && !temp.equals("")){
				count=Integer.parseInt(temp);
			}
			int count2=0;
			if(quizCount != null && !quizCount.equals("")){
				count2=Integer.parseInt(quizCount);
			}
			// The result is the sum of both counts, for example 3 quiz rows and an assignment
			// count of "2" give 5.
			assignmentCount = count+count2;
		} catch (Exception e) {
			e.printStackTrace();
			
			ApplicationUtil.loggerInfo(e);
		}
		return assignmentCount;
	}
	
	/**
	 * Number of visible quizzes of the topic for the current user
	 */
	public String  getQuizCount() throws Exception{
		// Same query as the non-teacher branch of getQuizAssignmentCount, returning the number of
		// distinct quiz rows as a string, and "0" when the result is null or empty.
		String query="SELECT distinct q.id, q.type, q.total_attempt, qu.my_attempt, q.available_from, q.available_till   FROM quiz  q  JOIN quiz_user qu ON(qu.quiz_server_id = q.quiz_server_id ) WHERE q.topic_id = '"+mTopicId+"' AND q.visible=1 AND qu.user_id ='"+ApplicationUtil.userId+"'";
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		
		if(list != null && !list.isEmpty()){
			return list.size()+"";
		}
		
		return "0";
	}
	
	/**
	 * Feedback display setting of the quiz
	 */
	public ArrayList<ArrayList<String>>  getQuizFedddback(String quizServerId,String type){
		
		ArrayList<ArrayList<String>> list = new  ArrayList<ArrayList<String>>();
		// Both branches run the same query, so type has no effect on the result; the list holds
		// the display_feedback column for the quiz, and is empty when no quiz row matches.
		if(type.equals("practice")){
			
			String query="SELECT display_feedback FROM quiz where quiz_server_id = '"+quizServerId+"'";
			list = ApplicationUtil.getInstance().selectListFromQuery(query,context);
			
		}else{
			String query="SELECT display_feedback FROM quiz where quiz_server_id = '"+quizServerId+"'";

			list = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		}
	
		
		return list;
	}
	
	/**
	 * Quizzes of the selected course
	 */
	public ArrayList<ArrayList<String>> getCourseQuizList() throws Exception{
		
		// Single quotes in the course name are doubled so that a name like O'Neil stays inside the
		// SQL literal, and String.valueOf turns a null name into the text "null". Rows are ordered
		// by topic and then by quiz sequence; column order is 0 name, 1 available_from, 2
		// available_till, 3 course_id, 4 type, 5 mod_url, 6 description, 7 total_attempt, 8
		// my_attempt, 9 duration, 10 quiz_server_id, 11 display_feedback, 12 topic_name, 13 cmid.
		String query="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid  FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+String.valueOf(mCourseName).replace("'", "''")+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1  order by t.topic_server_id, q.sequence";		
		System.out.println("the quiz query is for quiz module----> "+query);
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
	
	}
	
	/**
	 * Open, upcoming and closed quizzes of the course (or of all courses), each after a header row
	 */
	public ArrayList<ArrayList<String>> getCourseQuizListNew(long currentTime,String course) throws Exception{
		ArrayList<ArrayList<ArrayList<String>>> listQuizAll = new ArrayList<ArrayList<ArrayList<String>>>();
		
		ArrayList<ArrayList<String>> listQuizPresent = new ArrayList<ArrayList<String>>();
		// Each section starts with a two-item row whose first item is "Header" and whose second
		// names the section, so a reader of the returned list can tell header rows from quiz rows
		// by column 0.
		ArrayList<String> headerList = new ArrayList<String>();
		headerList.add("Header");
		headerList.add("open");
		// This list is replaced by the query result in both branches below, which is why the
		// header is inserted again at index 0 after each query.
		listQuizPresent.add(headerList);
		
		// The course argument only chooses between "All" (compared ignoring case), which drops the
		// course filter, and any other value, which filters by the mCourseName field rather than
		// by the argument itself.
		if(course.equalsIgnoreCase("All")){
			// Open quizzes are those whose available_from is not after currentTime and whose
			// available_till is not before it. Columns 0 to 13 match getCourseQuizList; 14 to 16
			// come from lock_module through a left join, so they are null for a quiz with no
			// 'quiz' lock row, and 17 is topic_server_id.
			String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid, loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id  FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from<='"+currentTime+"'  AND q.available_till>='"+currentTime+"' order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz present query is for quiz for all module----> "+queryQ);
			listQuizPresent = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
			
			// add(0, ...) is called on the query result directly, so this relies on
			// selectListFromQuery returning a non-null, modifiable list.
			listQuizPresent.add(0, headerList);
			listQuizAll.add(listQuizPresent);
		} else{
			String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid ,  loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'   AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from<='"+currentTime+"'  AND q.available_till>='"+currentTime+"' order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz present query is for quiz module----> "+queryQ);
			listQuizPresent = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
		
			listQuizPresent.add(0, headerList);
			listQuizAll.add(listQuizPresent);
		}
		
		// The upcoming section holds quizzes whose available_from is later than currentTime.
		ArrayList<ArrayList<String>> listQuizFuture = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList2 = new ArrayList<String>();
		headerList2.add("Header");
		headerList2.add("upcoming");
		if(course.equalsIgnoreCase("All")){
			String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid ,loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0   AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from > '"+currentTime+"' order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz future query is for quiz All  module----> "+queryQ);
			listQuizFuture = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
			listQuizFuture.add(0, headerList2);
			listQuizAll.add(listQuizFuture);
			
			// Upcoming rows, with their header first, are appended to listQuizPresent, which
			// becomes the single list returned at the end.
			listQuizPresent.addAll(listQuizFuture);
		}else{
			String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid, loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from > '"+currentTime+"' order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz future query is for quiz module----> "+queryQ);
			listQuizFuture = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
			listQuizFuture.add(0, headerList2);
			listQuizAll.add(listQuizFuture);
			
			listQuizPresent.addAll(listQuizFuture);
		}
		
		
		
		// The closed section holds quizzes whose available_till is earlier than currentTime; a
		// quiz with available_till equal to currentTime is still in the open section.
		ArrayList<ArrayList<String>> listQuizPast = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList3 = new ArrayList<String>();
		headerList3.add("Header");
		headerList3.add("closed");
		
		
		if(course.equalsIgnoreCase("All")){
			String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )     join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND  q.available_till < '"+currentTime+"' order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz past query is for quiz All  module----> "+queryQ);
			listQuizPast = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);	
			listQuizPast.add(0, headerList3);
			listQuizAll.add(listQuizPast);
			
			listQuizPresent.addAll(listQuizPast);
		}else{
			String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )     join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND  q.available_till < '"+currentTime+"' order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz past query is for quiz module----> "+queryQ);
			listQuizPast = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);	
			listQuizPast.add(0, headerList3);
			listQuizAll.add(listQuizPast);
			
			// Closed rows and their header go last, after the open and upcoming rows already in
			// listQuizPresent.
			listQuizPresent.addAll(listQuizPast);
		}
		
	
	
		// The shape is [Header,open], open rows, [Header,upcoming], upcoming rows,
		// [Header,closed], closed rows; for example 2 open, 0 upcoming and 1 closed quiz give 6
		// rows, and with no quizzes at all the list still holds the 3 header rows.
		return listQuizPresent;
	
	}
	
	/**
	 * Open, upcoming and closed quizzes of the topic, each after a header row
	 */
	public ArrayList<ArrayList<String>> getCourseQuizListNewTopic(long currentTime,String course) throws Exception{
		// Same three-section layout as getCourseQuizListNew, but each query also requires
		// q.topic_id to equal mTopicId and always filters by mCourseName; the course argument is
		// not read, so the instance needs both fields set.
		ArrayList<ArrayList<ArrayList<String>>> listQuizAll = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<ArrayList<String>> listQuizPresent = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList = new ArrayList<String>();
		headerList.add("Header");
		headerList.add("open");
		listQuizPresent.add(headerList);
		
		// Open section: available_from <= currentTime <= available_till, with the same 18 columns
		// as the course version.
		String queryQ="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid, loc.module_name, loc.is_access, loc.lock_message, t.topic_server_id    FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )   join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from<='"+currentTime+"'  AND q.available_till>='"+currentTime+"' AND q.topic_id ='"+mTopicId+"' order by t.topic_server_id, q.sequence";		
		System.out.println("quiz list is loaded  present query is for quiz module----> "+queryQ);
		listQuizPresent = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
		listQuizPresent.add(0, headerList);
		listQuizAll.add(listQuizPresent);
		
		
		ArrayList<ArrayList<String>> listQuizFuture = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList2 = new ArrayList<String>();
		headerList2.add("Header");
		headerList2.add("upcoming");
		
		// Upcoming section: available_from later than currentTime, same topic and course filters.
		String queryQ2="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id    FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )    join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from > '"+currentTime+"' AND q.topic_id ='"+mTopicId+"' order by t.topic_server_id, q.sequence";		
		System.out.println("quiz list is loaded  future query is for quiz module----> "+queryQ2);
		listQuizFuture = ApplicationUtil.getInstance().selectListFromQuery(queryQ2,context);
		listQuizFuture.add(0, headerList2);
		listQuizAll.add(listQuizFuture);
		
		listQuizPresent.addAll(listQuizFuture);
		
		ArrayList<ArrayList<String>> listQuizPast = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList3 = new ArrayList<String>();
		headerList3.add("Header");
		headerList3.add("closed");
		
		// Closed section: available_till earlier than currentTime, same topic and course filters.
		String queryQ3="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND  q.available_till < '"+currentTime+"' AND q.topic_id ='"+mTopicId+"' order by t.topic_server_id, q.sequence";		
		System.out.println("quiz list is loaded  past query is for quiz module----> "+queryQ3);
		listQuizPast = ApplicationUtil.getInstance().selectListFromQuery(queryQ3,context);
		listQuizPast.add(0, headerList3);
		listQuizAll.add(listQuizPast);
		
		listQuizPresent.addAll(listQuizPast);
	
		// Open rows, then upcoming, then closed, each after its header row, with at least the 3
		// header rows when nothing matches.
		return listQuizPresent;
	
	}
	
	

	/**
	 * Fills questions_temp with the quiz's own questions and the random questions of its
	 * question bank categories, then returns them in random order
	 */
	public ArrayList<ArrayList<String>> getNextPreviousQuestion(String quizId) throws Exception{
		// Holds one list of picked questions per question bank category, in the order the
		// categories are returned.
		ArrayList<ArrayList<ArrayList<String>>> randomList = new ArrayList<ArrayList<ArrayList<String>>>();
		
		// The quiz's own questions are those with its quiz_id and category_id 0; each row is
		// q_server_id, description, type.
		String   query="SELECT q_server_id, description,type FROM question where quiz_id="+quizId+" AND category_id = 0 ORDER BY RANDOM()";						
		System.out.println("load question query "+query);
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		
		// A " AND q.q_server_id !=id" clause is added for every fixed question so that the bank
		// draws below cannot pick a question already in the quiz; for ids 11 and 12 it becomes "
		// AND q.q_server_id !=11 AND q.q_server_id !=12". The size-1 and size-greater-than-1
		// branches build the same text.
		String  excludeQuery = "";
		
		if(list != null && list.size() >0){
			if(list.size() == 1){
				excludeQuery += " AND q.q_server_id !="+list.get(0).get(0);
			}else if(list.size() > 1){
				for (int i = 0; i < list.size(); i++) {
					excludeQuery += " AND q.q_server_id !="+list.get(i).get(0);
				}
			}
			
		}
		
		//category_id ,  random_ques_count
		String  question_bank_query="SELECT qbd.category_id, qbd.random_ques_count FROM question_bank_data qbd JOIN  quiz_user qu "+
								"ON (qu.user_id  ="+ApplicationUtil.userId+" AND qu.quiz_server_id = qbd.quiz_id) WHERE (qbd.quiz_id =  "+quizId+")";
								
		ArrayList<ArrayList<String>> question_bank_list = ApplicationUtil.getInstance().selectListFromQuery(question_bank_query, context);
		if((question_bank_list != null) && (question_bank_list.size() >0)){
			for (int i = 0; i < question_bank_list.size(); i++) {
				// Bank questions have quiz_id 0; ORDER BY RANDOM() with LIMIT draws that many at
				// random, so a row of category 7 with count 3 draws up to 3 questions of category
				// 7, fewer when the category holds fewer.
				query ="SELECT q.q_server_id, q.description, q.type as quescount FROM question q  WHERE q.quiz_id=0 AND category_id = "+question_bank_list.get(i).get(0)+ excludeQuery + "   ORDER BY RANDOM() LIMIT "+question_bank_list.get(i).get(1);
				System.out.println("load question query random questions "+query);
				ArrayList<ArrayList<String>> randomQuestionlist = ApplicationUtil.getInstance().selectListFromQuery(query,context);
				// A category that yields no questions adds nothing to randomList.
				if((randomQuestionlist != null) && (randomQuestionlist.size() > 0)){
					randomList.add(randomQuestionlist);
				}
			}
		}
		
			// Fixed questions are written to questions_temp first; each description is URL-decoded
			// as UTF-8 before storing, so the staging table holds plain text.
			for(int i =0;i<list.size();i++){
		   		ContentValues questionValue=new ContentValues();
		   		questionValue.put("q_server_id", list.get(i).get(0));
			   	questionValue.put("description", URLDecoder.decode(list.get(i).get(1),"UTF-8"));
			   	questionValue.put("type", list.get(i).get(2));
			   	
			   	// Rows are only appended here; nothing in this method empties questions_temp, so
			   	// deleteTempQuiz has to run between quizzes or earlier questions stay in the
			   	// table.
			   	ApplicationUtil.getInstance().saveCourseInDB("questions_temp",null,questionValue,context);		
				
			}
			
			// Questions drawn from the bank are appended after the fixed ones, category by
			// category, with the same decoding.
			if(randomList.size() > 0){
				for (int i = 0; i < randomList.size(); i++) {
					ArrayList<ArrayList<String>> arrayList = randomList.get(i);
					for (int j = 0; j < arrayList.size(); j++) {
			    		ContentValues questionValue=new ContentValues();
			    		questionValue.put("q_server_id", arrayList.get(j).get(0));
				    	questionValue.put("description", URLDecoder.decode(arrayList.get(j).get(1),"UTF-8"));
				    	questionValue.put("type", arrayList.get(j).get(2));
				    	ApplicationUtil.getInstance().saveCourseInDB("questions_temp",null,questionValue,context);		
						
					}
					
				}
			}
			
		// The whole staging table is read back in a new random order, so the returned order does
		// not follow the insertion order above.
		return ApplicationUtil.getInstance().selectListFromQuery("SELECT q_server_id, description,type FROM questions_temp  ORDER BY RANDOM()",context);
	}
	
	/**
	 * Get counter when onhold answered question to resume from same
	 */
	public ArrayList<ArrayList<String>> getQuestionCntrOnHold(String quizId) throws Exception{
		// temp_time and temp_counter are the values saved for resuming a paused quiz;
		// saveQuestionCntrOnHold writes temp_counter.
		String query="SELECT temp_time,temp_counter FROM quiz where quiz_server_id="+quizId;
		System.out.println("counter time select query  "+query);
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
	}
	
	//To get quiz and question description
	public CourseDetails getQuizAllQuestions(String quizId,String type,String questionId){
		// The quiz name goes into the summary and the quiz type into the location of the returned
		// CourseDetails; the method returns null when no quiz has this server id.
		String query="Select name,type from quiz where quiz_server_id="+quizId;
		
		ArrayList<ArrayList<String>> dataList =ApplicationUtil.getInstance().selectListFromQuery(query,context);
		CourseDetails data=null;
		if(dataList != null && dataList.size()>0){
		data=new CourseDetails();
			// A column that is null, empty or the text "NULL" (any case) is stored as an empty
			// string, so callers never get null or "NULL" in these fields.
			if(dataList.get(0).get(0) != null && !dataList.get(0).get(0).equalsIgnoreCase("")  && !dataList.get(0).get(0).equalsIgnoreCase("NULL")){
				data.setSummary(dataList.get(0).get(0));
			 }else{
				data.setSummary("");
			}
			
			if(dataList.get(0).get(1) != null && !dataList.get(0).get(1).equalsIgnoreCase("")  && !dataList.get(0).get(1).equalsIgnoreCase("NULL")){
				data.setLocation(dataList.get(0).get(1));
			 }else{
				data.setLocation("");
			}
			// Each question of the quiz becomes a CourseDetails2 with ItemJ = description, ItemE =
			// type, ItemK = default_value and ItemB = q_server_id, each cleaned the same way as
			// above.
			String query1="Select description,type,default_value, q_server_id from question where quiz_id="+quizId;
			
			ArrayList<ArrayList<String>> LessseonList=ApplicationUtil.getInstance().selectListFromQuery(query1,context);
			if(LessseonList != null && LessseonList.size()>0){
				ArrayList<CourseDetails2> lessonData=new ArrayList<CourseDetails2>();
				for(int i=0;i<LessseonList.size();i++){
					CourseDetails2 data2=new CourseDetails2();
					if(LessseonList.get(i).get(0) != null && !LessseonList.get(i).get(0).equalsIgnoreCase("")  && !LessseonList.get(i).get(0).equalsIgnoreCase("NULL")){
						
						data2.setItemJ(LessseonList.get(i).get(0));
					 }else{
						 data2.setItemJ("");
					}
					
					if(LessseonList.get(i).get(1) != null && !LessseonList.get(i).get(1).equalsIgnoreCase("")  && !LessseonList.get(i).get(1).equalsIgnoreCase("NULL")){
						data2.setItemE(LessseonList.get(i).get(1));
					 }else{
						 data2.setItemE("");
					}
					
					if(LessseonList.get(i).get(2) != null && !LessseonList.get(i).get(2).equalsIgnoreCase("")  && !LessseonList.get(i).get(2).equalsIgnoreCase("NULL")){
						data2.setItemK(LessseonList.get(i).get(2));
					 }else{
						 data2.setItemK("");
					}
					
					if(LessseonList.get(i).get(3) != null && !LessseonList.get(i).get(3).equalsIgnoreCase("")  && !LessseonList.get(i).get(3).equalsIgnoreCase("NULL")){
						data2.setItemB(LessseonList.get(i).get(3));
					 }else{
						 data2.setItemB("");
					}
					
					
					
					lessonData.add(data2);
				}
	
				// Lessons are set only when the quiz has at least one question; otherwise the bean
				// keeps whatever default it starts with.
				data.setLessons(lessonData);
			}
		}	
		
		return data;
	}
	
	public int getQuizQuesttionList(String quizId,String testId){
		int countQuestion = 0;
		// The count comes from ApplicationUtil.getCountDataFromQuery for the question rows whose
		// quiz_id equals quizId.
		String query="Select count(*) from question where quiz_id="+quizId;
		countQuestion = ApplicationUtil.getInstance().getCountDataFromQuery(query,context);

		return countQuestion;
	}
	
	public int getQuizToSyncCount(String quizServerId,String user_id,String studentId){
		int countQuestion = 0;
		// count(*) always returns exactly one row, so list.get(0).get(0) holds the number of
		// questions of the quiz still marked is_sync = 0.
		String query="Select count(*) from question where quiz_id="+quizServerId+" and is_sync=0";
		ArrayList<ArrayList<String>> list=ApplicationUtil.getInstance().selectListFromQuery(query,context);
		countQuestion = Integer.parseInt(list.get(0).get(0));
		return countQuestion;
	}
	
	public int getTotalQuestion(String quizId) throws Exception{
		// The count covers every row of questions_temp, which after getNextPreviousQuestion is the
		// fixed plus randomly drawn questions of the attempt.
		String query="SELECT count(*) FROM questions_temp";
		int totalQuestion = 0;
		ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		if(dataList != null && dataList.size() > 0){
			totalQuestion = Integer.parseInt(dataList.get(0).get(0));
		}
		
		return totalQuestion;
	}
	
	public void saveQuestionCntrOnHold(String quizId,int counter,Context context) throws Exception{
		// The update runs only when ApplicationUtil.checkApplicationPackage returns false for the
		// given Context; otherwise the call does nothing.
		if(!ApplicationUtil.checkApplicationPackage(context)){
			// temp_counter is the question position stored for resuming, read back later through
			// getQuestionCntrOnHold.
			String query="update quiz set temp_counter="+counter+"  where quiz_server_id='"+quizId+"'";
			System.out.println("update my attempt query on pause"+query);
			ApplicationUtil.getInstance().updateQuery(query,context);
		}
	}
	
	/**
	 * Set is Attempt of Current login User
	 */
	public void updateMyAttempt(String quizId,int attemptCount,Context context) throws Exception{
		if(!ApplicationUtil.checkApplicationPackage(context)){
			// Sets the current user's attempt count in quiz_user, under the same package check as
			// above; the quiz is matched by its server id.
			String query="update quiz_user set my_attempt="+attemptCount+" where quiz_server_id='"+quizId+"' AND user_id = '"+ApplicationUtil.userId+"'";
			ApplicationUtil.getInstance().updateQuery(query,context);
		}
	
	}
	
	public void saveAttemptAnswer(String tablename,String questionSeverId,String quizId,String answerId,String myAttempt,Context context) throws Exception{
		if(!ApplicationUtil.checkApplicationPackage(context)){
			// Inserts one answer row for the question into tablename (practice_answer or my_answer
			// as used by getAttemptAnswer), stamped with the current Unix time and user.
			ContentValues value=new ContentValues();
			value.put("q_server_id", questionSeverId);
			value.put("timestamp", ApplicationUtil.getCurrentUnixTime());
			value.put("quiz_id", quizId);
			value.put("answer", answerId);
			// The stored attempt number is one more than myAttempt, so "2" is saved as 3 and a
			// null myAttempt as 1; a non-numeric string throws NumberFormatException before
			// anything is saved.
			int attempt=Integer.parseInt(myAttempt==null?"0":myAttempt);
			value.put("my_attempt", ++attempt);
			value.put("user_id", ApplicationUtil.userId);
			ApplicationUtil.getInstance().saveCourseInDB(tablename,null,value,context);
		}
		
	}
	
	public void updateAttemptAnswer(String tablename,String questionSeverId,String quizId,String answerId,String id,String myAttempt,Context context) throws Exception{
		// Updates the existing answer row with the given local id, again storing myAttempt plus
		// one; the where clause also requires the current user_id, so another user's row with that
		// id is not touched.
		if(!ApplicationUtil.checkApplicationPackage(context)){
			ContentValues value=new ContentValues();
			value.put("q_server_id", questionSeverId);
			value.put("timestamp", ApplicationUtil.getCurrentUnixTime());
			value.put("quiz_id", quizId);
			value.put("answer", answerId);
			int attempt=Integer.parseInt(myAttempt==null?"0":myAttempt);
			value.put("my_attempt", ++attempt);
			ApplicationUtil.getInstance().updateDataInDB(tablename, value, context, " id="+id+" AND user_id ='"+ApplicationUtil.userId+"'", null);
			// The static submit flag is set after the update call returns, and only when the
			// package check let the update run.
			ApplicationConstantBase.QUIZ_SUBMIT_FLAG = true;
		}
	}
	
	
	public boolean updateQuizToDB(EighteenStringBean dataId){
		// Updates the local quiz row whose id is fieldA, using the same bean field layout as
		// addQuizToDB: G name, H description, K available_from, L available_till, M duration, J
		// total_attempt, N overduehandling, O graceperiod, plus Q as update_string.
		ContentValues value=new ContentValues();
		value.put("name", dataId.getFieldG());
		// A fieldI of exactly "2" stores type "practice"; any other value stores "live".
		if(dataId.getFieldI().equals("2")){
			value.put("type", "practice");
		}else{
			value.put("type", "live");
		}
		
		value.put("available_from", dataId.getFieldK());
		value.put("available_till", dataId.getFieldL());
		value.put("description", dataId.getFieldH());
		value.put("duration", dataId.getFieldM());
		value.put("total_attempt", dataId.getFieldJ());
		value.put("overduehandling", dataId.getFieldN());
		value.put("graceperiod", dataId.getFieldO());
		// edit_or_delete is set to "E" on every update; getQuizAssignmentCount in the teacher
		// build excludes only rows marked "D".
		value.put("edit_or_delete", "E");
		value.put("update_string", dataId.getFieldQ());
		ApplicationUtil.getInstance().updateDataInDB("quiz", value, context, "id="+dataId.getFieldA(), null);
		// The return value is true whatever updateDataInDB does, so it does not report whether a
		// row changed.
		return true;
	}
	
	public ArrayList<String> getQuizImageLocalPath(Context context,List<CourseDetails2> quizList) {
		ArrayList<String> newList=new ArrayList<String>();
		String selection=null;
		if(quizList != null && !quizList.isEmpty()){
			for (int i = 0; i < quizList.size(); i++) {
				// LIKE '%id' is a suffix match on quiz_serverid, so for ItemB "45" it matches
				// "img_45" and "45" and also any other value ending in those digits, such as
				// "145".
				selection="quiz_serverid like '%"+quizList.get(i).getItemB()+"'";
								
				// sync_image rows are read through uploadListFromDB with only the local_url
				// column; every matched path of every quiz is added to one flat list.
				ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",new String[]{"local_url"}, selection, context);
				System.out.println("quiz courseDataList is-----> where is "+selection);
				if(dataList != null && !dataList.isEmpty()){
					System.out.println("quiz encryption this topic has imaages");
					for (int j = 0; j < dataList.size(); j++) {
						String localPath  = dataList.get(j).get(0);
						System.out.println("quiz encryption topic image path is----> "+localPath);
						newList.add(localPath);
					}
				}
			}
		}
		
		return newList;
	}
	
	/**
	 * Visibility and closing time of the quiz, or null when it is not found
	 */
	public ArrayList<String> getQuizHidden(String quizServerId){
		// The quiz server id is appended unquoted; the result is the first row's visible and
		// available_till columns, or null when no quiz matches.
		String query="Select visible, available_till from quiz where quiz_server_id="+quizServerId;
		ArrayList<ArrayList<String>> dataList=ApplicationUtil.getInstance().selectListFromQuery(query,context);
		// size() is called on the result directly, so this relies on selectListFromQuery returning
		// a list rather than null.
		if(dataList.size() > 0){
			return dataList.get(0);
		}
		return null;
	}
	
	/**
	 * Quizzes of the topic
	 */
	public ArrayList<ArrayList<String>> getQuizList() throws Exception{
		// Same 14 columns as getCourseQuizList plus q.topic_id at index 14, filtered only by
		// mTopicId and the current user and ordered by q.sequence.
		String query="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid ,q.topic_id  FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) WHERE  q.topic_id='"+mTopicId+"'   AND qu.user_id = '"+ApplicationUtil.userId+"' AND q.visible =1 order by q.sequence";
		System.out.println("the quiz query is for topic list----> "+query);
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
	}
	
	public ArrayList<String> getTopicQuizImagePath(String quizServerId,Context context){
		System.out.println("encryption quiz is--->"+quizServerId);
		ArrayList<String> newList=new ArrayList<String>();
		// Unlike the list variants, this selection needs quiz_serverid to equal the id exactly.
		String selection="quiz_serverid='"+quizServerId+"'";
		ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",new String[]{"local_url"}, selection, context);
		System.out.println("courseDataList is-----> "+dataList.size());
		if(dataList != null && !dataList.isEmpty()){
			System.out.println("encryption this topic has imaages");
			for (int i = 0; i < dataList.size(); i++) {
				String localPath  = dataList.get(i).get(0);
				System.out.println("encryption topic image path is----> "+localPath);
				newList.add(localPath);
			}
		}
		return newList;
	}
	
	public ArrayList<String> getTopicQuizQuestionImagePath(Context context,ArrayList<ArrayList<String>> questionList) {
		ArrayList<String> newList=new ArrayList<String>();
		String selection=null;
		if(questionList != null && !questionList.isEmpty()){
			for (int i = 0; i < questionList.size(); i++) {
				// Column 0 of each question row is used as the id, matched either as a suffix of
				// quiz_serverid or exactly; paths of all questions are collected into one list.
				selection="quiz_serverid like '%"+questionList.get(i).get(0)+"' or quiz_serverid = '"+questionList.get(i).get(0)+"'";
								
				ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",new String[]{"local_url"}, selection, context);
				System.out.println("courseDataList is-----> where is quiz_serverid like '%"+questionList.get(i).get(0)+"'");
				if(dataList != null && !dataList.isEmpty()){
					System.out.println("encryption this topic has imaages");
					for (int j = 0; j < dataList.size(); j++) {
						String localPath  = dataList.get(j).get(0);
						System.out.println("encryption topic image path is----> "+localPath);
						newList.add(localPath);
					}
				}
			}
		}
		
		return newList;
	}
	
	public ArrayList<String> getTopicQuizQuestionReviewImagePath(Context context,ArrayList<SettingsItem> settingList) {
		ArrayList<String> newList=new ArrayList<String>();
		String selection=null;
		if(settingList != null && !settingList.isEmpty()){
			for (int i = 0; i < settingList.size(); i++) {
				// getIconUrl is matched as a suffix of quiz_serverid; getQuizReviewAttemptList
				// fills the icon URL with the question's q_server_id, so items from that method
				// look up their question images here.
				selection="quiz_serverid like '%"+settingList.get(i).getIconUrl()+"'";
								
				ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",new String[]{"local_url"}, selection, context);
				System.out.println("quiz courseDataList is-----> where is "+selection);
				if(dataList != null && !dataList.isEmpty()){
					System.out.println("quiz encryption this topic has imaages");
					for (int j = 0; j < dataList.size(); j++) {
						String localPath  = dataList.get(j).get(0);
						System.out.println("quiz encryption topic image path is----> "+localPath);
						newList.add(localPath);
					}
				}
			}
		}
		
		return newList;
	}
	
	public ArrayList<ArrayList<String>> getRecentCourseQuizList() throws Exception{
		long currenUnixTime=ApplicationUtil.getCurrentUnixTime();
		// 259200 seconds is 3 days (3 × 24 × 3600).
		long threedaysUnixTime=259200;
		// Non-practice quizzes of the course that are either open now (available_from <= now <
		// available_till) or start within the next 3 days. total_attempt 0 always passes the
		// attempt test; otherwise the quiz stays only while my_attempt is below it, so 3 allowed
		// with 2 used is kept and 3 with 3 used is dropped.
		String query="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)  join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id   WHERE q.type !='practice' AND  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND (( q.available_from<='"+currenUnixTime+"' AND q.available_till>'"+currenUnixTime+"') OR (q.available_from >=  '"+currenUnixTime+"' AND q.available_from<='"+(currenUnixTime+threedaysUnixTime)+"')) AND (total_attempt = 0 OR total_attempt>my_attempt) order by t.topic_server_id, q.sequence";		
		System.out.println("the quiz query is for quiz module----> "+query);
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
	
	}
	
	public ArrayList<ArrayList<String>> getRecentCourseQuizListNew(long currentTime,String course) throws Exception{
		long threedaysUnixTime=259200;
		// The currentTime argument is overwritten with the device clock, so the value passed in
		// has no effect on the result.
		currentTime=ApplicationUtil.getCurrentUnixTime();
		// Upper bound of the window: current time plus 3 days; quizzes starting after it are left
		// out.
		long  before3Days = currentTime+threedaysUnixTime;
		ArrayList<ArrayList<ArrayList<String>>> listQuizAll = new ArrayList<ArrayList<ArrayList<String>>>();
		
		ArrayList<ArrayList<String>> listQuizPresent = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList1 = new ArrayList<String>();
		headerList1.add("Header");
		headerList1.add("open");
		// The open section is only its header; no query fills it, so the returned list always has
		// an empty open section.
		listQuizPresent.add(0,headerList1);
		listQuizAll.add(listQuizPresent);
		
		ArrayList<ArrayList<String>> listQuizFuture = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList2 = new ArrayList<String>();
		headerList2.add("Header");
		headerList2.add("upcoming");
		
		if(course.equalsIgnoreCase("All")){
			// Upcoming quizzes starting between now and now plus 3 days, not practice, with
			// attempts left as in getRecentCourseQuizList; the course_user join drops rows whose
			// role is 'studentview'. "All" drops the course filter.
			String queryQ2="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )     join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id)   WHERE  t.visible !=0  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from >=  '"+currentTime+"' AND q.available_from<='"+before3Days+"' AND q.type !='practice' AND cu.user_role !='studentview' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz future query is for quiz module----> "+queryQ2);
			listQuizFuture = ApplicationUtil.getInstance().selectListFromQuery(queryQ2,context);
		}else{
			// Same as the "All" query with the extra c.full_name = mCourseName filter; the course
			// argument again only chooses the branch.
			String queryQ2="SELECT  distinct q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, q.display_feedback, q.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,t.topic_server_id   FROM  quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) left  join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )     join topic t on q.topic_id=t.topic_server_id join course c on t.course_server_id=c.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id)    WHERE  t.visible !=0  and c.full_name='"+mCourseName+"'  AND qu.user_id = '"+ApplicationUtil.userId+"'  AND q.visible =1 AND q.available_from >=  '"+currentTime+"' AND q.available_from<='"+before3Days+"' AND q.type !='practice' AND cu.user_role !='studentview' AND (q.total_attempt = 0 OR q.total_attempt>qu.my_attempt) order by t.topic_server_id, q.sequence";		
			System.out.println("the quiz future query is for quiz module----> "+queryQ2);
			listQuizFuture = ApplicationUtil.getInstance().selectListFromQuery(queryQ2,context);
		}
		
		// The header is inserted in front of the query result, which has to be a non-null
		// modifiable list.
		listQuizFuture.add(0, headerList2);
		listQuizAll.add(listQuizFuture);
		listQuizPresent.addAll(listQuizFuture);
		
		
		ArrayList<ArrayList<String>> listQuizPast = new ArrayList<ArrayList<String>>();
		ArrayList<String> headerList3 = new ArrayList<String>();
		headerList3.add("Header");
		headerList3.add("closed");
		// The closed section is also only its header, so the result is [Header,open],
		// [Header,upcoming], upcoming rows, [Header,closed]; with no upcoming quiz it is exactly 3
		// rows.
		listQuizPast.add(0, headerList3);
		listQuizAll.add(listQuizPast);
		
		listQuizPresent.addAll(listQuizPast);
		System.out.println("recent quiz final updated list is-listQuizPresent is-->"+listQuizPresent+"listQuizPresent.size is-->"+listQuizPresent.size());
		
		return listQuizPresent;
	
	}
	
	
	public ArrayList<ArrayList<String>> getQuizListById(String quizId) throws Exception{
		// Fetches one quiz by server id with the usual columns plus 17 cu.user_role, 18
		// bm.activity_id, 19 am.user_marks, 20 q.topic_id and 21 uni.uni_submission_type.
		// user_unversity_detail is joined with no condition, which SQLite treats as a cross join,
		// so each quiz row is paired with every row of that table and the result is empty when
		// that table is empty.
		String query="SELECT distinct q.name, q.available_from, q.available_till, q.course_id, q.type, "+ 
				"q.mod_url, q.description, q.total_attempt, qu.my_attempt, q.duration, q.quiz_server_id, "+
				"q.display_feedback, t.topic_name , q.cmid , loc.module_name, loc.is_access, loc.lock_message,cu.user_role,bm.activity_id,am.user_marks,q.topic_id , uni.uni_submission_type"+
				" FROM quiz q JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id)left join topic t on(t.topic_server_id=q.topic_id) left join lock_module loc on(q.quiz_server_id =loc.lock_server_id  and loc.module_name = 'quiz')  join course_user cu on (cu.course_server_id=q.course_id) left join block_module bm on (bm.activity_id=q.quiz_server_id and bm.activity_type = 'quiz')left join assignment_marks am on (am.activity_server_id=q.quiz_server_id and am.type = 'quiz') left join user_unversity_detail uni WHERE  q.quiz_server_id='"+quizId+"'   AND qu.user_id = '"+ApplicationUtil.userId+"' AND q.visible =1 order by q.sequence";		
		System.out.println("activity wall is in if  loadQuizImages  activityType is getQuizListById query  is --->"+query);
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
	
	}
	
	
	public void insertMultiChoiceQuizQuestionInDB(CourseDetails2 data,Logger quizLog){
		quizLog.debug("multichoice type quiz entity called");
		ContentValues questionValue=new ContentValues();
		// saveCourseInDB returns the new row id; the code treats any value above 0 as a successful
		// insert.
		long saveInDB=0;
		questionValue.put("quiz_id", data.getItemL());
		questionValue.put("name", data.getItemC());
		questionValue.put("description", data.getItemJ());
		questionValue.put("default_value", data.getItemK());
		questionValue.put("type", data.getItemE());
		questionValue.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		questionValue.put("number_of_choice", data.getItemM());
		// is_sync 0 marks the question as created locally; getQuizToSyncCount and
		// getQuizQuestionAndAnswerToSync select exactly these rows.
		questionValue.put("is_sync", 0);
		saveInDB=ApplicationUtil.getInstance().saveCourseInDB("question",null,questionValue,context);	
		
		// After the insert, q_server_id is set to the local row id as a string, so answer rows and
		// other queries that join on q_server_id can refer to the new question at once.
		if(saveInDB>0){
			quizLog.debug("multichoice type quiz entity called q_server_id_");
			ContentValues value=new ContentValues();
			value.put("q_server_id",String.valueOf(saveInDB) );
			ApplicationUtil.getInstance().updateDataInDB("question", value, context, "id="+saveInDB, null);
			
			if(data.getItemList().size() > 0){
				for(int i=0;i<data.getItemList().size();i++){
					ContentValues ansValue=new ContentValues();
					ansValue.put("q_server_id", String.valueOf(saveInDB));
					ansValue.put("is_correct", ((GenericRecord) data.getItemList().get(i)).getFieldC());
					ansValue.put("choiceanswer", ((GenericRecord) data.getItemList().get(i)).getFieldB());
					ansValue.put("grade", ((GenericRecord) data.getItemList().get(i)).getFieldI());
					
					ansValue.put("is_sync", 0);
					long insertAns=ApplicationUtil.getInstance().saveCourseInDB("answer",null,ansValue,context);	
					
					// Each inserted answer gets ans_server_id equal to its own local row id, the
					// id that my_answer and practice_answer rows store as the chosen answer.
					if(insertAns>0){
						ContentValues ansValue1=new ContentValues();
						ansValue1.put("ans_server_id", String.valueOf(insertAns));
						ApplicationUtil.getInstance().updateDataInDB("answer", ansValue1, context, "id="+insertAns, null);
					}
				}
			}
			
		}
	}
	
	
	/**
	 * Same two-step insert as the multichoice version, without number_of_choice on the question
	 * and without grade on its answers.
	 */
	public void insertTrueFalseTypeQuestionInDB(CourseDetails2 data,Logger quizLog){
		quizLog.debug("truefalse type quiz entity called");
		ContentValues questionValue=new ContentValues();
		long saveInDB=0;
		questionValue.put("quiz_id", data.getItemL());
		questionValue.put("name", data.getItemC());
		questionValue.put("description", data.getItemJ());
		questionValue.put("default_value", data.getItemK());
		questionValue.put("type", data.getItemE());
		questionValue.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		
		questionValue.put("is_sync", 0);
		saveInDB=ApplicationUtil.getInstance().saveCourseInDB("question",null,questionValue,context);	
		
		if(saveInDB>0){
			quizLog.debug("truefalse type quiz entity called q_server_id_");
			ContentValues value=new ContentValues();
			value.put("q_server_id",String.valueOf(saveInDB) );
			ApplicationUtil.getInstance().updateDataInDB("question", value, context, "id="+saveInDB, null);
			
			if(data.getItemList().size() > 0){
				for(int i=0;i<data.getItemList().size();i++){
					ContentValues ansValue=new ContentValues();
					ansValue.put("q_server_id", String.valueOf(saveInDB));
					ansValue.put("is_correct", ((GenericRecord) data.getItemList().get(i)).getFieldC());
					ansValue.put("choiceanswer", ((GenericRecord) data.getItemList().get(i)).getFieldB());
					ansValue.put("is_sync", 0);
					long insertAns=ApplicationUtil.getInstance().saveCourseInDB("answer",null,ansValue,context);	
					
					if(insertAns>0){
						ContentValues ansValue1=new ContentValues();
						ansValue1.put("ans_server_id", String.valueOf(insertAns));
						ApplicationUtil.getInstance().updateDataInDB("answer", ansValue1, context, "id="+insertAns, null);
					}
				}
			}
			
		}
	}
	
	/**
	 * Same as the multichoice insert except that number_of_choice is not stored; answers keep
	 * is_correct, choiceanswer and grade.
	 */
	public void insertShortQuizQuestionInDB(CourseDetails2 data,Logger quizLog){
		quizLog.debug("short answer type quiz entity called");
		ContentValues questionValue=new ContentValues();
		long saveInDB=0;
		questionValue.put("quiz_id", data.getItemL());
		questionValue.put("name", data.getItemC());
		questionValue.put("description", data.getItemJ());
		questionValue.put("default_value", data.getItemK());
		questionValue.put("type", data.getItemE());
		questionValue.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		
		questionValue.put("is_sync", 0);
		saveInDB=ApplicationUtil.getInstance().saveCourseInDB("question",null,questionValue,context);	
		
		if(saveInDB>0){
			quizLog.debug("short answe type quiz entity called q_server_id_");
			ContentValues value=new ContentValues();
			value.put("q_server_id",String.valueOf(saveInDB) );
			ApplicationUtil.getInstance().updateDataInDB("question", value, context, "id="+saveInDB, null);
			
			if(data.getItemList().size() > 0){
				for(int i=0;i<data.getItemList().size();i++){
					ContentValues ansValue=new ContentValues();
					ansValue.put("q_server_id", String.valueOf(saveInDB));
					ansValue.put("is_correct", ((GenericRecord) data.getItemList().get(i)).getFieldC());
					ansValue.put("choiceanswer", ((GenericRecord) data.getItemList().get(i)).getFieldB());
					ansValue.put("grade", ((GenericRecord) data.getItemList().get(i)).getFieldI());
										
					ansValue.put("is_sync", 0);
					long insertAns=ApplicationUtil.getInstance().saveCourseInDB("answer",null,ansValue,context);	
					
					if(insertAns>0){
						ContentValues ansValue1=new ContentValues();
						ansValue1.put("ans_server_id", String.valueOf(insertAns));
						ApplicationUtil.getInstance().updateDataInDB("answer", ansValue1, context, "id="+insertAns, null);
					}
				}
			}
			
		}
	}
	
	/**
	 * Essay questions are inserted with the same q_server_id step but get no answer rows.
	 */
	public void insertEssayTypeQuestionInDB(CourseDetails2 data,Logger quizLog){
		quizLog.debug("essay type quiz entity called");
		ContentValues questionValue=new ContentValues();
		long saveInDB=0;
		questionValue.put("quiz_id", data.getItemL());
		questionValue.put("name", data.getItemC());
		questionValue.put("description", data.getItemJ());
		questionValue.put("default_value", data.getItemK());
		questionValue.put("type", data.getItemE());
		questionValue.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		questionValue.put("is_sync", 0);
		saveInDB=ApplicationUtil.getInstance().saveCourseInDB("question",null,questionValue,context);	
		
		if(saveInDB>0){
			quizLog.debug("essay type quiz entity called q_server_id_");
			ContentValues value=new ContentValues();
			value.put("q_server_id",String.valueOf(saveInDB) );
			ApplicationUtil.getInstance().updateDataInDB("question", value, context, "id="+saveInDB, null);
			
		}
	}
	/**
	 * Inserts a local quiz, then a block_module row and a quiz_user row keyed by
	 * MAKE_LOCAL_SERVER_ID_DIFFRENCE combined with the new local id, and finally writes that same
	 * key into the quiz's quiz_server_id. The quiz insert must come first because every later key
	 * depends on its id; the returned value is that local row id.
	 */
	public long addQuizToDB(EighteenStringBean addQuizDetails) throws Exception{
		ContentValues modValue=new ContentValues();
		ContentValues blockModuleValue=new ContentValues();
		ContentValues quizUserValue=new ContentValues();
		
		modValue.put("course_id", addQuizDetails.getFieldD());
		modValue.put("topic_id", addQuizDetails.getFieldE());
		modValue.put("block_id", addQuizDetails.getFieldF());
		modValue.put("mod_url","");
		modValue.put("name", addQuizDetails.getFieldG());
		// Same type rule as updateQuizToDB: fieldI "2" means practice, anything else live.
		if(addQuizDetails.getFieldI().equals("2")){
			modValue.put("type", "practice");
		}else{
			modValue.put("type", "live");
		}
		modValue.put("available_from", addQuizDetails.getFieldK());
		modValue.put("available_till", addQuizDetails.getFieldL());
		// The description is URL-decoded as UTF-8 before storing; a malformed escape in fieldH
		// throws and stops the method before anything is inserted.
		modValue.put("description", URLDecoder.decode(addQuizDetails.getFieldH(),"UTF-8"));
		modValue.put("duration", addQuizDetails.getFieldM());
		modValue.put("mod_name", "quiz");
		modValue.put("display_feedback", "no");
		modValue.put("total_attempt", addQuizDetails.getFieldJ());
		modValue.put("overduehandling", addQuizDetails.getFieldN());
		modValue.put("graceperiod", addQuizDetails.getFieldO());
		
		// isSync 0 and modified_time 0 mark the quiz as local-only data.
		modValue.put("isSync", 0);
		modValue.put("modified_time", 0);
		
		long id = ApplicationUtil.getInstance().saveCourseInDB("quiz", null, modValue, context);
		
		
		// block_module uses fieldR as its block id, while the quiz row above stores fieldF in its
		// own block_id column.
		blockModuleValue.put("block_id", addQuizDetails.getFieldR());
		blockModuleValue.put("activity_type", "quiz");
		blockModuleValue.put("activity_id",ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+id);
		blockModuleValue.put("timestamp", ApplicationUtil.getCurrentUnixTime());
		blockModuleValue.put("topic_id",addQuizDetails.getFieldE());
		blockModuleValue.put("is_sync", "N");
		
		ApplicationUtil.getInstance().saveCourseInDB("block_module", null, blockModuleValue, context);
		
		
		quizUserValue.put("quiz_server_id", ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+id);
		// The creating user starts with my_attempt "0" on the new quiz, which the attempt filters
		// in the recent-quiz queries treat as no attempts used.
		quizUserValue.put("my_attempt", "0");
		quizUserValue.put("user_id", ApplicationUtil.userId);
		quizUserValue.put("topic_id", addQuizDetails.getFieldE());
		
		
		ApplicationUtil.getInstance().saveCourseInDB("quiz_user", null, quizUserValue, context);
		
		ContentValues placeHolder=new ContentValues();
		placeHolder.put("quiz_server_id", ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+id);
		String where = " id="+id;
		ApplicationUtil.getInstance().updateDataInDB("quiz", placeHolder,context,where, null);
		
		
		return id;
	}
	
	public void deleteTempQuiz() throws Exception{
		// The delete runs on a new thread and the method returns at once, so a
		// getNextPreviousQuestion call made right after may run before or after the table is
		// emptied.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				ApplicationUtil.getInstance().deleteAllInTable("questions_temp", context);			
				
			}
		}).start();
	}
	//To get Quiz details
	public EighteenStringBean getQuizFromLocalId(String quizLocalId){
		// Fills the bean with the same field letters that addQuizToDB and updateQuizToDB read,
		// except that fieldP gets isSync and fieldI gets the stored type text ("practice" or
		// "live") rather than the "2" code; when the local id is not found the bean is returned
		// empty.
		EighteenStringBean bean = new EighteenStringBean();
		String query = "SELECT q.name, q.description,q.available_from, q.available_till, q.type,"+
						"  q.duration, q.total_attempt, q.overduehandling , q.graceperiod , q.isSync from quiz "+
						" q where q.id = '"+quizLocalId+"'";		
		ArrayList<ArrayList<String>> dataList = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		if(dataList != null && dataList.size() > 0){
			bean.setFieldG(dataList.get(0).get(0));
			bean.setFieldH(dataList.get(0).get(1));
			bean.setFieldK(dataList.get(0).get(2));
			bean.setFieldL(dataList.get(0).get(3));
			bean.setFieldI(dataList.get(0).get(4));
			bean.setFieldM(dataList.get(0).get(5));
			bean.setFieldJ(dataList.get(0).get(6));
			bean.setFieldN(dataList.get(0).get(7));
			bean.setFieldO(dataList.get(0).get(8));
			bean.setFieldP(dataList.get(0).get(9));
		}
					
	return bean;
	}
	
	
	//Unsynced questions of a quiz together with their answers
	public ArrayList<CourseDetails2> getQuizQuestionAndAnswerToSync(String quizId){
		ArrayList<CourseDetails2> quiz=new ArrayList<CourseDetails2>();
		// Loads every question of the quiz still marked is_sync = 0, joined to its quiz for cmid
		// and course_id; columns are 0 id, 1 quiz_id, 2 name, 3 q_server_id, 4 description, 5
		// type, 6 default_value, 7 number_of_choice, 8 cmid, 9 course_id.
		String queryQ="Select ques.id,ques.quiz_id,ques.name,ques.q_server_id,ques.description,ques.type," +
				"ques.default_value,ques.number_of_choice,q.cmid,q.course_id from question ques join " +
				"quiz q on (q.quiz_server_id=ques.quiz_id) where ques.is_sync=0 and ques.quiz_id="+quizId;
		ArrayList<ArrayList<String>> dataList=ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
		if(dataList != null  && dataList.size() >0){
			for (int i = 0; i < dataList.size(); i++) {
				CourseDetails2 data=new CourseDetails2();
				// Null, empty or "NULL" values are skipped and leave the bean's field unset;
				// otherwise ItemA gets quiz_id, ItemC the name, QuestionServerId the q_server_id,
				// ItemJ the description.
				if(dataList.get(i).get(1) != null && !dataList.get(i).get(1).equalsIgnoreCase("")  && !dataList.get(i).get(1).equalsIgnoreCase("NULL")){
					data.setItemA(dataList.get(i).get(1));
				}
				
				if(dataList.get(i).get(2) != null && !dataList.get(i).get(2).equalsIgnoreCase("")  && !dataList.get(i).get(2).equalsIgnoreCase("NULL")){
					data.setItemC(dataList.get(i).get(2));
				}
				
				if(dataList.get(i).get(3) != null && !dataList.get(i).get(3).equalsIgnoreCase("")  && !dataList.get(i).get(3).equalsIgnoreCase("NULL")){
					data.setQuestionServerId(dataList.get(i).get(3));
				}
				
				if(dataList.get(i).get(4) != null && !dataList.get(i).get(4).equalsIgnoreCase("")  && !dataList.get(i).get(4).equalsIgnoreCase("NULL")){
					data.setItemJ(dataList.get(i).get(4));
				}
				
				if(dataList.get(i).get(5) != null && !dataList.get(i).get(5).equalsIgnoreCase("")  && !dataList.get(i).get(5).equalsIgnoreCase("NULL")){
					data.setItemE(dataList.get(i).get(5));
					if(dataList.get(i).get(5) != null){
						// Answer rows are loaded only for these four types; essay and any other
						// type carry no answer data.
						if(dataList.get(i).get(5).equalsIgnoreCase("multichoice")
								|| dataList.get(i).get(5).equalsIgnoreCase("singlechoice")
								|| dataList.get(i).get(5).equalsIgnoreCase("truefalse")
								|| dataList.get(i).get(5).equalsIgnoreCase("shortanswer")){
							
							// Only answers still marked is_sync = 0 are read, matched through the
							// question's q_server_id; columns are 0 id, 1 ans_server_id, 2
							// is_correct, 3 choiceanswer, 4 grade.
							String queryA="Select a.id,a.ans_server_id,a.is_correct,a.choiceanswer,a.grade from answer a join " +
									"question ques on (a.q_server_id=ques.q_server_id) where a.is_sync=0 and ques.q_server_id="+dataList.get(i).get(3);
							ArrayList<ArrayList<String>> dataListA=ApplicationUtil.getInstance().selectListFromQuery(queryA,context);
							if(dataListA != null && dataListA.size() >0){
								
								if((dataList.get(i).get(5).equalsIgnoreCase("multichoice")) || (dataList.get(i).get(5).equalsIgnoreCase("singlechoice"))){
									// Choice texts and grades are joined with "|||" in row order,
									// so choices "A","B","C" with grades 1, 0, 0 give ItemU
									// "A|||B|||C" and ItemT "1|||0|||0". The is_correct string
									// gets only the separators, so 3 answers give "||||||" in
									// ExtraC.
									String multiChoiceAnswer=null,multiChoiceAnswerIs_correct=null,multiChoiceAnswerGrade=null;
									for(int a=0;a<dataListA.size();a++){
										if(multiChoiceAnswer == null){
											multiChoiceAnswer=dataListA.get(a).get(3);
										}else if(multiChoiceAnswer != null){
											multiChoiceAnswer=multiChoiceAnswer+"|||"+dataListA.get(a).get(3);
										}
										
										if(multiChoiceAnswerIs_correct == null){
											multiChoiceAnswerIs_correct="";
										}else if(multiChoiceAnswerIs_correct != null){
											multiChoiceAnswerIs_correct=multiChoiceAnswerIs_correct+"|||";
										}
										
										if(multiChoiceAnswerGrade == null){
											multiChoiceAnswerGrade=dataListA.get(a).get(4)+"";
										}else if(multiChoiceAnswerGrade != null){
											multiChoiceAnswerGrade=multiChoiceAnswerGrade+"|||"+dataListA.get(a).get(4);
										}
										
									}
									
									data.setExtraC(multiChoiceAnswerIs_correct);
									// AnswerCount is the number of unsynced answer rows as a
									// string.
									data.setAnswerCount(dataListA.size()+"");
									data.setItemU(multiChoiceAnswer);
									data.setItemT(multiChoiceAnswerGrade);
								}else if(dataList.get(i).get(5).equalsIgnoreCase("truefalse")){
									// For true/false, ItemV becomes "1" when the correct answer's
									// text is "true" and "0" when it is "false"; with no correct
									// row ItemV stays unset.
									for(int a=0;a<dataListA.size();a++){
										if(dataListA.get(a).get(2).equalsIgnoreCase("correct")){
											if(dataListA.get(a).get(3).equalsIgnoreCase("true")){
												data.setItemV("1");
											}else if(dataListA.get(a).get(3).equalsIgnoreCase("false")){
												data.setItemV("0");
											}
										}
									}
								}else if(dataList.get(i).get(5).equalsIgnoreCase("shortanswer")){
									// Short answers are joined the same way as choices: texts into
									// ItemU, grades into ItemT, separators only into ExtraE.
									String textAnswer=null;
									String textAnswerIs_correct=null;
									String textAnswerGrade=null;
									for(int a=0;a<dataListA.size();a++){
										if(textAnswer == null){
											textAnswer=dataListA.get(a).get(3);
										}else if(textAnswer != null){
											textAnswer=textAnswer+"|||"+dataListA.get(a).get(3);
										}
										
										if(textAnswerIs_correct == null){
											textAnswerIs_correct="";
										}else if(textAnswerIs_correct != null){
											textAnswerIs_correct=textAnswerIs_correct+"|||";
										}
										
										if(textAnswerGrade == null){
											textAnswerGrade=dataListA.get(a).get(4)+"";
										}else if(textAnswerGrade != null){
											textAnswerGrade=textAnswerGrade+"|||"+dataListA.get(a).get(4);
										}
									}
									data.setExtraE(textAnswerIs_correct);
									data.setAnswerCount(dataListA.size()+"");
									data.setItemU(textAnswer);
									data.setItemT(textAnswerGrade);
								}
							}
						}
					}
					
					// A singlechoice question is sent as multichoice with ItemQ "1", and a real
					// multichoice gets ItemQ "0"; getItemE is non-null here because it was just
					// set from column 5.
					if(data.getItemE().equalsIgnoreCase("singlechoice")){
						data.setItemE("multichoice");
						data.setItemQ("1");
					
					}
					else if(data.getItemE().equalsIgnoreCase("multichoice")){
						data.setItemQ("0");
					}
				}
				
				// ItemK gets default_value, ItemM number_of_choice, ItemO cmid and ItemN
				// course_id, each skipped when null, empty or "NULL".
				if(dataList.get(i).get(6) != null && !dataList.get(i).get(6).equalsIgnoreCase("")  && !dataList.get(i).get(6).equalsIgnoreCase("NULL")){
					data.setItemK(dataList.get(i).get(6));
				}
				
				if(dataList.get(i).get(7) != null && !dataList.get(i).get(7).equalsIgnoreCase("")  && !dataList.get(i).get(7).equalsIgnoreCase("NULL")){
					data.setItemM(dataList.get(i).get(7));
				}
				
				if(dataList.get(i).get(8) != null && !dataList.get(i).get(8).equalsIgnoreCase("")  && !dataList.get(i).get(8).equalsIgnoreCase("NULL")){
					data.setItemO(dataList.get(i).get(8));
				}
				
				if(dataList.get(i).get(9) != null && !dataList.get(i).get(9).equalsIgnoreCase("")  && !dataList.get(i).get(9).equalsIgnoreCase("NULL")){
					data.setItemN(dataList.get(i).get(9));
				}
				// ItemR and ItemW are always cleared before the bean is added.
				data.setItemR(null);
				data.setItemW(null);
				quiz.add(data);
			}
		}
		return quiz;
	}
	
	 
	 public ArrayList<ArrayList<String>> getQuizReviewList(String quiz_id,String type,String attempt){
		 System.out.println("quiz review list called");
		 // Every row returned is description, type, q_server_id, choiceanswer, the stored answer,
		 // ans_server_id; the lists 1 to 4 hold partial results that are appended into dataList.
		 ArrayList<ArrayList<String>> dataList=new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> dataList1=new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> dataList2=new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> dataList3=new ArrayList<ArrayList<String>>();
		 ArrayList<ArrayList<String>> dataList4=new ArrayList<ArrayList<String>>();
		 System.out.println("quiz question list called load list");
		 if(type.equals("practice")){
			 // Question bank categories of the quiz; when there are any, questions drawn from the
			 // bank (quiz_id 0 in those categories) are reviewed together with the quiz's own
			 // questions.
			 String q_category_id_query = "SELECT category_id FROM question_bank_data WHERE quiz_id ="+quiz_id;
			 ArrayList<ArrayList<String>> innerList = ApplicationUtil.getInstance().selectListFromQuery(q_category_id_query, context);
			 
			    String quizRandomCategoryInString = "";
			    String category_where = "";
				
				if(innerList != null && innerList.size() > 0){
						
						// For categories 4 and 9 the clause becomes "(q.quiz_id = 0 AND (
						// q.category_id =4 OR q.category_id =9))"; a single category 4 gives
						// "(q.quiz_id = 0 AND q.category_id =4)".
						if(innerList.size() == 1){
							quizRandomCategoryInString = " q.category_id ="+innerList.get(0).get(0);
							category_where = "(q.quiz_id = 0 AND q.category_id ="+innerList.get(0).get(0)+")";
						}else if(innerList.size() > 1){
							for (int i = 0; i < innerList.size(); i++) {
								if(i==0){
									quizRandomCategoryInString = " q.category_id ="+innerList.get(i).get(0);
								}else{
									quizRandomCategoryInString +=  " OR q.category_id ="+innerList.get(i).get(0);
								}
							}
							category_where = "(q.quiz_id = 0 AND ("+quizRandomCategoryInString+"))";
						}
					
				}
				String queryQuestion = "";
				if(innerList != null && innerList.size() >0){
					 // Practice with bank categories: one row per correct choice of each answered
					 // question, joined to practice_answer of this quiz, in the order the answers
					 // were saved (m.id).
					 queryQuestion = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
								 "join answer a on q.q_server_id=a.q_server_id join practice_answer m on q.q_server_id=m.q_server_id  AND  m.quiz_id = '"+quiz_id+"'"+
								" where a.is_correct='correct' and ((q.quiz_id='"+quiz_id+"' AND q.category_id = 0) OR "+category_where+") ORDER BY m.id ASC";
					 System.out.println("feedback  query-->"+" "+queryQuestion);
					dataList = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion,context);
					 
				}else{
					// Practice without a bank: this query keeps rows where the stored answer
					// equals a choice's ans_server_id, that is the choice the user picked, whether
					// it is correct or not.
					queryQuestion = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
					 "join answer a on q.q_server_id=a.q_server_id join practice_answer m on q.q_server_id=m.q_server_id  AND m.answer=a.ans_server_id   AND  m.quiz_id = '"+quiz_id+"' where  (q.quiz_id='"+quiz_id+"' AND q.category_id = 0) ORDER BY m.id ASC";
					
				// Essay and shortanswer rows of this quiz are collected separately, regardless of
				// what the stored answer contains, so text answers are reviewed too.
				String queryQuestion2 = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
							"join answer a on q.q_server_id=a.q_server_id join practice_answer m on q.q_server_id=m.q_server_id "+
							" AND (q.type ='"+"essay"+"'OR q.type ='"+"shortanswer"+"') AND  m.quiz_id = '"+quiz_id+"' where  (q.quiz_id='"+quiz_id+"' AND q.category_id = 0) ORDER BY m.id ASC";
							
					 System.out.println("quiz practice multiple choice query is--->"+queryQuestion);
					 System.out.println("quiz practice other choice query is--->"+queryQuestion2);
					 dataList1 = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion,context);
					 dataList2 = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion2,context);
					// Picked-choice rows come first in the result, followed by the essay and
					// shortanswer rows.
					if(dataList1 != null && !dataList1.isEmpty()){
						for (int i = 0; i < dataList1.size(); i++) {
							dataList.add(dataList1.get(i));
						}
					}else{
						System.out.println("activity list is empty");
					}
				 
					if(dataList2 != null){
						 for (int i = 0; i < dataList2.size(); i++) {
							dataList.add(dataList2.get(i));
						}
						 
					 }
				}
			 
		 }else{
			String q_category_id_query = "SELECT category_id FROM question_bank_data WHERE quiz_id ="+quiz_id;
			 ArrayList<ArrayList<String>> innerList = ApplicationUtil.getInstance().selectListFromQuery(q_category_id_query, context);
			 
			    String quizRandomCategoryInString = "";
			    String category_where = "";
				
				if(innerList != null && innerList.size() > 0){
						
						if(innerList.size() == 1){
							quizRandomCategoryInString = " q.category_id ="+innerList.get(0).get(0);
							category_where = "(q.quiz_id = 0 AND q.category_id ="+innerList.get(0).get(0)+")";
						}else if(innerList.size() > 1){
							for (int i = 0; i < innerList.size(); i++) {
								if(i==0){
									quizRandomCategoryInString = " q.category_id ="+innerList.get(i).get(0);
								}else{
									quizRandomCategoryInString +=  " OR q.category_id ="+innerList.get(i).get(0);
								}
							}
							category_where = "(q.quiz_id = 0 AND ("+quizRandomCategoryInString+"))";
						}
					
				}
				
			// Live quiz with bank categories: correct choices of questions the current user
			// answered, limited to one attempt number when attempt is non-empty and covering all
			// attempts otherwise.
			if(innerList != null && innerList.size() >0){
				// the query is built, logged and run here
				if((attempt != null) && !(attempt.equals(""))){
					String queryQuestion = "select q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
								"join answer a on q.q_server_id=a.q_server_id join my_answer m on (q.q_server_id=m.q_server_id AND m.user_id ='"+ApplicationUtil.userId+"'  AND  m.quiz_id = '"+quiz_id+"' )  where a.is_correct='correct' and ((q.quiz_id='"+quiz_id+"' AND q.category_id = 0) OR "+category_where+") and m.my_attempt="+attempt+" ORDER BY m.id ASC";
						System.out.println("feedback  query for first is in if--> "+queryQuestion);
						dataList = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion,context);
				}else{
					String queryQuestion = "select q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
							"join answer a on q.q_server_id=a.q_server_id join my_answer m on (q.q_server_id=m.q_server_id AND m.user_id ='"+ApplicationUtil.userId+"'  AND  m.quiz_id = '"+quiz_id+"' )  where a.is_correct='correct' and ((q.quiz_id='"+quiz_id+"' AND q.category_id = 0) OR "+category_where+")  ORDER BY m.id ASC";
				System.out.println("feedback  query for first is in else--> "+queryQuestion);	
				dataList = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion,context);
				}
				
			}else if((attempt != null) && !(attempt.equals(""))){
				// Live quiz without a bank and a given attempt: picked-choice rows and text-answer
				// rows of that attempt number, built the same way as the practice case but from
				// my_answer.
				String queryQuestion = "select  q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
						"join answer a on q.q_server_id=a.q_server_id join my_answer m on q.q_server_id=m.q_server_id  AND m.answer=a.ans_server_id   AND  m.quiz_id = '"+quiz_id+"' where  (q.quiz_id='"+quiz_id+"' AND q.category_id = 0) and m.my_attempt="+attempt+" ORDER BY m.id ASC";
				String queryQuestion2 = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
						"join answer a on q.q_server_id=a.q_server_id join my_answer m on q.q_server_id=m.q_server_id "+
						" AND (q.type ='"+"essay"+"'OR q.type ='"+"shortanswer"+"') AND  m.quiz_id = '"+quiz_id+"' where  (q.quiz_id='"+quiz_id+"' AND q.category_id = 0) and m.my_attempt="+attempt+" ORDER BY m.id ASC";
						
				 System.out.println("quiz live multiple choice query is--->"+queryQuestion);
				 System.out.println("quiz live other choice query is--->"+queryQuestion2);
				 dataList3 = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion,context);
				 dataList4 = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion2,context);
				if(dataList3 != null && !dataList3.isEmpty()){
					for (int i = 0; i < dataList3.size(); i++) {
						dataList.add(dataList3.get(i));
					}
				}else{
					System.out.println("activity list is empty");
				}
			 
				if(dataList4 != null){
					 for (int i = 0; i < dataList4.size(); i++) {
						dataList.add(dataList4.get(i));
					}
					 
				 }
			}else{
				// Same pair of queries without the attempt filter, so rows from all saved attempts
				// are included.
				String queryQuestion = "select  q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
						"join answer a on q.q_server_id=a.q_server_id join my_answer m on q.q_server_id=m.q_server_id  AND m.answer=a.ans_server_id   AND  m.quiz_id = '"+quiz_id+"' where  (q.quiz_id='"+quiz_id+"' AND q.category_id = 0)  ORDER BY m.id ASC";
				String queryQuestion2 = "select  distinct q.description, q.type,q.q_server_id,a.choiceanswer,m.answer,a.ans_server_id from question q "+
						"join answer a on q.q_server_id=a.q_server_id join my_answer m on q.q_server_id=m.q_server_id  AND (q.type ='"+"essay"+"'OR q.type ='"+"shortanswer"+"') AND  m.quiz_id = '"+quiz_id+"' where  (q.quiz_id='"+quiz_id+"' AND q.category_id = 0)  ORDER BY m.id ASC";
						
				 System.out.println("quiz live no attempt multiple choice query is--->"+queryQuestion);
				 System.out.println("quiz live no attempt other choice query is--->"+queryQuestion2);
				 dataList3 = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion,context);
				 dataList4 = ApplicationUtil.getInstance().selectListFromQuery(queryQuestion2,context);
				if(dataList3 != null && !dataList3.isEmpty()){
					for (int i = 0; i < dataList3.size(); i++) {
						dataList.add(dataList3.get(i));
					}
				}else{
					System.out.println("activity list is empty");
				}
			 
				if(dataList4 != null){
					 for (int i = 0; i < dataList4.size(); i++) {
						dataList.add(dataList4.get(i));
					}
					 
				 }
			}
		 }
		System.out.println("quiz review list called"+dataList.size());
		return dataList;
	 }
	 
	 public ArrayList<GenericRecord> getAllAnswers(String question_code){
		 // Reads every answer of the question directly through the static DBAdapter.database
		 // rather than through ApplicationUtil, so it does not use the context field.
		 String queryA="select ans_server_id, is_correct,choiceanswer,grade,choice_group,choicequestion"+

		            " from answer where "+
		            "q_server_id="+question_code;
		 
		 ArrayList<GenericRecord> listAns= new ArrayList<GenericRecord>();
		 Cursor cursor = null;
		 try{
			 List<GenericRecord> itemList = new ArrayList<GenericRecord>();
			 cursor =DBAdapter.database.rawQuery(queryA, null);
			
			 // moveToFirst returns false for an empty result, which leaves the list empty; any
			 // exception is logged and the rows read before it are returned.
			 if(cursor.moveToFirst()){
				 do{
						GenericRecord item = new GenericRecord();
						item.setFieldA(cursor.getString(0));//set id
						item.setFieldC(cursor.getString(1));//set is_correct
						item.setFieldB(cursor.getString(2));//set choiceanswer
						item.setFieldI(cursor.getString(3));//set grade
						// choice_group is read as an int while the other columns are read as
						// strings.
						item.setFieldJ(cursor.getInt(4)); //set choice_group
						item.setFieldK(cursor.getString(5)); //set choicequestion
						listAns.add(item);
			    }while(cursor.moveToNext());
			 }
		 }catch(Exception e){ApplicationUtil.loggerInfo(e);
		 }finally{
			 // The cursor is closed in finally so it is released on both the normal and the
			 // exception path.
			 if(cursor != null && !cursor.isClosed()){
	                cursor.close();
	         }
		 }
		
		 return listAns;
	 }
	 
	 public ArrayList<SettingsItem> getQuizReviewAttemptList(String quiz_id,boolean online,String type){
		 ArrayList<SettingsItem> settingList = new ArrayList<SettingsItem>();
		 String question;
		 // With online true, the answered questions come from practice_answer for the quiz;
		 // otherwise from my_answer rows of the current user in that user's highest attempt
		 // number, skipping rows whose q_server_id is the text 'null'.
		 if(online){
			 question="Select distinct q_server_id from practice_answer"+" where quiz_id='"+quiz_id+"'";
		 }else{
			 question="Select q_server_id,my_attempt from my_answer"+" where quiz_id='"+quiz_id+"' AND user_id ='"+ApplicationUtil.userId+"' and q_server_id !='null' and my_attempt =(Select max(my_attempt ) from my_answer where " +
			 		" quiz_id='"+quiz_id+"' AND user_id ='"+ApplicationUtil.userId+"')";
		 }
		 
		 String queryQ;
		 ArrayList<ArrayList<String>> dataList = null;
		 // Column 0 of each row is an answered q_server_id; each one yields at most one
		 // SettingsItem.
		 ArrayList<ArrayList<String>> correctAnswerlist = ApplicationUtil.getInstance().selectListFromQuery(question,context);
		 SettingsItem answerItem=null;
		 if(correctAnswerlist != null && correctAnswerlist.size() >0){
			
			for (int i = 0; i < correctAnswerlist.size(); i++) {
				answerItem=new SettingsItem();
				if(online){
					// Per question, every answer choice is joined with the saved answer, giving
					// columns 0 description, 1 name, 2 type, 3 ans_server_id, 4 choiceanswer, 5
					// is_correct, 6 choice_answer_feedback, 7 saved answer, 8 q_server_id, 9
					// question_correct_answer.
					queryQ="Select distinct q.description,q.name,q.type,a.ans_server_id,a.choiceanswer,a.is_correct,a.choice_answer_feedback,pa.answer,q.q_server_id,q.question_correct_answer from question q " +
							
						"left join answer a on (a.q_server_id=q.q_server_id)" +
						" left join practice_answer pa on (pa.q_server_id=q.q_server_id)" +
						"where pa.quiz_id='"+quiz_id+"' " +
								"and q.q_server_id='"+correctAnswerlist.get(i).get(0)+"'" +
								"Order by pa.id ASC";
					// The enabled flag records which source was used: true for practice_answer,
					// false for my_answer.
					answerItem.setEnabled(true);
				}else{
					// The my_answer variant repeats the max(my_attempt) subquery so only the
					// latest attempt's answer is joined.
					queryQ="Select distinct q.description,q.name,q.type,a.ans_server_id,a.choiceanswer,a.is_correct,a.choice_answer_feedback,ma.answer,q.q_server_id,q.question_correct_answer from question q " +
							
						"left join answer a on (a.q_server_id=q.q_server_id)" +
						" left join my_answer ma on (ma .q_server_id=q.q_server_id)" +
						"where ma.quiz_id='"+quiz_id+"' AND ma.user_id ='"+ApplicationUtil.userId+"' " +
								"and q.q_server_id='"+correctAnswerlist.get(i).get(0)+"'" +
								" and ma .my_attempt =(Select max(my_attempt) from my_answer where " +
								" quiz_id='"+quiz_id+"' AND user_id ='"+ApplicationUtil.userId+"') " +
								"Order by ma.id ASC";
					answerItem.setEnabled(false);
				}
				
				dataList = ApplicationUtil.getInstance().selectListFromQuery(queryQ,context);
				String choiceAnswer = null;			
				String choiceId = null;			
				String choiceAnswerW = null;			
				String choiceIdW = null;		

				if(dataList != null && dataList.size() >0 ){
					
					// All rows of the question write into the same SettingsItem, so for most
					// fields the last matching row decides the final value.
					for (int j = 0; j < dataList.size(); j++) {
						
						// True/false: the correct choice sets Subtitle (choice id) and Title
						// (choice text); when the saved answer equals this row's choice id, Hint
						// gets that id and Label the choice text, and a blank saved answer clears
						// both.
						if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("truefalse"))){
							if((dataList.get(j).get(5)).equalsIgnoreCase("correct")){
								answerItem.setSubtitle(dataList.get(j).get(3));
								answerItem.setTitle(dataList.get(j).get(4));
								answerItem.setType(dataList.get(j).get(2));
								answerItem.setFieldA(dataList.get(j).get(0));
								answerItem.setIconUrl(dataList.get(j).get(8));
							}
							
							if((dataList.get(j).get(7)).equalsIgnoreCase(dataList.get(j).get(3)) && !(dataList.get(j).get(7)).equals("")){
								answerItem.setHint(dataList.get(j).get(7));
								answerItem.setLabel(dataList.get(j).get(4));
							}else if((dataList.get(j).get(7)).equals("")){
								answerItem.setHint(null);
								answerItem.setLabel(null);
							}
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("multichoice"))){
							// Multichoice: correct choices are collected comma-joined, so correct
							// ids 21 and 23 with texts "x" and "z" give Title "x,z" and Subtitle
							// "21,23".
							if((dataList.get(j).get(5)).equalsIgnoreCase("correct")){
									if(choiceAnswer != null && choiceId != null){
										choiceAnswer=choiceAnswer+","+dataList.get(j).get(4);
										choiceId=choiceId+","+dataList.get(j).get(3);
									}else{
										choiceAnswer=dataList.get(j).get(4);
										choiceId=dataList.get(j).get(3);
									}
							}
							
							answerItem.setFieldA(dataList.get(j).get(0));
							answerItem.setType(dataList.get(j).get(2));
							answerItem.setTitle(choiceAnswer);
							answerItem.setSubtitle(choiceId);
							answerItem.setIconUrl(dataList.get(j).get(8));
							
							
						
							
							// A choice counts as picked when the saved answer text contains its
							// id, a substring test, so an answer "21,24" marks choice 21 and also
							// any choice whose id is a part of it, such as 2 or 4; picked texts go
							// to Label and ids to Hint.
							if((dataList.get(j).get(7)).contains(dataList.get(j).get(3)) && !(dataList.get(j).get(7)).equals("")){
								if(choiceAnswerW != null && choiceIdW != null){
									choiceAnswerW=choiceAnswerW+","+dataList.get(j).get(4);
									choiceIdW=choiceIdW+","+dataList.get(j).get(3);
								}else{
									choiceAnswerW=dataList.get(j).get(4);
									choiceIdW=dataList.get(j).get(3);
								}
								answerItem.setLabel(choiceAnswerW);
								answerItem.setHint(choiceIdW);
							}else if((dataList.get(j).get(7)).equals("")){
								answerItem.setLabel(null);
								answerItem.setHint(null);
							}
							
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("shortanswer"))){
							
							// Short answers show the saved text in Label, or null when none was
							// saved; Title, Hint and Subtitle are cleared.
							if((dataList.get(j).get(7) != null) && !(dataList.get(j).get(7)).equals("")){
								
								answerItem.setLabel(dataList.get(j).get(7));
								
							}else{
								answerItem.setLabel(null);
							}
							answerItem.setTitle(null);
							answerItem.setHint(null);
						
							answerItem.setSubtitle(null);
							answerItem.setFieldA(dataList.get(j).get(0));
							answerItem.setType(dataList.get(j).get(2));
							answerItem.setIconUrl(dataList.get(j).get(8));
							
							
							
								
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("essay"))){
							
							// Essays are handled like short answers: Label holds the saved text
							// and the other display fields are cleared.
							if((dataList.get(j).get(7) != null) && !(dataList.get(j).get(7)).equals("")){
								
								answerItem.setLabel(dataList.get(j).get(7));
								
							}else{
								answerItem.setLabel(null);
							}
							answerItem.setTitle(null);
							answerItem.setHint(null);
						
							answerItem.setSubtitle(null);
							answerItem.setFieldA(dataList.get(j).get(0));
							answerItem.setType(dataList.get(j).get(2));
							answerItem.setIconUrl(dataList.get(j).get(8));
						
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("singlechoice"))){
							// Single choice follows the true/false rule: one correct choice in
							// Title and Subtitle, the picked choice in Label and Hint.
							if((dataList.get(j).get(5)).equalsIgnoreCase("correct")){
								answerItem.setSubtitle(dataList.get(j).get(3));
								answerItem.setTitle(dataList.get(j).get(4));
								answerItem.setType(dataList.get(j).get(2));
								answerItem.setFieldA(dataList.get(j).get(0));
								answerItem.setIconUrl(dataList.get(j).get(8));
							}
							
							if((dataList.get(j).get(7)).equalsIgnoreCase(dataList.get(j).get(3)) && !(dataList.get(j).get(7)).equals("")){
								answerItem.setHint(dataList.get(j).get(7));
								answerItem.setLabel(dataList.get(j).get(4));
							}else if((dataList.get(j).get(7)).equals("")){
								answerItem.setHint(null);
								answerItem.setLabel(null);
							}
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("ddmatch"))){
							// For ddmatch the saved answer goes to Label and
							// question_correct_answer to Title, as for ddwtos below.
							answerItem.setFieldA(dataList.get(j).get(0));
							answerItem.setType(dataList.get(j).get(2));
							answerItem.setIconUrl(dataList.get(j).get(8));
							answerItem.setLabel(dataList.get(j).get(7));
							answerItem.setTitle(dataList.get(j).get(9));
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("ordering"))){
							// Ordering sets the same fields as ddmatch except FieldA.
							answerItem.setType(dataList.get(j).get(2));
							answerItem.setLabel(dataList.get(j).get(7));
							answerItem.setIconUrl(dataList.get(j).get(8));
							answerItem.setTitle(dataList.get(j).get(9));
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("gapselect"))){
							// For gapselect only the type is set.
							answerItem.setType(dataList.get(j).get(2));
						}else if((dataList.get(j).get(2) != null) && (dataList.get(j).get(2).equalsIgnoreCase("ddwtos"))){
							answerItem.setFieldA(dataList.get(j).get(0));
							answerItem.setType(dataList.get(j).get(2));
							answerItem.setIconUrl(dataList.get(j).get(8));
							answerItem.setLabel(dataList.get(j).get(7));
							answerItem.setTitle(dataList.get(j).get(9));
						}
					}
					// An item is added only when the question's query returned rows; a question
					// with no rows adds nothing.
					settingList.add(answerItem);
					}
				}
			
			 }
		 	
		 return settingList;
		}
	 
	 public ArrayList<ArrayList<String>> getQuizReviewAnswer(String q_server_id,String q_type){
		 ArrayList<ArrayList<String>> dataList=new ArrayList<ArrayList<String>>();
		 String query="";
		 // For a true/false answer with a non-zero id, the q_server_id argument is used as an
		 // ans_server_id, and the chosen choice's text, feedback and id are returned.
		 if(q_type.equals("truefalse") && !q_server_id.equals("0")){
			 query="select a.choiceanswer, a.choice_answer_feedback,a.ans_server_id from answer a where a.ans_server_id='"+q_server_id+"'";
			 
			 System.out.println("QUERY FOR GET QUIZ REVIEW---"+""+query);
			 dataList = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		 }else if(!q_type.equals("multichoice")){
			 ArrayList<String> item=new ArrayList<String>();
			 item.add(q_server_id);
			 item.add(" ");
			 item.add("0");
			 System.out.println("QUERY FOR GET QUIZ REVIEW else---");
			 dataList.add(item);
		 }
		
		
		return dataList;
		
	 }
	 
	 public ArrayList<ArrayList<String>> getTopicLockDetail(String  topic_id) throws Exception{
		// Lock details of the topic for the current user: the result is empty when the user has no
		// topic_user row for it, and one row with null lock columns when the topic has no 'topic'
		// lock entry.
		String query="SELECT distinct "+
					 "loc.module_name, loc.is_access, loc.lock_message  " +
					 "FROM topic topic " +
					 
					 "JOIN topic_user tu ON (tu.topic_server_id = topic.topic_server_id "+
					 "AND tu.user_id = '"+ApplicationUtil.userId+"'  ) "+
					 "left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') "+
					 " where topic.topic_server_id ='"+topic_id+"'";		

		
		return ApplicationUtil.getInstance().selectListFromQuery(query,context);
	 }
}
