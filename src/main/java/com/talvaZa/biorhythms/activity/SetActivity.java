/*
 * Shows the main user and a list of friends read through DBManager, and lets the user open
 * FirstActivity for any of them, edit one in PersionalInfoActivity, delete a friend or add a new
 * one. onCreate runs a fixed order: register with the activity collector, set the layout, create
 * the DBManager, bind widgets, size the top bar, attach listeners, read the first user, fill the
 * header, then build the friend list. Friend rows are unpacked into parallel arrays indexed by
 * list position, which the adapter, the item click handler and refreshList all share. Most
 * navigation paths start the next screen and then finish this one.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CYouMengStatistics;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.GetUserLife;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*用户及好友管理界面*/
public class SetActivity extends Activity {


	//top layout variant
	private static final double TOPLAYOUTHEIGHTPERCENAGE = 0.08;
	//end top layout variant
	//bottom layout variant
	private static final double BOTTOMLAYOUTHEIGHTPERCENAGE = 0.12;
	//end bottom layout variant
	//intent flag of this activity
	public final  static String SETACTIVITYFLAG ="com.talvaZa.biorhythms.activity.SetActivity";

	//first user data read from the db
	private Object[] m_obj_firstUserBirth;
	/**
	 * Birthday, name, post, sex, id and jid unpacked from m_obj_firstUserBirth by
	 * getFirstUserData; the long-click edit path reads them all.
	 */
	private int m_i_firstUserYear;
	private int m_i_firstUserMonth;
	private int m_i_firstUserDay;
	private String m_str_firstUserName;
	private String m_str_firstUserPost;
	private int m_i_firstUserSex;
	private int m_i_firstUserId;
	private int m_i_firstUserJid;



	//go to first activity need the intent and the bundle
	private Intent m_in_intent;
	private Bundle m_bun_bundle;

	//database
	private DBManager m_db_mDbManager;

	//listview variant
	private List<String> m_str_listViewFriendsNames;
	private BaseAdapter m_baseAdapter;
	private List<String> m_str_listViewFriendsBirth;
	//end listview 
	//other friend information
	private int[] m_i_friend_id;
	/**
	 * Parallel arrays, one slot per friend row in the order queryWithoutFirstUser returns them, so
	 * index i of each array describes the friend shown at list position i.
	 */
	private String[] m_str_friendName;
	private int[] m_i_friendYear;
	private int[] m_i_friendMonth;
	private int[] m_i_friendDay;
	private String[] m_str_FriendPost;
	private int[] m_i_FriendSex;
	//end other friend information
	//use when goto edit page ,you use to need a id to give you other
	//data from db ............
	private int m_i_friend_id_toSend;
	/**
	 * Raw friend rows from the last call to getDataFromOtherWithoutFirstOne.
	 */
	private List<Object[]> objects;
	//end edit the user
	//use flag to get male sex
	private static final int MALE = 1;
	// end male flag
	//test log
	private String TAG = "Biorhythms_7_24";
	//end test log
	//all widget 
	private RelativeLayout m_rl_topLayout;//顶部Layout view
	private Button m_btn_buttonFirstPage;
	private Button m_btn_buttonSetPage;
	private Button m_btn_buttonHelpPage;
	private Button m_btn_buttonAboutPage;//底部Layout 4个按钮面板
	private Button m_btn_backToFirst;
	private TextView m_tv_firstNameTextView;
	private TextView m_tv_firstInfoTextView;
	private ListView m_lv_listViewWithoutFirstPerson;//好友列表
	private Button m_btn_addFriendsButton;//添加好友按钮
	private LayoutInflater inflater;
	private TextView mTextView_divide_myInfo;
	private LinearLayout mLayout_divide_friendInfo;
	private LinearLayout mLayout_content_friendInfo; 
	private RelativeLayout m_rl_myInfoLayout;
	//end all widget

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//act collect
		try{

			// Registers this screen with the collector; onDestroy removes it again.
			CActivityCollector.getInstance().addActivity(this);

		}catch(Exception e){


			new CrashSender(this, e).sendException();

			e.printStackTrace();
		}





