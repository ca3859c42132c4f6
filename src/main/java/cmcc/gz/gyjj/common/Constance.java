/*
 * Groups app-wide constants into nested interfaces: handler message codes, status codes and shared
 * settings, keys for passing or storing business data, and JSON keys read from server responses.
 * Interface fields are implicitly public static final, so any class implementing Constance or a
 * nested interface can use them unqualified.
 */
package cmcc.gz.gyjj.common;

public interface Constance {
	
	/**
	 * Each code is distinct, running from 0x100000 through 0x100009. A new code must not reuse
	 * one, or a handler switching on msg.what would mix up two messages.
	 */
	public interface HANDLER_WHAT {
		int TRAFFIC_NOTICE_TASK             = 0x100000;
		int TRAFFIC_ADVERTISEMENT_TASK      = 0x100001;
		int CLICK_BACKKEY_TIME_OUT          = 0x100002;
		int USER_AUTO_LOGIN_SUCCESS         = 0x100003;
		int GET_CAR_INFO_IS_NULL            = 0x100004;
		int GET_HOLIDAY                     = 0x100005;
		int GET_VIOLATION                   = 0x100006;
		int GET_USER_INFO                   = 0x100007;
		int GET_IS_BALLOT                   = 0x100008;
		int GET_IS_BALLOT_NEW               = 0x100009;
	}
	
	/**
	 * The page size and exam size are strings, so callers must parse them before doing arithmetic;
	 * for example, Integer.parseInt(EXAM_SUBJECT_TOTAL_SIZE) gives 20.
	 */
	public interface COMMON {
		
		String status_000000 = "000000";//默认成功
		String status_000001 = "000001";//失败
		String status_000002 = "000002";//失败
		String status_000003 = "000003";//失败
		String EXAM_SUBJECT_TOTAL_SIZE = "20";//每份试卷的题目总数
		String PAGE_NO = "2";//每页的条数
		String DRIVINER_INFO = "drivinerInfo";//存放车管员证件号的Key
		int LEARNING_TOTAL_NUMBER = 7;//头像总个数
		

	}
	
	/**
	 * The writer and the reader of a value must use the same constant, since the lookup matches
	 * the exact string.
	 */
	public interface BUSINESS_DATA {
		String TRAFFIC_NOTICE               = "traffic_notice";                // 交通提示
		String USER_AUTO_LOGIN_IS_SUCCESS   = "auto_login_is_success";         // 是否自动登录
		String GET_CAR_INFO_IS_SUCCESS      = "get_car_info_is_success";       // 查询车辆信息
		String GET_CAR_INFO_INTERFACE_SUCCESS = "get_car_info_interface_success";       // 查询车辆信息接口访问是否成功
		String GET_CAR_NUMBER               = "get_car_number";                // 车牌号
		String GET_CAR_FDJ                  = "get_car_fdj";                // 车辆发动机号

		String GET_HOLIDAY_IS_SUCCESS       = "get_holiday_is_success";
		String GET_VIOLATION_NUMBER         = "get_violation_number";
		String VIOLATION_PICTURE            = "violation_picture";
		String VIOLATION_CONTENT            = "violation_content";
		String DRIVINER_NO                  = "driviner_no";//证件号或者驾驶证号
		String PASS_NO                      = "pass_no";//流水号
		String TELPHONE_NO                  = "telphone_no";//电话号码
		String GET_BALLOT_DATA_IS_SUCCESS   = "get_ballot_data_is_success";
		String GET_BALLOT_DATA              = "get_ballot_data";
		
		String ONLINE_LEARNING_TELPHONE_NO = "online_learning_telphone_no"	;//上传的电话号码
		String ONLINE_LEARNING_PASS_NO = "online_learning_pass_no"	;//上传的交易流水号
		String ONLINE_LEARNING_DRIVINR_NO = "online_learning_drivenr_no"	;//上传的驾驶证号
		String ONLINE_LEARNING_PASS_NO_REGISTER = "online_learning_pass_no_register"	;//学习流程要上传用户的电话号码，交易流水号，证件号及证件类型
		String ONLINE_LEARNING_DRIVINR_NO_REGISTER = "online_learning_drivenr_no_register"	;//学习流程要上传用户的电话号码，交易流水号，证件号及证件类型
		String ONLINE_LEARNING_DISCLAIMER_ACCEPT = "online_learning_disclaimer_accept"	;//学习流程免责声明是否接受，要上传的参数
		/**
		 * Shares its name with RESPONSE_DATA.ONLINE_LEARNING_RESERVATION_TIME but has a different
		 * value, so a class implementing both interfaces must qualify it.
		 */
		String ONLINE_LEARNING_RESERVATION_TIME = "online_learning_reservation_time"	;//学习流程预约时间
		String ONLINE_LEARNING_VIDEO_LIST = "video_list"	;//学习流程视频列表
		String ONLINE_LEARNING_DATA = "online_learning_data"	;//学习流程流程模块开始学习接口返回的数据
		String ONLINE_LEARNING_GET_RESERVATION_HANDER = "online_learning_get_reservation_hander"	;//学习流程预约时间
		String ONLINE_LEARNING_GET_SUBJECT_HANDER = "online_learning_get_subject_hander"	;//学习流程获取一套试题页面
		String SOURCE_FROM_EXAM_ACTIVITY = "Source_From_Exam_Activity";//标志是从ExamActivity跳转到SankaoActivity的Key
	}
	
	/**
	 * Values must match the server's JSON field names exactly, including case, as in loginState
	 * and isSubmit.
	 */
	public interface RESPONSE_DATA  {

		//ONLINE_LEARNING_XXX后面包含string、integer、jsonobject、jsonarray四种类型，xxx为单数时表示类型为string和integeter,xxx为复数时表示类型为jsonobject和jsonarray
	    String ONLINE_LEARNING_RESPONSE_DATAS ="datas";//返回数据的key
		String ONLINE_LEARNING_RESPONSE_STATUS="loginState";//登陆返回的状态值
		String ONLINE_LEARNING_RESPONSE_REG_ID="learn_reg_id";//登陆返回的id值
		String ONLINE_LEARNING_RESPONSE_RESERVATION_NO="reservation_no";//登陆返回的交易流水号
		String ONLINE_LEARNING_RESERVATION_DETAIL="reservation_detail";//预约返回的数据
		String ONLINE_LEARNING_RESERVATION_TIME="reservation_time";//登陆返回的预约时间
		String ONLINE_LEARNING_TODAY_IS_STUDY_FINISHED="isSubmit";//返回是否已经做过本次作业
		String ONLINE_LEARNING_EXZM_LIST="examList";//返回随机列表
		String ONLINE_LEARNING_LOGIN_RESPONSE_EXAMTOTAL="examTotal";//学习流程模块登陆返回考试总条数
		String ONLINE_LEARNING_LOGIN_RESPONSE_EXAMOVER="examOver";
		}


	
}
