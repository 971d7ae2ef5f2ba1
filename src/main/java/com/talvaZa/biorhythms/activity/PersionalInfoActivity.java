/*
 * Shows a form for adding a new person or editing an existing one, then writes it to the database
 * through DBManager. onCreate finds the views, sizes the title bar, sets defaults and listeners,
 * and then fills the form from the launching intent's extras, so those steps must run in that
 * order. A null extras bundle means add mode and a non-null one means edit mode; every later
 * branch follows that split. The birth date and the job come back from two dialog activities
 * through onActivityResult into shared fields. Save checks the name and date, then either inserts
 * a Person and opens FirstActivity or updates by the received id and returns to SetActivity.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.util.CYouMengStatistics;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.DateToString;
import com.talvaZa.biorhythms.util.GetUserLife;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PersionalInfoActivity extends Activity {

	private Button m_btn_btnCancel, m_btn_btnSave;
	private RadioButton m_rb_radioButton , m_rb_radioButtonFemale;
	private EditText m_et_etName;
	private RadioGroup m_rg_radioGroup;
	private int m_i_radioButtonId ;
	private LinearLayout m_ll_birthLayout,m_ll_jobLayout;
	private int m_i_receiveId ;
	private int m_i_userSex;
	/**
	 * Overwritten on each save with the checked radio button's label. That label decides the sex
	 * code.
	 */
	private String m_str_userGender = "男";
	
	private DBManager m_db_mDBManager;
	/**
	 * A random id, made once per screen instance. It is used only when a new Person is inserted,
	 * never on edit.
	 */
	private String m_str_uuid;
	private String m_str_receiveName;
	private int m_i_receiveSex;
	private int m_i_receiveYear ;
	private int m_i_receiveMonth ;
	private int m_i_receiveDay ;
	private int m_i_receiveJid;
	private Bundle bun_bBundleFromSet;
	private String m_str_userName;
	private int m_i_userYear;
	private int m_i_userMonth;
	private int m_i_userDay;
	/**
	 * Default job label sent to FirstActivity when no job was picked; a job dialog result replaces
	 * it.
	 */
	private String m_str_UserPost = "与体力相关";
	/**
	 * Job id that is saved; it starts at FIRSTPOST in initMyTarget, is overwritten by the received
	 * jid on edit, then by any job dialog result.
	 */
	private int m_i_jid ;
	private TextView mTextView_title;
	private TextView mTextView_userBirth;
	private TextView mTextView_userJob;
	private static final String EDIT = "编辑个人信息";
	/**
	 * Sex codes that are stored in the database and passed in the i_sendSex extra.
	 */
	private static final int MALE = 1;
	private static final int FEMALE = 2;
	private static final int FIRSTPOST = 1001;
	final static String TOASTNAME =    "姓名长度不能为空或多于八个字符";

	/**
	 * Both constants are matched against resultCode in onActivityResult; only the birth one is
	 * also passed as the request code when the birth dialog starts.
	 */
	static final int USERJOBDIALOGACTIVITYREQUESTCODE = 1;
	static final int USERBIRTHDIALOGACTIVITYREQUESTCODE = 2;
	/**
	 * Share of the screen height given to the title bar by setTopLayoutParams.
	 */
	private static final  double TOPLAYOUTHEIGHTPERCENAGE = 0.08;
	private RelativeLayout m_rl_topLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persional_info);
	
		// initMyWidget assigns m_rl_topLayout and the radio buttons; setTopLayoutParams and
		// initMyTarget would throw on null views if run before it.
		initMyWidget();
		setTopLayoutParams(m_rl_topLayout);
		initMyTarget();
		setMyWidgetAction();
		// Null extras mean add mode, non-null mean edit mode; both this field and save handling
		// depend on it.
		bun_bBundleFromSet = getIntent().getExtras();
		getDataFromSetPage(bun_bBundleFromSet);
		// Must follow initMyTarget, because showJobFromSet queries the DBManager created there.
		sendDataOntoForm();
		
	}
	
	@Override
	protected void onActivityResult(int  requestCode, 
			int resultCode, 
			Intent data){ 
		// resultCode, not requestCode, says which dialog answered, and only what it returned
		// changes: 1 the job and its label, 2 the date and the birth text, as "yyyy-M-d" without
		// zero padding (e.g. 1990-3-7). A missing extra falls back to FIRSTPOST or to today
		// (MONTH is 0-based, hence +1).
		if(data!=null){
		switch(resultCode){
		case USERJOBDIALOGACTIVITYREQUESTCODE:
			 m_str_UserPost = data.getStringExtra("userJob");
			 m_i_jid = data.getIntExtra("jid", FIRSTPOST);
			mTextView_userJob.setText(m_str_UserPost);
			break;
		case USERBIRTHDIALOGACTIVITYREQUESTCODE:
			 m_i_userYear = data.getIntExtra("userYear", Calendar.getInstance().get(Calendar.YEAR));  
			 m_i_userMonth = data.getIntExtra("userMonth", Calendar.getInstance().get(Calendar.MONTH)+1);
			 m_i_userDay = data.getIntExtra("userDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));	
			mTextView_userBirth.setText(m_i_userYear+"-"+m_i_userMonth+"-"+m_i_userDay);
			break;		
		}
		}
	}


	
	/*
	 *接收信息跳到第一个UI界面 
	 */
	public void receiveDataToGoToFirstActivity(int i_UserId,int i_UserYear,int i_UserMonth,int i_UserDay,
			String str_UserName,String str_UserPost ){
		
		// Packs the birth date, name, job and the life value from GetUserLife into one bundle for
		// FirstActivity. The save handler passes its share flag as userId: 1 when the table holds
		// exactly one row after the insert, else 0.
		GetUserLife  m_gul_userLife = new GetUserLife();
		long l_userLife = m_gul_userLife.getUserLife(i_UserYear, i_UserMonth, i_UserDay);
		Intent m_it_1 = new Intent(this, FirstActivity.class);
		Bundle m_bun_bundle = new Bundle();
		m_bun_bundle.putLong("userLife", l_userLife);
		m_bun_bundle.putInt("userYear", i_UserYear);
		m_bun_bundle.putInt("userMonth", i_UserMonth);
		m_bun_bundle.putInt("userDay", i_UserDay);
		m_bun_bundle.putString("userName", str_UserName);
		m_bun_bundle.putString("userJob", str_UserPost);	
		m_bun_bundle.putInt("userId", i_UserId);
		m_it_1.putExtras(m_bun_bundle);
		startActivity(m_it_1);	
	}
	
	
	@Override
	protected void onStop() {
		// The keyboard is hidden before finish so it does not stay up over the next screen.
		// Finishing here means the form never remains in the back stack once it is fully hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );  
		imm.hideSoftInputFromWindow( m_et_etName.getWindowToken() , 0 ); 
		finish();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DBManager made in initMyTarget; the null check covers an initMyTarget that
		// threw before assigning it.
		CActivityCollector.getInstance().removeActivity(this);
		if (m_db_mDBManager!=null)
			m_db_mDBManager.closeDB();
			
	}
	
	/*
	 * 接收Bundle,public
	 */
	public void getDataFromSetPage(Bundle bun_bBundle){
		// Missing keys read as 0 (ints) or null (name), which the show methods treat as "nothing
		// received". The jid goes into both fields, so saving without a new job keeps the old one.
		if (bun_bBundle !=null ){
			m_i_receiveId = bun_bBundle.getInt("i_sendId");
			m_str_receiveName = bun_bBundle.getString("str_sendName");
			m_i_receiveSex = bun_bBundle.getInt("i_sendSex");
			m_i_receiveYear = bun_bBundle.getInt("i_sendYear");
			m_i_receiveMonth = bun_bBundle.getInt("i_sendMonth");
			m_i_receiveDay = bun_bBundle.getInt("i_sendDay");
			m_i_jid = m_i_receiveJid = bun_bBundle.getInt("i_sendJid" );
		}
	}
	
	/*
	 * widget清空重置，public 
	 */
	public void resetWidget(){
		m_et_etName.setText("");
		// Re-points m_rb_radioButton at the male button, since getUserSexFromForm may have left it
		// on the female one.
		m_rb_radioButton = (RadioButton) findViewById(R.id.male);//每次重置的时候,"男"会被选中
		m_rb_radioButton.setChecked(true);
	}
	
	/*
	 *得到姓名的方法,public
	 */
	public String getUserNameFromForm(EditText m_et_etName){
		// Trims before returning, so a name of only spaces becomes empty and fails judgeTheName.
		// The result is also cached in m_str_userName.
		m_str_userName = m_et_etName.getText().toString().trim();		
		return m_str_userName;}
	
	/*
	 *得到性别的方法，public 
	 */
	public int getUserSexFromForm(RadioGroup m_rg_radioGroup){		
		// Needs a checked button, because findViewById with no checked id finds no view;
		// initMyTarget checks male by default to cover this. Any label other than "男" maps to
		// FEMALE.
		m_i_radioButtonId = m_rg_radioGroup.getCheckedRadioButtonId(); 
		m_rb_radioButton = (RadioButton) findViewById(m_i_radioButtonId);
		m_str_userGender = m_rb_radioButton.getText().toString();
		if ("男".equals(m_str_userGender)) m_i_userSex = MALE;
		else m_i_userSex = FEMALE;
		return m_i_userSex;		
	}
	
	
	/*
	 * 将用户输入数据保存的方法，public
	 */
	public void saveDataIntoDB(DBManager m_db_mDBManager,String m_str_userName,String m_str_uuid,int m_i_jid,int m_i_userYear,int m_i_userMonth,int m_i_userDay,int m_i_userSex){
		// DBManager.add takes a list, so the single Person is wrapped. The success toast is shown
		// once add returns.
		ArrayList<Person> persons = new ArrayList<Person>();
		Person person = new Person(m_str_userName, m_str_uuid, m_i_userYear, m_i_userMonth, m_i_userDay, m_i_jid, m_i_userSex);
		persons.add(person);
		m_db_mDBManager.add(persons);
		Toast.makeText(this, "数据储存成功", Toast.LENGTH_SHORT).show();	
	}
	
	/*
	 * 跳转到设置界面的方法，public
	 */
	public void goToSetPage(){
    	Intent m_itGoToSet = new Intent(PersionalInfoActivity.this,SetActivity.class);
    	startActivity(m_itGoToSet);
	}
	
	
	

	/*
	 * 将从SetActivity接收的数据抄送数据表单的方法，public
	 */
	public void sendDataOntoForm(){
		showNameFromSet();
		showSexFromSet();
		showDateFromSet();
		showJobFromSet();
		// Only edit mode changes the title; add mode keeps the layout's title.
		if (bun_bBundleFromSet !=null)mTextView_title.setText(EDIT);
		
	}
	
	/*
	 * 显示从SetActivity接收个人信息姓名字段
	 */
	public void showNameFromSet(){
		
		m_et_etName.setText(m_str_receiveName);
	}
	
	public void showSexFromSet(){
		// MALE needs no action, because initMyTarget already checked the male button. Any other
		// value, such as 0 in add mode, checks male explicitly.
		if(m_i_receiveSex== MALE);			
		else if(m_i_receiveSex== FEMALE) {
			m_i_userSex = FEMALE;
			m_rb_radioButtonFemale.setChecked(true);	
			}						
		else  
			{
			m_i_userSex = MALE;
			m_rb_radioButton.setChecked(true);
			 
			}
	
	}
	
	/*
	 * 接收从SetActivity传递过来的生日日期，public 
	 */
	public void showDateFromSet(){
		// All three parts are 0 when there was no bundle, so in add mode the birth text stays
		// empty and shows its hint. For example, 1990, 3, 7 is shown as "1990-3-7".
		if ((m_i_receiveYear!=0)&&(m_i_receiveMonth!=0)&&(m_i_receiveDay!=0)){
			mTextView_userBirth.setText(
					  m_i_receiveYear+"-"+
					  m_i_receiveMonth+"-"+
					  m_i_receiveDay);
		
		}
		
	
	}		
	
	/*
	 * 接收从SetActivity传递过来的职业，public 
	 */
	public void showJobFromSet(){
		// In add mode m_i_receiveJid is 0, and the label shown is whatever queryJidPost returns
		// for it.
		String post = m_db_mDBManager.queryJidPost(m_i_receiveJid);
		mTextView_userJob.setText(post);
	}
	
	/*
	 * 更新已存在用户的信息并提示结果
	 */
	public void editUserAlreadExists(DBManager m_db_mDBManager,int m_i_receiveId,String m_str_userName,int m_i_jid,int m_i_userYear,int m_i_userMonth,int m_i_userDay,int m_i_userSex){
		// The update call returns the number of affected rows, and 0 is reported as a failed save.
		// The row is chosen by the id received from SetActivity.
		int i_affactNum = m_db_mDBManager.updateByDataFromSet(m_i_receiveId,m_str_userName,m_i_jid,m_i_userYear,m_i_userMonth,m_i_userDay,m_i_userSex);
		if (i_affactNum ==0)Toast.makeText(this, "编辑保存失败", Toast.LENGTH_SHORT).show();
		else Toast.makeText(this, "编辑保存成功", Toast.LENGTH_SHORT).show();	
	}
	
	
	
	private boolean initMyWidget(){
		boolean flag = false;
		try{
		  m_et_etName = (EditText) findViewById(R.id.personalinfo_body_name_editText);
		  m_btn_btnCancel = (Button) findViewById(R.id.personalinfo_title_cancle_button);
		  // A local DBManager, used only to check whether any person exists. The field one is
		  // created later in initMyTarget.
		  DBManager m_db_mDBManager = new DBManager(this);
		  List<Object[]> list = m_db_mDBManager.query();
		  // With no saved person the cancel button is hidden and onKeyDown consumes back, so the
		  // first user can only leave by saving.
		  if(list.size()==0){
			  m_btn_btnCancel.setVisibility(View.INVISIBLE);
		  }else{
			  m_btn_btnCancel.setVisibility(View.VISIBLE);
			  m_et_etName.setHint(this.getResources().getString(R.string.editName));
		  }
		  m_btn_btnSave = (Button) findViewById(R.id.zhuce_newSave_button);
		  mTextView_title = (TextView) findViewById(R.id.personalinfo_title_personalinfo_text);
		 
		  m_rg_radioGroup = (RadioGroup) findViewById(R.id.personalinfo_body_gender_radioGroup);
		  m_rb_radioButton = (RadioButton) findViewById(R.id.male);
		  m_rb_radioButtonFemale = (RadioButton) findViewById(R.id.female);
		  m_rl_topLayout = (RelativeLayout) findViewById(R.id.personalinfo_title_layout);

		  mTextView_userBirth = (TextView) findViewById(R.id.userBirthTextView);
		  mTextView_userBirth.setHint("请输入阳历生日");
		  mTextView_userJob = (TextView) findViewById(R.id.userJobTextView);
		  m_ll_birthLayout = (LinearLayout) findViewById(R.id.personInfoBirthLayout);
		  m_ll_jobLayout = (LinearLayout) findViewById(R.id.userJobLayout);  
		  
		  flag = true;
		}
		catch(Exception e){new CrashSender(this,e).sendException();e.printStackTrace();}
		
		

		
		return flag;
	}
	
	
	private boolean initMyTarget(){
		boolean flag = false;
		try{
			m_db_mDBManager = new DBManager(this);
			m_str_uuid = UUID.randomUUID().toString(); 
			m_i_jid =FIRSTPOST ;//默认与体力工作职业
			m_rb_radioButtonFemale.setChecked(false);//默认男性
			m_rb_radioButton.setChecked(true);//默认男性
			flag = true;
			
		}catch(Exception e){new CrashSender(this,e).sendException();e.printStackTrace();}
		return flag;
		
	}
	
	private boolean setMyWidgetAction(){
		boolean flag = false;
		try{
		   // Each view gets its own listener instance, and onClick dispatches on the view id.
		   m_btn_btnCancel.setOnClickListener(new PersionalInfoOnClickListener());
		   m_btn_btnSave.setOnClickListener(new PersionalInfoOnClickListener());
		   m_ll_birthLayout.setOnClickListener(new PersionalInfoOnClickListener());
		   m_ll_jobLayout.setOnClickListener(new PersionalInfoOnClickListener());
		   flag = true;
		}catch(Exception e){new CrashSender(this,e).sendException();e.printStackTrace();}
		
		return flag;
		
	}
	
	 /*
	  *功能：设置设备上方布局的高度， 
	  */
	public boolean setTopLayoutParams(RelativeLayout m_rl_topLayout){
		boolean flag = false;
		try{
			// Height is truncated to whole pixels, e.g. 1920 px × 0.08 = 153.6 gives 153. Width
			// fills the parent.
			RelativeLayout.LayoutParams m_lp_topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(getDeviceHeightWithPX()*TOPLAYOUTHEIGHTPERCENAGE) ); 
			m_rl_topLayout.setLayoutParams(m_lp_topLayoutParams);			
			flag = true;
		}
		catch(Exception e){new CrashSender(this,e).sendException();e.printStackTrace();}
		return flag;
	}
	
	public int  getDeviceHeightWithPX(){  
		  WindowManager wm = this.getWindowManager();  
		  int i_devicesHegiht_px;
		  DisplayMetrics metric = new DisplayMetrics(); 
		  // heightPixels comes from the default display's metrics, with no conversion between
		  // density units.
		  wm.getDefaultDisplay().getMetrics(metric);		 		  
		  i_devicesHegiht_px = metric.heightPixels;  
		  return i_devicesHegiht_px;		 
	} 
	
	/*
	 * 功能：判断名字是否为空或超过8个字符 
	 */
	public boolean judgeTheName(String m_str_userName){
		// Accepts 1 to 8 chars, counted as Java UTF-16 units. For example, a 9-char name is
		// rejected.
		if(m_str_userName != null && m_str_userName.length()> 0 && m_str_userName.length() <= 8) return true;
		return false;
	}
	
	/*
	 * 功能：判断出生日期是否早于今天 
	 */
	public boolean judgeTheBirth(int m_i_userYear,int m_i_userMonth,int m_i_userDay){
		Date systemDate  = new Date();
		// The date is built by DateToString.strToDate. The check passes only when that date is
		// strictly before now, so a date later than the current moment fails.
		Date userdDate = new DateToString().strToDate(m_i_userYear, m_i_userMonth, m_i_userDay);
		return userdDate.before(systemDate);		
	}	
	
	/**
	 * 数据库中还没有任何用户时，屏蔽返回键 
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The database is queried on every key press, so back unblocks as soon as the first person
		// is saved.
		DBManager  dbManager = new DBManager(this);
		List<Object[]> list = dbManager.query();
		if(list.size()==0&&keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class PersionalInfoOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
		    case R.id.personalinfo_title_cancle_button:
		    	Intent m_itGoSetActivity = new Intent(PersionalInfoActivity.this,SetActivity.class);
		    	startActivity(m_itGoSetActivity);
		    	finish();
		    	break;
		    case R.id.zhuce_newSave_button:		
		    	//首先记取点击事件	
		    	CYouMengStatistics.personSave(PersionalInfoActivity.this);

		    	m_str_userName = getUserNameFromForm(m_et_etName);
		    	m_i_userSex = getUserSexFromForm(m_rg_radioGroup);
		    	
		    	//如果bun_bBundleFromSet != null则表示从设置界面点击编辑个人信息，bundle里面有之前的信息，并且点击的是编辑进入个人信息界面    	    	
		    	
		    	if (bun_bBundleFromSet == null){
		    	//如果添加的用户名验证通不通过	
		    		if(!judgeTheName(m_str_userName)){
		    			Toast.makeText(PersionalInfoActivity.this, "姓名不能为空或超过8个字符", Toast.LENGTH_SHORT).show();
		    			break;


		    	}else if(!judgeTheBirth(m_i_userYear,m_i_userMonth,m_i_userDay)){
		    		Toast.makeText(PersionalInfoActivity.this, "请输入正确生日", Toast.LENGTH_SHORT).show();
		    		break;

		    	}else{

		    		
		    		// The saved date is parsed from the birth text rather than taken from the
		    		// dialog fields, and an empty text means no date was picked yet.
		    		String birthString = mTextView_userBirth.getText().toString();
		    		if(!"".equals(birthString)){
		    			int[] bitrth = new DateToString().stringToDateGroup(birthString);
		    			m_i_userYear = bitrth[0];
		    			m_i_userMonth = bitrth[1];
		    			m_i_userDay = bitrth[2];
			    		saveDataIntoDB(m_db_mDBManager, m_str_userName, m_str_uuid, m_i_jid, m_i_userYear, m_i_userMonth, m_i_userDay, m_i_userSex);
			    		// Counted after the insert, so a count of 1 means this was the first
			    		// person saved.
			    		int i_shareFlag = (m_db_mDBManager.query().size() == 1 )?1:0;
			    		receiveDataToGoToFirstActivity(i_shareFlag,m_i_userYear, m_i_userMonth, m_i_userDay, m_str_userName, m_str_UserPost);
			    		finish();
			    		break;
		    		}else{
		    			Toast.makeText(PersionalInfoActivity.this, "请选择生日", Toast.LENGTH_SHORT).show();
		    			break;
		    		}	    		
		    	}
		    	}
		  //如果点击编辑进入个人信息界面		  
	      else if (bun_bBundleFromSet !=null){		    	 
		    		if(!judgeTheName(m_str_userName)){
		    			Toast.makeText(PersionalInfoActivity.this, TOASTNAME, Toast.LENGTH_SHORT).show();
		    			break;

		    	}else if(!judgeTheBirth(m_i_userYear,m_i_userMonth,m_i_userDay)){
		    		Toast.makeText(PersionalInfoActivity.this, "请输入正确生日", Toast.LENGTH_SHORT).show();
		    		break;

		    	}else{
		    	    		   
					String birthString = mTextView_userBirth.getText().toString();
		    		int[] bitrth = new DateToString().stringToDateGroup(birthString);
		    		m_i_userYear = bitrth[0];
		    		m_i_userMonth = bitrth[1];
		    		m_i_userDay = bitrth[2];
		    		editUserAlreadExists(m_db_mDBManager, m_i_receiveId, m_str_userName, m_i_jid, m_i_userYear, m_i_userMonth, m_i_userDay, m_i_userSex);
		    		// After an edit, control returns to SetActivity instead of FirstActivity.
		    		goToSetPage();
		    		finish();
		    		break;
		    		
		    	}
	    }
		    	// Ends the save case for the paths that did not break inside the mode branches.
		    	break;
	
		  
			    
		    case R.id.personInfoBirthLayout:		    	
		    	Intent m_itBirthDialogTime = new Intent(PersionalInfoActivity.this,UserBirthDialogActivity.class);
		    	
		    	String strBirth = "";
		    	//默认打开的是系统时间
  		    	
		    	if(bun_bBundleFromSet != null){
		    		strBirth = mTextView_userBirth.getText().toString();
		    	}
		    	Calendar calendar = Calendar.getInstance();
		    	int bundleYear = calendar.get(Calendar.YEAR);
		    	// MONTH is 0-based, so 1 is added to match the 1-based month the dialog returns.
		    	int bundleMonth = calendar.get(Calendar.MONTH)+1;
		    	int bundleDay= calendar.get(Calendar.DAY_OF_MONTH);  
		    
		    	if(!"".equals(strBirth)){
		    		int[] temp;
		    		temp = new DateToString().stringToDateGroup(strBirth);
		    		bundleYear = temp[0]; // 获取年 
		    		bundleMonth = temp[1];// 获取月份  
		    		bundleDay= temp[2]; // 获取当日期  	
		    	}
		    	
		    	
		    	Bundle m_bunBirthBundle = new Bundle();
		    	m_bunBirthBundle.putInt("bundleYear", bundleYear);
			    m_bunBirthBundle.putInt("bundleMonth", bundleMonth);
			    m_bunBirthBundle.putInt("bundleDay", bundleDay);
			    m_itBirthDialogTime.putExtras(m_bunBirthBundle);
		    	startActivityForResult(m_itBirthDialogTime,USERBIRTHDIALOGACTIVITYREQUESTCODE);
		    	// Plays the dialog_enter animation for the incoming dialog, and 0 gives no exit
		    	// animation.
		    	overridePendingTransition(R.anim.dialog_enter, 0);
		    	
			    break;
		    case R.id.userJobLayout:
		    	// The chosen job is handled in onActivityResult when it comes back with the job
		    	// result code.
		    	startActivityForResult(new Intent(PersionalInfoActivity.this, UserJobDialogActivity.class), UserJobDialogActivity.USERJOBDIALOGACTIVITYREQUESTCODE);
		    	break;
		   
			
		   }			
	}
	}

	
	
	
	
}