		// Each following step sits in its own try so a failure is reported and printed without
		// stopping the later steps.
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.activity_set);

		} catch (Exception e) {
			new CrashSender(this, e).sendException();	


			e.printStackTrace();
		}
		// Created before any query below; every database read on this screen goes through this
		// instance.
		m_db_mDbManager = new DBManager(this); 

		try{
			initMyWidget();
		}catch(Exception e){
			new CrashSender(this, e).sendException();	

			e.printStackTrace();
		}
		// Needs m_rl_topLayout, which initMyWidget sets just above.
		setContentsHeight();
		//set widget action to use 
		try {

			setMyWidgetAction();

		} catch (Exception e) {

			e.printStackTrace();
		}

		//query first user(query from db to get the first birth)
		try {

			// If this throws, the field stays null and getFirstUserInfoAndSetText leaves the
			// header unchanged.
			m_obj_firstUserBirth = m_db_mDbManager.queryFirstUser();

		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			getFirstUserInfoAndSetText(m_obj_firstUserBirth);
		} catch (Exception e) {

			new CrashSender(this, e).sendException();	


			e.printStackTrace();
		}

		//init my friend's listview
		try{
			initFriendListView();
		}catch(Exception e){

			new CrashSender(this, e).sendException();	


			e.printStackTrace();
		}



	}

	/**
	 * Example: a row with year 1990, month 5 and day 3 shows "生日 : 1990 - 5 - 3"; numbers are not
	 * padded.
	 */
	public void getFirstUserInfoAndSetText(Object[] obj_firstUserBirth) {
		if(obj_firstUserBirth!=null){
			getFirstUserData(obj_firstUserBirth);

			m_tv_firstNameTextView.setText(m_str_firstUserName);
			m_tv_firstInfoTextView.setText("生日 : "+m_i_firstUserYear+" - "+m_i_firstUserMonth+" - "+m_i_firstUserDay);
		}
	}


	/**
	 * Reads through the m_db_mDbManager field rather than its parameter. Row layout used here: 0
	 * id, 1 name, 2 year, 3 month, 4 day, 5 post, 6 sex. An empty result gives zero-length arrays
	 * and so an empty list.
	 */
	public void  getDataFromOtherWithoutFirstOne(DBManager mDbManager){
		objects = m_db_mDbManager.queryWithoutFirstUser();

		m_i_friend_id  = new int[objects.size()];
		m_str_friendName = new String[objects.size()];
		m_i_friendYear = new int[objects.size()];
		m_i_friendMonth = new int[objects.size()];
		m_i_friendDay = new int[objects.size()];
		m_str_FriendPost = new String[objects.size()];
		m_i_FriendSex  = new int[objects.size()];
		for(int i=0;i<objects.size();i++){
			Object[] objects2 = objects.get(i);
			m_i_friend_id[i] = (Integer) objects2[0];
			m_str_friendName[i] = (String) objects2[1];
			m_i_friendYear[i] = (Integer) objects2[2];
			m_i_friendMonth[i] = (Integer) objects2[3];
			m_i_friendDay[i] = (Integer) objects2[4];
			m_str_FriendPost[i] = (String) objects2[5];
			m_i_FriendSex[i] = (Integer) objects2[6];
		}

	}

	/**
	 * Starts FirstActivity without extras; the intent parameter is not read, and the same holds
	 * for the two methods below.
	 */
	public void goFirstActivityWithNothing(Intent intent) {
		Intent intent1 = new Intent(this,FirstActivity.class);
		startActivity(intent1);

	}

	public void goAboutActivityWithNothing(Intent intent) {
		Intent intent1 = new Intent(this,AboutActivity.class);
		startActivity(intent1);

	}

	public void goPersionalInfoActivityWithNothing(Intent intent) {
		Intent intent1 = new Intent(this,PersionalInfoActivity.class);
		startActivity(intent1);

	}
	//go to the first activity with the first user's data
	public void goFirstActivityWithFirstUserData(Intent intent,Bundle bundle,Object[] objects){

		// Logs every field of the first-user row before unpacking; objects must be non-null.
		for(Object obj:objects){

			Log.e(TAG, ""+obj);
		}
		// The first-user row layout differs from the friend rows: 0 year, 1 month, 2 day, 3 name,
		// 4 post, 6 id.
		int i_firstUserYear = (Integer) objects[0];
		int i_firstUserMonth = (Integer) objects[1];
		int i_firstUserDay = (Integer) objects[2];
		String str_firstUserName = (String) objects[3];
		String str_firstUserPost = (String) objects[4];
		int i_firstUserId = (Integer) objects[6];
		Log.e(TAG, "i_firstUserId="+(i_firstUserId));
		receiveDataToGoToFirstActivity(i_firstUserId,i_firstUserYear, i_firstUserMonth, i_firstUserDay, str_firstUserName, str_firstUserPost, m_in_intent, m_bun_bundle);


	}

	//get user life from the birthday and send the user data to the first activity
	public void receiveDataToGoToFirstActivity(int i_UserId,int i_UserYear,int i_UserMonth,int i_UserDay,String str_UserName,String str_UserPost,Intent intent,Bundle bundle){

		// Derived from the birth date alone, and sent with the other fields so FirstActivity gets
		// it as an extra.
		long  l_userLife = new GetUserLife().getUserLife(i_UserYear, i_UserMonth, i_UserDay);

		Intent intent1 = new Intent(this,FirstActivity.class);


		Bundle bundle1 = new Bundle();


		// FirstActivity has to read these same keys; renaming one here breaks that hand-off.
		bundle1.putLong("userLife", l_userLife);
		bundle1.putInt("userYear", i_UserYear);
		bundle1.putInt("userMonth", i_UserMonth);
		bundle1.putInt("userDay", i_UserDay);
		bundle1.putString("userName", str_UserName);
		bundle1.putString("userJob",str_UserPost);
		bundle1.putInt("userId", i_UserId);
		Log.e(TAG, "userId="+i_UserId);

		intent1.putExtras(bundle1);



		startActivity(intent1);

		// Closes this screen so going back from FirstActivity does not return here.
		finish();

	}

	//init friend listview
	public void initFriendListView() {
		// Must run first so the friend arrays exist before the display lists are built from them.
		getDataFromOtherWithoutFirstOne(m_db_mDbManager);
		m_str_listViewFriendsNames = new ArrayList<String>();

		for(int i=0;i<m_str_friendName.length;i++){

			String friendName = m_str_friendName[i];

			m_str_listViewFriendsNames.add(friendName);
		}

		m_str_listViewFriendsBirth = new ArrayList<String>();

		for(int i=0;i<m_str_friendName.length;i++){

			// Same birthday format as the header, built per friend from the matching array slots.
			String friendBirth = "生日 : "+m_i_friendYear[i]+" - "+m_i_friendMonth[i]+" - "+m_i_friendDay[i];

			m_str_listViewFriendsBirth.add(friendBirth);
		}


		m_baseAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Inflates a row only when the ListView has no recycled view to reuse; recycled
				// rows are overwritten below.
				if (convertView == null) {  
					//如果不存在，我们实例一个控件容器  
					convertView = inflater            
							.inflate(  
									R.layout.listview_twocontents_item,  
									null);  


				}  
				TextView textViewName = (TextView) convertView.findViewById(R.id.listView_twoContents_item_userName);
				TextView textViewBirth = (TextView) convertView.findViewById(R.id.listView_twoContents_item_userBirth);
				// Guards against a position past the current list size, leaving the row as it is.
				if(position<m_str_listViewFriendsNames.size()){

					String friendName = m_str_listViewFriendsNames.get(position);
					String friendBirth = m_str_listViewFriendsBirth.get(position);
					textViewName.setText(friendName);
					textViewBirth.setText(friendBirth);

				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// The row position doubles as its id; the database id is looked up separately via
				// getIdFromListItem.
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Name and birthday joined with no separator.
				String string =   m_str_listViewFriendsNames.get(position)+m_str_listViewFriendsBirth.get(position);
				return string;
			}

			@Override
			public int getCount() {
				// The count comes from the names list, so removing from it in refreshList shrinks
				// the list.
				return m_str_listViewFriendsNames.size();
			}
		};

		m_lv_listViewWithoutFirstPerson.setAdapter(m_baseAdapter);
	}



		
	//get all id from the listview
	public int[] getIdFromListItem(DBManager dbManager) {
		// Queries the database again on each call; the ids come back in query order, so index i
		// matches list position i only while that order still matches the list on screen.
		List<Object[]> objects = dbManager.queryWithoutFirstUser();
		int[] i_friend_id =new int[objects.size()];

		for(int i=0;i<objects.size();i++){

			i_friend_id[i] = (Integer)objects.get(i)[0] ;
		}
		return i_friend_id;
	}

	public void goToEditPage(int id) {

		// This query uses another layout: 0 id, 1 name, 3 year, 4 month, 5 day, 6 jid, 7 sex;
		// index 2 is not read.
		Object[] objs_friendDataById = m_db_mDbManager.queryOnlyOneUser(id);
		int i_friendId = (Integer)objs_friendDataById[0];
		String str_friendName = (String)objs_friendDataById[1];
		int i_friendSex = (Integer)objs_friendDataById[7];
		int i_friendYear = (Integer)objs_friendDataById[3];
		int i_friendMonth = (Integer)objs_friendDataById[4];
		int i_friendDay = (Integer)objs_friendDataById[5];
		int i_friendJid = (Integer)objs_friendDataById[6];

		sendDataOnBundleToEditPage(i_friendId,str_friendName,i_friendSex,i_friendYear,i_friendMonth,i_friendDay,i_friendJid);


		// Finishes after starting the edit page, so this screen is rebuilt from the database when
		// opened again.
		finish();


	}

	/**
	 * Removes the same position from both display lists so names and birthdays stay paired.
	 */
	public void refreshList(int i_itemPosition) {
		m_str_listViewFriendsNames.remove(i_itemPosition);
		m_str_listViewFriendsBirth.remove(i_itemPosition);
		//keep the friend data arrays in step with the list
		getDataFromOtherWithoutFirstOne(m_db_mDbManager);
		// Redraws the ListView from the shortened lists.
		m_baseAdapter.notifyDataSetChanged();

	}

	/**
	 * PersionalInfoActivity must read these keys; the add-friend path starts it with no extras.
	 */
	public void sendDataOnBundleToEditPage(int id,String name,int sex,int year,int month,int day,int jid ) {
		Intent intent = new Intent(this,PersionalInfoActivity.class);


		Bundle bundle = new Bundle();




		bundle.putInt("i_sendId", id);
		bundle.putString("str_sendName", name);
		bundle.putInt("i_sendSex", sex);
		bundle.putInt("i_sendYear", year);
		bundle.putInt("i_sendMonth", month);
		bundle.putInt("i_sendDay", day);
		bundle.putInt("i_sendJid", jid);

		intent.putExtras(bundle);



		startActivity(intent);

	}



	//main interface data in db (to get user data ,ref with bundle)
	public void getFirstUserData(Object[] obj_firstUserBirth) {

		// Uses the first-user layout: 5 is sex and 7 is jid, indexes not read by
		// goFirstActivityWithFirstUserData.
		m_i_firstUserYear = (Integer)obj_firstUserBirth[0];
		m_i_firstUserMonth = (Integer)obj_firstUserBirth[1];
		m_i_firstUserDay = (Integer)obj_firstUserBirth[2];
		m_str_firstUserName = (String)obj_firstUserBirth[3];
		m_str_firstUserPost = (String)obj_firstUserBirth[4];
		m_i_firstUserSex = (Integer)obj_firstUserBirth[5];
		m_i_firstUserId = (Integer)obj_firstUserBirth[6];
		m_i_firstUserJid = (Integer)obj_firstUserBirth[7];

	}

	private void initMyWidget() {
		this.m_btn_backToFirst = (Button) findViewById(R.id.showPersonalinfo_title_back_button);
		this.m_tv_firstNameTextView = (TextView) findViewById(R.id.set_myName_textView);
		this.m_tv_firstInfoTextView = (TextView) findViewById(R.id.set_myInfo_textView);

		this.m_lv_listViewWithoutFirstPerson = (ListView) findViewById(R.id.set_listView);
		// Only the long-click listener is set here; setMyWidgetAction attaches the others.
		m_lv_listViewWithoutFirstPerson.setOnItemLongClickListener(new MyOnItemLongClickListener()); 

		this.m_btn_addFriendsButton = (Button) findViewById(R.id.set_title_addFriend_button);
		this.m_rl_topLayout = (RelativeLayout) findViewById(R.id.set_title_layout);

		// The adapter's getView inflates rows with this, so initFriendListView has to run after
		// initMyWidget.
		inflater = LayoutInflater.from(this);

		mTextView_divide_myInfo = (TextView) findViewById(R.id.set_myInfo_divide);

		m_rl_myInfoLayout = (RelativeLayout) findViewById(R.id.set_myInfo_layout);

		mLayout_divide_friendInfo = (LinearLayout) findViewById(R.id.set_activity_divide);

		mLayout_content_friendInfo = (LinearLayout) findViewById(R.id.set_activity_friendcontent);

	}

	private void setMyWidgetAction() {
		// Each view gets its own listener instance, and the listener tells them apart by view id.
		m_btn_backToFirst.setOnClickListener(new  MyOnClickListener());

		m_btn_addFriendsButton.setOnClickListener(new MyOnClickListener());

		m_rl_myInfoLayout.setOnClickListener(new MyOnClickListener());

		m_lv_listViewWithoutFirstPerson.setOnItemClickListener(new MyOnItemClickListener());

		m_rl_myInfoLayout.setOnLongClickListener(new MyOnLongClickListener()) ;

	}
	//返回、添加好友及我的信息的点击监听器
	class MyOnClickListener implements View.OnClickListener{


		Intent intent ;

		@Override
		public void onClick(View v) {

			// Views with other ids fall through to default and do nothing.
			switch (v.getId()) {
			
			case R.id.showPersonalinfo_title_back_button: 
				
				finish();
				
				
				break;
			
			case R.id.set_title_addFriend_button:

				// Records an analytics event before opening the empty personal info page for a new
				// person.
				CYouMengStatistics.addUser(SetActivity.this);
			//go to personal information
				 intent = new Intent(SetActivity.this,PersionalInfoActivity.class);

				startActivity(intent);
				finish();

				break;

			case R.id.set_myInfo_layout:

				// Opens FirstActivity for the main user using the row loaded in onCreate.
				goFirstActivityWithFirstUserData(m_in_intent, m_bun_bundle, m_obj_firstUserBirth);

				finish();

				break;

			default:
				break;
			}

		}




	}
	/**
	 * Offers edit or delete for one friend row through a dialog.
	 */
	private class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		//long click to choose edit ,or delete this user.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Item 0 is edit; any other choice deletes.
			final String[] mItems = { "编辑", "删除" };

			final int itemPosition = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this,AlertDialog.THEME_HOLO_LIGHT);  

			builder.setTitle("操作");
			//whichItem index start from 0
			builder.setItems(mItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Looks up ids afresh when an item is chosen and indexes them by the list
					// position that was long-pressed.
					int[] i_friend_id = getIdFromListItem(m_db_mDbManager);
					
					if(which==0){
						//go to edit the user 
						goToEditPage(i_friend_id[position]);

					}else{

						//delete the user
						boolean boo_deleteSuccess = m_db_mDbManager.deleteById(i_friend_id[position]);
						// The display lists change only on success; a failed delete leaves the
						// list as it was.
						if(boo_deleteSuccess){
							Toast.makeText(SetActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
							//refresh list
							refreshList(itemPosition);
						}else{
							Toast.makeText(SetActivity.this, "删除失败", Toast.LENGTH_SHORT).show();

						}


					}



				}

			});

			builder.create().show();



			// Returning true consumes the long press, so the short item click does not also fire.
			return true;
		}



	}


	//我的信息布局的长按事件 
	class MyOnLongClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {

			//here to edit the first user

			final String[] mItems = { "编辑" };

			// Same dialog style as the friend long press, with a single edit item.
			AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this,AlertDialog.THEME_HOLO_LIGHT);  

			builder.setTitle("操作");
			//whichItem index start from 0
			builder.setItems(mItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Reloads the first-user fields from the stored row so the edit page gets the
					// values read in onCreate.
					getFirstUserData(m_obj_firstUserBirth);
					sendDataOnBundleToEditPage(m_i_firstUserId,m_str_firstUserName,m_i_firstUserSex,m_i_firstUserYear,m_i_firstUserMonth,m_i_firstUserDay,m_i_firstUserJid);

					finish();

				}

			});
			builder.create().show();


			return true;
		}



	}

	/**
	 * A short tap on a friend opens FirstActivity with that friend's data.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// All values come from the parallel arrays at the tapped position, so the arrays must
			// match the list on screen.
			int i_friendUserYear = m_i_friendYear[position];
			int i_friendUserMonth = m_i_friendMonth[position];
			int i_friendUserDay = m_i_friendDay[position];

			String str_friendUserName = m_str_friendName[position];
			String str_friendUserPost = m_str_FriendPost[position];

			int i_friendUserId = m_i_friend_id[position];

			receiveDataToGoToFirstActivity(i_friendUserId,i_friendUserYear, i_friendUserMonth, i_friendUserDay, str_friendUserName, str_friendUserPost, m_in_intent, m_bun_bundle);


		}



	}



	//as for the top layout, please set the height = screenheight*percentage
	public boolean setTopLayoutParams(RelativeLayout m_ll_topLayout){

		// Example: on a 1920 px high display the top bar gets (int)(1920 * 0.08) = 153 px.
		try {
			RelativeLayout.LayoutParams rl_top_linearParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(getDeviceHeightWithPX()*TOPLAYOUTHEIGHTPERCENAGE));

			m_ll_topLayout.	setLayoutParams(rl_top_linearParams);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();	


			e.printStackTrace();
			return false;
		}
		return true;


	}

	//as for the bottom layout ,please set the bottom layout onto the parent
	//layout it having absolute height
	//the screen height is the height of the real screen
	//for example ,you should pay attention on the height of the titlebar
	//that doesn't do it's height 
	public boolean setBottomLayoutParams(LinearLayout m_ll_bottomLayout){

		try {

			RelativeLayout.LayoutParams rl_bottom_linearParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(getDeviceHeightWithPX()*BOTTOMLAYOUTHEIGHTPERCENAGE));
			// Pinned to the bottom of a RelativeLayout parent; on a 1920 px display the height is
			// (int)(1920 * 0.12) = 230 px.
			rl_bottom_linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			m_ll_bottomLayout.setLayoutParams(rl_bottom_linearParams);

		} catch (Exception e) {
			new CrashSender(this, e).sendException();	


			e.printStackTrace();

			return false;
		}

		return true;

	}



	public void setContentsHeight() {

		// Sizes only the top bar, and shows a toast if that step failed.
		if(!setTopLayoutParams(m_rl_topLayout)){
			Toast.makeText(this, "设置页面顶部Layout高度出现异常", Toast.LENGTH_SHORT).show();
		}

	}

	//get device height ,pay attention ,the height doesn't contain the titlebar
	//and notification bar height
	public int getDeviceHeightWithPX() {

		WindowManager windowManager = this.getWindowManager();

		DisplayMetrics metric = new DisplayMetrics();

		// heightPixels comes from the default display's metrics.
		windowManager.getDefaultDisplay().getMetrics(metric);

		int m_i_devicesHegiht_px = metric.heightPixels;
		return m_i_devicesHegiht_px;
	}


	public boolean setMyFriendListViewHeight() {
		try {





			int devicesHeight = getDeviceHeightWithPX();
			int content_myInfo_height_one = mTextView_divide_myInfo.getHeight();

			int content_myInfo_height_two = m_rl_myInfoLayout.getHeight();

			int content_friendInfo_divide_height = mLayout_divide_friendInfo.getHeight();

			// Example: 1920 * 0.8 = 1536, minus divider 60, info block 120 and friend divider 40,
			// leaves 1316 px for the friend list; getHeight values are whatever the views measure
			// when this runs.
			int content_friendInfo_height = (int) ((devicesHeight*0.8)-content_myInfo_height_one-content_myInfo_height_two-content_friendInfo_divide_height);

			RelativeLayout.LayoutParams content_friendListLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(content_friendInfo_height));

			// Keeps the friend content under the friend divider once new params replace the old
			// rules.
			content_friendListLayoutParams.addRule(RelativeLayout.BELOW, R.id.set_activity_divide);


			mLayout_content_friendInfo.setLayoutParams(content_friendListLayoutParams);
		} catch (Exception e) {
			new CrashSender(this, e).sendException();


			e.printStackTrace();

			return false;
		}

		return true;

	}




	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override  
	protected void onDestroy() {  

		// Pairs with addActivity in onCreate so the collector does not keep a destroyed screen.
		CActivityCollector.getInstance().removeActivity(this);

		super.onDestroy();

	}  
	@Override
	public void onResume() {  
		super.onResume();  
		// Umeng session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);  
	} 

	@Override
	public void onPause() {  
		super.onPause();  
		MobclickAgent.onPause(this);  
	}






}
