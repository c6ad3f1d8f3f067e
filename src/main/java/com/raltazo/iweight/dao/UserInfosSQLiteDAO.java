/*
 * Stores and reads body-weight profiles, measurements and paired scale devices in a local SQLite
 * database reached through DatabaseManager. The "userinfos" table holds one profile row per name
 * under an account email, and each row's dataChartName column names that profile's own measurement
 * table, which createNewTable builds with a fixed column set. The device_info table holds devices
 * per email address. Most methods fetch the database from DatabaseManager, work on it, and then
 * call closeDatabase. Many methods call other methods of this class (createNewTable, queryHasDate,
 * getLatestData, getAIdForAddNewUser) while their own cursor or transaction is still open. When a
 * table is missing, most methods create it on the spot instead of failing.
 */
package com.raltazo.iweight.dao;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.DataInfo;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DateUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.ImageResizer;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.Transform;
import com.raltazo.iweight.utils.UtilsSundry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no per-user state; every query is parameterised by account email, profile name or
 * measurement-table name passed in by the caller.
 */
public class UserInfosSQLiteDAO {
	private static final String TAG = "TagDBUserInfosSQLiteDAO";
	/**
	 * Reassigned at the start of nearly every method. Nested calls such as createNewTable or
	 * queryHasDate reassign it too, so code that runs after such a call uses the handle that call
	 * fetched.
	 */
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Name of the profile table. The raw SQL in getCurrentUser, getUserList and queryCurrentUser
	 * spells "userinfos" literally and does not read this field, so a rename has to change both
	 * places.
	 */
	private String usersTable = "userinfos";
	
	/**
	 * Needs no setup, because each method fetches the database from DatabaseManager when it is
	 * called.
	 */
	public UserInfosSQLiteDAO() {
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public UserInfosSQLiteDAO(Context context, String name,
							  SQLiteDatabase.CursorFactory factory, int version) {
	}
	/**
	 * 查询出日期区间体重记录 orber by date ASC
	 * @param tablename 用户数据表名称
	 * @param str_dateStart 起始日期
	 * @param str_dateEnd 中止日期
	 * @return ArrayList<UserInfos> 各体重数据
	 */
	public ArrayList<UserInfos> queryDateIntervalUserInfos(String tablename, String str_dateStart, String str_dateEnd) {
		// Stays null, not an empty list, when the table is missing or no row matches, so callers
		// must check for null before iterating.
		ArrayList<UserInfos> userInfosList = null;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean b_tableExist = DAOUtils.tableIsExist(sqLiteDatabase, tablename);
		if (b_tableExist) {
			// Rows whose weight is not above 0.0 are skipped. Dates are compared as strings,
			// inclusive at both ends, so the bounds must use the same text format as the stored
			// date column; "2015-1-5" and "2015-01-05" do not compare as equal.
			String whereClause = "weight>0.0 AND date>=? AND date<=?";
			String[] whereArgs = new String[] { str_dateStart, str_dateEnd };
			// Rows are ordered by the date string only, so rows with the same date come back in no
			// defined time order.
			Cursor cursor = sqLiteDatabase.query(tablename, null, whereClause, whereArgs, null, null, "date");
			if (cursor.moveToFirst()) {
				userInfosList = new ArrayList<UserInfos>();
				do {
					UserInfos userInfos = new UserInfos();
					userInfos.setDate(cursor.getString(cursor.getColumnIndex("date")));
					userInfos.setId(cursor.getInt(cursor.getColumnIndex("id")));
					userInfos.setTime(cursor.getString(cursor.getColumnIndex("time")));
					userInfos.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
					userInfos.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
					userInfos.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
					userInfos.setSyncflag(cursor.getString(cursor.getColumnIndex("syncflag")));
					userInfos.setAge(cursor.getFloat(cursor.getColumnIndex("age")));
					userInfos.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					userInfos.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
					userInfos.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
					userInfos.setUvi(cursor.getFloat(cursor.getColumnIndex("uvi")));
					userInfos.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
					userInfos.setBmr(cursor.getFloat(cursor.getColumnIndex("bmr")));
					userInfos.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
					userInfos.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
					userInfos.setBodyage(cursor.getFloat(cursor.getColumnIndex("bodyage")));
					userInfos.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
					userInfosList.add(userInfos); 
				} while (cursor.moveToNext()); 
			} else {
				// Runs only when the table exists but nothing matched. The CREATE TABLE IF NOT
				// EXISTS inside createNewTable then leaves the existing table unchanged.
				createNewTable(tablename);
			}
			cursor.close();
		}
		// Matches the openDatabase call at the top of the method on both branches.
		DatabaseManager.getInstance().closeDatabase();
		return userInfosList;
	}

	/**
	 * 查询出日期区间体重记录的条数
	 * @param tablename 用户数据表名称
	 * @param str_dateStart 起始日期
	 * @param str_dateEnd 中止日期
	 * @return int 体重数据条数
	 */
	public int queryHasDate(String tablename, String str_dateStart, String str_dateEnd) {
		// Stays 0 when the table is missing or the count row cannot be read.
		int recordNum = 0;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean b_tableExist = DAOUtils.tableIsExist(sqLiteDatabase, tablename);
		if (b_tableExist) {
			// The table name is concatenated into the SQL because SQLite parameters cannot bind
			// identifiers, so tablename must already be a valid table name. Only the two date
			// bounds are bound.
			String sqlCommand = "SELECT COUNT(id) FROM " + tablename + " WHERE weight>0.0 AND date>=? AND date<=?";
			String selectionArgs[] = {str_dateStart, str_dateEnd};
			Cursor cursor = sqLiteDatabase.rawQuery(sqlCommand, selectionArgs);
			if (cursor.moveToFirst()) {
				// Looking up the index of column 0 by its own name gives index 0, so this reads
				// the single COUNT(id) value.
				recordNum = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			}
			cursor.close();
		} else {
			createNewTable(tablename);
		}
		DatabaseManager.getInstance().closeDatabase();
		return recordNum;
	}

	/**
	 * 根据DataChartName获取某个用户的历史体重数据
	 * @param tableName 用户数据表名称
	 * @param number 所要取出的数据条数
	 * @return List<UserInfos> 各体重数据
	 */
	public ArrayList<UserInfos> queryUserInfos(String tableName, int number) {
		// Stays null when the table is missing or no row qualifies. A missing table is created on
		// the way out.
		ArrayList<UserInfos> list = null;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean bResult = DAOUtils.tableIsExist(sqLiteDatabase, tableName);
		if (bResult) {
			// STRFTIME returns NULL for a date SQLite cannot parse, so those rows drop out, as do
			// rows dated after today's local date. For example, date '2015-03-04' becomes strdate
			// '2015/03/04', and both sides use the same pattern, so the string comparison orders
			// correctly. number goes into LIMIT unbound; number = 1 yields only the newest row.
			String select = "SELECT STRFTIME('%Y/%m/%d', date) AS strdate, *"
					+ " FROM " + tableName
					+ " WHERE weight > 0.0 AND strdate IS NOT NULL AND strdate <= STRFTIME('%Y/%m/%d', date('now', 'localtime'))"
					+ " ORDER BY date DESC, time DESC LIMIT " + number + ";";
			Cursor cursor = sqLiteDatabase.rawQuery(select, null);
			if (cursor.moveToFirst()) {
				list = new ArrayList<UserInfos>();
				do {
					UserInfos userInfos = new UserInfos();
					userInfos.setId(cursor.getInt(cursor.getColumnIndex("id")));
					userInfos.setDate(cursor.getString(cursor.getColumnIndex("date")));
					userInfos.setTime(cursor.getString(cursor.getColumnIndex("time")));
					userInfos.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
					userInfos.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
					userInfos.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
					userInfos.setSyncflag(cursor.getString(cursor.getColumnIndex("syncflag")));
					userInfos.setAge(cursor.getFloat(cursor.getColumnIndex("age")));//岁
					userInfos.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					userInfos.setBfr(cursor.getFloat(cursor.getColumnIndex("bfr")));
					userInfos.setSfr(cursor.getFloat(cursor.getColumnIndex("sfr")));
					userInfos.setUvi(cursor.getFloat(cursor.getColumnIndex("uvi")));
					userInfos.setRom(cursor.getFloat(cursor.getColumnIndex("rom")));
					userInfos.setBmr(cursor.getFloat(cursor.getColumnIndex("bmr")));
					userInfos.setBm(cursor.getFloat(cursor.getColumnIndex("bm")));
					userInfos.setVwc(cursor.getFloat(cursor.getColumnIndex("vwc")));
					userInfos.setBodyage(cursor.getFloat(cursor.getColumnIndex("bodyage")));
					userInfos.setPp(cursor.getFloat(cursor.getColumnIndex("pp")));
					list.add(userInfos);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} else {
			createNewTable(tableName);
		}
		DatabaseManager.getInstance().closeDatabase();
		return list;
	}

	/*
	 * 根据给定的email，到数据库中取出在当前登录用户的账号（email）之下，添加的最后一个用户的用户名;
	 */
	public String getLastUserName(String email) {
		// Returns the name of the row the query returns last for this email. The query has no
		// ORDER BY, so that is simply the final row in the result. Returns null when there is no
		// row, the name is NULL, or the table had to be created.
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase,
				usersTable);
		String name = null;
		if (tableIsExist) {
			L.e(TAG, "getLastUserName: email = " + email);
			Cursor cursor = sqLiteDatabase.query(usersTable, (new String[] { "name" }),
							 "email = ?", new String[] { email }, null, null, null);
			if (cursor.moveToLast()) {
				int nameIndex = cursor.getColumnIndex("name");
				if (!cursor.isNull(nameIndex)) {
					name = cursor.getString(nameIndex);
				}
			}
			cursor.close();
		}else {
			// Creates the profile table with the helper's shared statement, so later calls in the
			// same session find it.
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return name;
	}
	/**
	 * 对Cursor类型进行处理的公共方法：
	 * @param cursor 存储有客户体重信息的结果集
	 * @return UserInfos 记录了一个客户体重信息的对象
	 */
	private UserInfos getUserInfos(Cursor cursor) {
		// Maps one row of a full-column userinfos query into a UserInfos and adds derived values.
		// The cursor must sit on a row and contain every column read here, because only role is
		// checked for absence before reading.
		UserInfos userInfos = new UserInfos();
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		// The stored photo blob is turned into a Bitmap by ImageResizer before it is attached.
		Bitmap headion = ImageResizer.decodeSampledBitmapForByteArray(cursor.getBlob(cursor.getColumnIndex("photo")));
		int sex = cursor.getInt(cursor.getColumnIndex("sex"));
		// A stored sex of 0 is reported as 2, so this method never hands back 0; other values pass
		// through unchanged.
		if (sex == 0) {
			sex = 2;
		}
		String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
		String height = cursor.getString(cursor.getColumnIndex("height"));
		String table_name = cursor.getString(cursor.getColumnIndex("dataChartName"));
		String email = cursor.getString(cursor.getColumnIndex("email"));
		String syncflag = cursor.getString(cursor.getColumnIndex("syncflag"));
		float mubiao = cursor.getFloat(cursor.getColumnIndex("mubiao"));
		int weidanwei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
		// height is stored as text. Float.valueOf throws NumberFormatException for non-numeric
		// text and NullPointerException for a NULL column, which would abort the whole mapping.
		float h = Float.valueOf(height);
		// Age is not stored in the profile row; it is recomputed from the birthday string on every
		// read.
		float age = HandleData.returnUserAge(birthday);
		int number = cursor.getInt(cursor.getColumnIndex("number"));
		// role is optional in the schema read here. When the column is absent, the UserInfos keeps
		// its default role.
		int roleIndex = cursor.getColumnIndex("role");
		if (roleIndex != -1) {
			userInfos.setRole(cursor.getInt(roleIndex));
		}
		userInfos.setId(id);
		userInfos.setName(name);
		userInfos.setHeadion(headion);
		userInfos.setSex(sex);
		userInfos.setAge(age);
		userInfos.setBirthday(birthday);
		userInfos.setHeight(h);
		userInfos.setDataChartName(table_name);
		userInfos.setEmail(email);
		userInfos.setSyncflag(syncflag);
		userInfos.setMubiao(mubiao);
		userInfos.setWeidanwei(weidanwei);
		userInfos.setNumber(number);

		// -1 marks "not computed". These values stay -1 when the profile has no measurement rows,
		// or when weight or height is not positive.
		int weiStatus = -1;
		float bmi = -1f;
		int bmiStatus = -1;
		//当有测试记录时
		int hasdate = queryHasDate(table_name, "", "");
		if (hasdate > 0)
		{
			// The weight used here is the one cached on the profile row, not a value read from the
			// measurement table. Like height, it must be numeric text.
			String weight = cursor.getString(cursor.getColumnIndex("weight"));
			float w = 	Float.valueOf(weight);
			// BMI and both status values are computed only when weight and height are both
			// strictly positive. Otherwise the -1 sentinels from above are kept.
			if (!(w <= 0.0f) && !(h <= 0.0f)) {
				bmi = HandleData.returnBmiValue(age, Float.valueOf(height),
						Float.valueOf(weight));

				weiStatus = HandleData.returnWeiStatus(h, w, sex, age);

				bmiStatus = HandleData.returnBmiStatus(sex, age, h, w);

			}

			float bfr = cursor.getFloat(cursor.getColumnIndex("bfr"));
			float sfr = cursor.getFloat(cursor.getColumnIndex("sfr"));
			float uvi = cursor.getFloat(cursor.getColumnIndex("uvi"));
			float rom = cursor.getFloat(cursor.getColumnIndex("rom"));
			float bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));
			float bm = cursor.getFloat(cursor.getColumnIndex("bm"));
			float vwc = cursor.getFloat(cursor.getColumnIndex("vwc"));
			float bodyage = cursor.getFloat(cursor.getColumnIndex("bodyage"));
			float pp = cursor.getFloat(cursor.getColumnIndex("pp"));
			float adc = cursor.getFloat(cursor.getColumnIndex("adc"));
			String date = null, time = null;
			// date and time are read from the profile row only when the helper's schema version is
			// 5 or higher; below that they stay null.
			if (UserInfosSQLiteOpenHelper.userInfosDBVersion >= 5) {
				date = cursor.getString(cursor.getColumnIndex("date"));
				time = cursor.getString(cursor.getColumnIndex("time"));
			}

			userInfos.setWeight(w);
			userInfos.setBmi(bmi);
			userInfos.setWei_status(weiStatus);
			userInfos.setBmi_status(bmiStatus);

			// 以下是估算出来的结果：
			userInfos.setBfr(bfr);
			userInfos.setSfr(sfr);
			userInfos.setUvi(uvi);
			userInfos.setRom(rom);
			userInfos.setBmr(bmr);
			userInfos.setBm(bm);
			userInfos.setVwc(vwc);
			userInfos.setBodyage(bodyage);
			userInfos.setPp(pp);
			userInfos.setAdc(adc);
			userInfos.setDate(date);
			userInfos.setTime(time);
		}

		return userInfos;
	}

	/**
	 * Returns "" instead of throwing when the cursor has no such column.
	 */
	private String getColumnIndexString(Cursor cursor, String key) {
		int index = cursor.getColumnIndex(key);
		if (index != -1) {
			return cursor.getString(index);
		} else {
			return "";
		}
	}

	/**
	 * Returns 0 instead of throwing when the cursor has no such column.
	 */
	private int getColumnIndexInt(Cursor cursor, String key) {
		int index = cursor.getColumnIndex(key);
		if (index != -1) {
			return cursor.getInt(index);
		} else {
			return 0;
		}
	}

	/**
	 * 查询当前登陆账户是否已经新增了某一名称的用户
	 * @return 登陆账户已经新增此名称的用户时返回true，否则返回false;
	 */
	public boolean queryUserExist(String name, String email) {
		// Returns before opening the database, so null or empty input costs no query.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
			return false;
		}
		L.i(TAG, "queryUserExist");
		boolean bResult = false;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			// Only the name column for the account is fetched, and matching is done in Java.
			// Upper-casing both sides makes "Anna" and "ANNA" count as the same user.
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] { "name" }, "email=?",
					new String[] { email }, null, null, null);
			// The read loop runs inside a transaction. endTransaction in the finally block ends it
			// even when the loop throws.
			sqLiteDatabase.beginTransaction();
			try {
				while (cursor.moveToNext()) {
					String dbName = cursor.getString(cursor.getColumnIndex("name"));
					//有相同的用户名时（不区分大小写），返回true;
					if (name.toUpperCase().equals(dbName.toUpperCase())) {
						bResult = true;
						break;
					}
				}
				cursor.close();
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return bResult;
	}
	/**
	 * 为即将添加的新的用户分配一个ID：
	 * @return 给新用户分配的ID值
	 */
	public int getAIdForAddNewUser() {
		// Returns the id of the last row the query returns, plus one. For example, a final id of 5
		// gives 6, and an empty table gives 1. When the table is missing it is created and 0 is
		// returned.
		L.i(TAG, "getAIdForAddNewUser");
		int temp_id = 0;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean tableIsExist = DAOUtils.tableIsExist(sqLiteDatabase,
				usersTable);
		if (tableIsExist) {
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] { "id" },
					null, null, null, null, null);
			if (cursor.moveToLast()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				temp_id = id + 1;
			} else {
				temp_id++;
			}
			cursor.close();
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return temp_id;
	}
	/**
	 * 新建用户数据表
	 * @param dataChartName 用户数据表名称
	 * @return true 表示新建成功，false 表示表名为空
	 */
	public boolean createNewTable(String dataChartName) {
		L.i(TAG, "createNewTable");
		// Rejects null or empty names before opening the database.
		if (TextUtils.isEmpty(dataChartName)) {
			return false;
		}
		// 去掉表名中的 ^ 字符
		dataChartName = dataChartName.replaceAll("\\^", "");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (!TextUtils.isEmpty(dataChartName)) {
			// Every per-profile measurement table gets this column set. getBodyFatData,
			// insertList, saveData, getDataInfos and the average and maximum queries read or write
			// these exact names, so a new column must be added in all of them. height and weight
			// are declared as text columns.
			String create_table_string = "CREATE TABLE IF NOT EXISTS "
					+ dataChartName
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "date VARCHAR(20),"
					+ "time VARCHAR(20),"
					+ "weekname INTEGER,"
					+ "weekserial INTEGER,"
					+ "height VARCHAR(20),"
					+ "weight VARCHAR(20),"
					+ "bmi FLOAT decimal(3,1),"
					+ "syncflag INTEGER,"
					+ "age FLOAT,"
					+ "sex INTEGER,"
					+ "bfr FLOAT,"
					+ "sfr FLOAT,"
					+ "uvi FLOAT,"
					+ "rom FLOAT,"
					+ "bmr FLOAT,"
					+ "bm FLOAT,"
					+ "vwc FLOAT,"
					+ "bodyage FLOAT,"
					+ "pp FLOAT,"
					+ "adc FLOAT);";
			// IF NOT EXISTS turns repeated calls into no-ops, which is why many read methods call
			// this freely in their missing-table branches.
			sqLiteDatabase.execSQL(create_table_string);
			DatabaseManager.getInstance().closeDatabase();
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 新增用户
	 * @param name 用户名称
	 * @param headion 用户头像
	 * @param sex 用户性别
	 * @param birthday 用户出生日期
	 * @param height 用户身高
	 * @param weight 用户体重
	 * @param dataChartName 用户数据表名称
	 * @param email 登录用户名
	 * @param syncflag 未使用，同步标记取当前时间
	 * @param mubiao 用户体重目标
	 * @return true 表示新增用户成功，否则返回false
	 */
	public boolean addUser(String name, Bitmap headion, int sex,
			String birthday, String height, String weight, String dataChartName, String email,
			String syncflag, float mubiao, int weidanwei, int tdanwei, float bfr, float sfr,
						   float uvi, float rom, float bmr, float bm, float vwc, float bodyage,
						   float pp, int number, float adc, String date, String time) {
		// The bitmap is converted before the database is opened. A null byte array leaves the
		// photo column out of the insert.
		byte[] b = Transform.Bitmap2Bytes(headion);
		L.i(TAG, "addUser");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean bvalue = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
		if (bvalue) {
			sqLiteDatabase.beginTransaction();
			try {
				ContentValues cv = new ContentValues();
				cv.put("name", name);
				if (b != null) {
					cv.put("photo", b);
				}
				cv.put("sex", sex);
				cv.put("birthday", birthday);
				cv.put("height", height);
				cv.put("weight", weight);
				cv.put("dataChartName", dataChartName);
				cv.put("email", email);
				// Each new profile is stamped with MatchTools.getCurrentTime(), the same stamp
				// that updateOneUserGoal, updateWeightUnit and updateUserInfo write on every
				// change.
				cv.put("syncflag", MatchTools.getCurrentTime());
				cv.put("mubiao", mubiao);
				cv.put("weidanwei", weidanwei);
				cv.put("tdanwei", tdanwei);
				cv.put("bfr", bfr);
				cv.put("sfr", sfr);
				cv.put("uvi", uvi);
				cv.put("rom", rom);
				cv.put("bmr", bmr);
				cv.put("bm", bm);
				cv.put("vwc", vwc);
				cv.put("bodyage", bodyage);
				cv.put("pp", pp);
				cv.put("number", number);
				cv.put("adc", adc);
				cv.put("date", date);
				cv.put("time", time);
 				// insert returns the new row id, or -1 on failure. Only a positive id makes the
 				// method report true.
 				long result = sqLiteDatabase.insert(usersTable, null, cv);
				// The transaction is marked successful before the result is checked, so a failed
				// insert still ends a successful, empty transaction.
				sqLiteDatabase.setTransactionSuccessful();
				if (result > 0) {
					L.i(TAG, "addusertrue");
					return true;
				} else {
					L.i(TAG, "adduserfalse");
				}
			} finally {
				sqLiteDatabase.endTransaction();
			}
		} else {
			// When the profile table is missing, it is created and no insert is attempted, so the
			// call returns false and the caller has to add the user again.
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
			DatabaseManager.getInstance().closeDatabase();
		}
		return false;
	}
	// 指定当前的已选择的某个用户；
	public UserInfos getCurrentUser(String name, String email) {
		// Starts as an empty UserInfos, so a lookup with no match returns an object with default
		// fields rather than null.
		UserInfos userInfos = new UserInfos();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			String sqlCommand0 = "SELECT * FROM userinfos WHERE email = ? AND name = ?;";
			Cursor cursor = sqLiteDatabase.rawQuery(sqlCommand0,
					new String[] { String.valueOf(email), String.valueOf(name) });
			// Only the first matching row is mapped, even if several rows share this email and
			// name.
			if (cursor.moveToNext()) {
				userInfos = getUserInfos(cursor);
			}
			cursor.close();
		} else {
			sqLiteDatabase
					.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userInfos;
	}
	
	/**
	 * 取出该用户最新的一条测量数据，并set到userinfos对象里面去
	 * @param userinfos 记录了当前登录用户的信息：用户名、体重目标等
	 */
	private void setUserInfo(UserInfos userinfos) {
		// Overwrites the measurement fields of a mapped profile with the newest row of its
		// measurement table. When that table has no qualifying row, the values cached on the
		// profile row are kept.
		if (userinfos == null) {
			return;
		}
		// queryUserInfos with a limit of 1 returns at most the newest positive-weight row dated on
		// or before today.
		List<UserInfos> infosList = queryUserInfos(userinfos.getDataChartName(), 1);
		if ((null != infosList) && (infosList.size() > 0)) {
			userinfos.setDate(infosList.get(0).getDate());
			userinfos.setTime(infosList.get(0).getTime());
			userinfos.setWeight(infosList.get(0).getWeight());	
			// The BMI is passed through UtilsSundry.baoLiuYiWei before it is stored on the
			// profile.
			userinfos.setBmi(UtilsSundry.baoLiuYiWei(infosList.get(0).getBmi()));
			userinfos.setBfr(infosList.get(0).getBfr());
			userinfos.setSfr(infosList.get(0).getSfr());
			userinfos.setUvi(infosList.get(0).getUvi());	
			userinfos.setRom(infosList.get(0).getRom());
			userinfos.setBmr(infosList.get(0).getBmr());
			userinfos.setBm(infosList.get(0).getBm());
			userinfos.setVwc(infosList.get(0).getVwc());
			userinfos.setBodyage(infosList.get(0).getBodyage());
			userinfos.setPp(infosList.get(0).getPp());
			userinfos.setAdc(infosList.get(0).getAdc());			
		}
	}
	/**
	 * 加载当前登录账户下的所有用户及其最新的测量数据
	 */
	public void initusers(ArrayList<UserInfos> userList, String email) {
		// The caller's list is cleared first, so it holds only this account's profiles afterwards,
		// and stays empty when the profile table is missing.
		userList.clear();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean bvalue = DAOUtils.tableIsExist(sqLiteDatabase,
				usersTable);
		if (bvalue) {
			sqLiteDatabase.beginTransaction();
			try {
				Cursor cursor = sqLiteDatabase.query(usersTable, null,
						"email=?", new String[] { email }, null, null, null);
				while (cursor.moveToNext()) {
					// For each profile row, getUserInfos and setUserInfo each open and close the
					// database again while this transaction and cursor are still open.
					UserInfos userInfos = getUserInfos(cursor);
					setUserInfo(userInfos);
					userList.add(userInfos);
				}
				cursor.close();
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	// 在同步过程中,使用此函数更新本地个人记录信息表信息
	public String updateUserInfosBySync(List<UserInfos> infosList, String email, UserInfosSQLiteDAO userInfosSQLiteDAO) {
		// Merges profiles downloaded during sync. Each entry updates the row that matches its own
		// email and name. When no row matches, a new row and a new measurement table are created,
		// unless the account already has 8 profiles. The result is the name of the last entry
		// processed. It is StringConstant.updateUserResult when the list is empty or an insert
		// fails, and the account's last user name when the limit of 8 stops processing.
		L.i(TAG, "updateOneUserInfos");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		// This default is returned unchanged when infosList is empty or the first insert fails.
		String updateResult = StringConstant.updateUserResult;
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			for (int i = 0; i < infosList.size(); i++) {
				UserInfos userInfos = infosList.get(i);
				ContentValues cv = new ContentValues();
				String name = userInfos.getName();
				L.i(TAG, "更新或插入的用户名为:" + name);

				byte[] headIcon = Transform.Bitmap2Bytes(userInfos.getHeadion());
				if (headIcon != null) {
					cv.put("photo", headIcon);
				}
				cv.put("sex", userInfos.getSex());
				cv.put("birthday", userInfos.getBirthday());
				// Numbers are stored as text, so a height of 170.0f is written as "170.0".
				cv.put("height", "" + userInfos.getHeight());
				cv.put("weight", "" + userInfos.getWeight());
				cv.put("mubiao", userInfos.getMubiao());
				cv.put("weidanwei", userInfos.getWeidanwei());
				cv.put("tdanwei", userInfos.getTdanwei());
				cv.put("syncflag", userInfos.getSyncflag());
				cv.put("role", userInfos.getRole());
				
				L.i(TAG, "更新下来的该用户的syncflag为:" + userInfos.getSyncflag());
				// The update matches on the entry's own email, while the 8-profile limit below
				// counts rows under the email parameter.
				int count = sqLiteDatabase.update(usersTable, cv, "email = ? AND name = ?", new String[] { userInfos.getEmail(), userInfos.getName() });
				// 判断当次更新是否成功
				if (count > 0) {// 更新成功时
					L.i(TAG, "更新成功时更新的位置:" + count);
				} else {// 更新失败时
					L.i(TAG, "更新失败时，没有发现该用户:" + count);
					L.i(TAG, "插入的用户名为:" + name);
					// 先判断是否已经有了8个用户
					Cursor cursor = sqLiteDatabase.query(usersTable, (new String[] {"name"}), "email = ?", new String[] { email }, null, null, null);
					// At 8 or more profiles the method returns at once, and the remaining entries
					// in infosList are not processed.
					if (cursor.getCount() >= 8) {// 当此次同步的用户已经有8个用户了，就不做更新和插入了
						cursor.close();
						L.e(TAG, "updateUserInfosBySync: user size >= 8");
						String lastUserName = getLastUserName(email);
						return lastUserName;
					}
					cursor.close();
					cv.put("name", name);

					cv.put("photo", headIcon);
					cv.put("sex", userInfos.getSex());
					cv.put("birthday", userInfos.getBirthday());
					cv.put("dataChartName", userInfos.getDataChartName());
					cv.put("email", userInfos.getEmail());
					cv.put("syncflag", userInfos.getSyncflag());
					cv.put("height", "" + userInfos.getHeight());
					cv.put("weight", "" + userInfos.getWeight());

					// Opens and closes the database again to find the next id, which becomes part
					// of the new table name.
					int id = getAIdForAddNewUser();
					// Characters outside the regex class are removed before the id is appended.
					// For example, name "Tom Li" with id 3 gives "userTomLi3", and a name with no
					// Latin letters or digits, such as "张三" with id 4, gives "user4".
					String dataChartName = "user" + name.replaceAll("[^a-z^A-Z^0-9]", "") + id;
					userInfos.setDataChartName(dataChartName);

					// Replaces the dataChartName put a few lines earlier, so the server's table
					// name is never stored for a new row.
					cv.put("dataChartName", dataChartName);
					cv.put("email", userInfos.getEmail());
					cv.put("mubiao", userInfos.getMubiao());
					cv.put("weidanwei", userInfos.getWeidanwei());
					cv.put("tdanwei", userInfos.getTdanwei());
					cv.put("bfr", userInfos.getBfr());
					cv.put("sfr", userInfos.getSfr());
					cv.put("uvi", userInfos.getUvi());
					cv.put("rom", userInfos.getRom());
					cv.put("bmr", userInfos.getBmr());
					cv.put("bm", userInfos.getBm());
					cv.put("vwc", userInfos.getVwc());
					cv.put("bodyage", userInfos.getBodyage());
					cv.put("pp", userInfos.getPp());
					// Uses the passed-in DAO to pick the lowest free slot from 1 to 8 for the
					// account.
					cv.put("number", userInfosSQLiteDAO.getUserNumberLimit8(email));
					cv.put("adc", userInfos.getAdc());
					cv.put("date", userInfos.getDate());
					cv.put("time", userInfos.getTime());
					long result = sqLiteDatabase.insert(usersTable, null, cv);
					// The measurement table is created whether or not the insert succeeded.
					createNewTable(dataChartName);
					// 检查是否插入成功
					if (result < 0) {
						return updateResult;
					} else {
						L.i(TAG, "插入成功时插入的位置:" + result);
					}
				}
				// Only entries that were updated or inserted without error reach this line.
				updateResult = name;
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return updateResult;
	}

	public void updateOneUserGoal(String email, String name, float goal,
			int weight_unit) {
		L.i(TAG, "updateOneUserMubiao");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			ContentValues cv = new ContentValues();
			// The goal is written together with a fresh syncflag time stamp, as other profile
			// edits do.
			cv.put("mubiao", goal);
			cv.put("syncflag", MatchTools.getCurrentTime());

			sqLiteDatabase.update(usersTable, cv, "email = ? AND name = ?",
					new String[] { email, name });
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 查询本地数据库中日期符合条件的各记录信息：
	 * @param tablename
	 * @param syncFlag  日期匹配条件（date LIKE ?）
	 * @param userCodesList
	 */
	public void queryDatasOfDay(String tablename, String syncFlag,
			ArrayList<UserCodes> userCodesList, int type) {
		// syncFlag is used as a LIKE pattern on the date column, not as a sync marker. For
		// example, "2015-03-04%" selects that day's rows. Grouping by time collapses rows that
		// share a time into one result row, and SQLite takes the other column values from one row
		// of the group.
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tablename)) {
			// 指定查询条件
			String condition = "date LIKE ?";
			Cursor cursor = sqLiteDatabase.query(tablename, null, condition,
					new String[] { syncFlag }, "time", null, "time ASC");
			sqLiteDatabase.beginTransaction();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				FatData fatData = getBodyFatData(cursor);
				// syncflag is read as an integer and handed on as text, so a stored 0 becomes "0".
				int tempInt = cursor
						.getInt(cursor.getColumnIndex("syncflag"));

				String returnResponse = "" + tempInt;
				UserCodes userCodes = new UserCodes(id, returnResponse, fatData);
				userCodesList.add(userCodes);
			}
			sqLiteDatabase.setTransactionSuccessful();
			cursor.close();
			sqLiteDatabase.endTransaction();
		} else {
			createNewTable(tablename);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 获取某一用户的体重
	 */

	public float getWeightOfUser(String email, String name) {
		// Reads the weight cached on the profile row. The result is 0.0 when no row matches or the
		// table is missing, and a NULL or non-numeric value makes Float.parseFloat throw.
		L.i(TAG, "getWeightOfUser");
		float weight = 0.0f;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			try {
				sqLiteDatabase.beginTransaction();
				Cursor cursor = sqLiteDatabase.query(usersTable, new String[] {
						"weight"}, "email=? AND name=?", new String[] { email, name },
						 null, null, null);
				if (cursor.moveToNext()) {
					String w = cursor.getString(cursor
							.getColumnIndex("weight"));
					weight = Float.parseFloat(w);
				}
				cursor.close();
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
				DatabaseManager.getInstance().closeDatabase();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		return weight;
	}

	// 获取某一用户的体重单位
	public int getWeiDanWeiOfUser(String email, String name) {
		// Returns 0 when no row matches or the profile table is missing.
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		L.i(TAG, "getWeiDanWeiOfUser");
		int weight_unit = 0;
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			try {
				sqLiteDatabase.beginTransaction();
				Cursor cursor = sqLiteDatabase.query(usersTable, new String[] {
						 "weidanwei"}, "email=? AND name=?",
						new String[] { email, name }, null, null, null);
				if (cursor.moveToNext()) {
					weight_unit = cursor.getInt(cursor
							.getColumnIndex("weidanwei"));

				}
				cursor.close();
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}

		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return weight_unit;
	}

	/**
	 * 返回当前登录账户email下注册的所有用户信息
	 * @param email
	 * @return
	 */
	public ArrayList<UserInfos> getAllUserInfos(String email) {
		// Unlike initusers, this method does not overlay the newest measurement, so the weight and
		// body values are the ones cached on the profile rows.
		ArrayList<UserInfos> userInfosList = new ArrayList<UserInfos>();
		L.i(TAG, "getAllUserInfos");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			Cursor cursor = sqLiteDatabase.query(usersTable, null, "email = ?",
					new String[] { email }, null, null, null);
			sqLiteDatabase.beginTransaction();
			try {
				while (cursor.moveToNext()) {
					UserInfos userInfos = getUserInfos(cursor);
					userInfosList.add(userInfos);
				}
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				cursor.close();
				sqLiteDatabase.endTransaction();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userInfosList;
	}
	/**
	 * 更新本地库中新上传的体重数据DataInfo的同上传标记
	 * @param userUploadDetailRecordList 待更新的DataInfo对象的列表
	 * @param syncflag 体重数据的同步标记
	 */
	public void updateFlag(List<DataInfo> userUploadDetailRecordList,
			String syncflag) {
		// All updates run in one transaction. If a SQLException is caught,
		// setTransactionSuccessful is skipped, so endTransaction rolls back every update in the
		// batch.
		L.i(TAG, "updateFlag");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			for (DataInfo dataInfo : userUploadDetailRecordList) {
				// 添加同步flag
				ContentValues cv = new ContentValues();
				cv.put("syncflag", syncflag);
				L.i(TAG, "Tablename=" + dataInfo.getTablename());
				L.i(TAG, "id=" + dataInfo.getId());

				if (DAOUtils.tableIsExist(sqLiteDatabase,
						dataInfo.getTablename())) {
					// Each record is matched by its row id in its own measurement table. A record
					// whose table is missing is not updated; the table is created instead.
					sqLiteDatabase.update(dataInfo.getTablename(), cv, "id = ?", new String[] { String.valueOf(dataInfo.getId()) });
				} else {
					createNewTable(dataInfo.getTablename());
				}

			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * 根据当前的用户名和登录的邮箱地址，取出它（或它们）对应的数据表名称
	 * @param username
	 * @param email
	 * @return
	 */
	public String getDataChartName(String username, String email) {
		L.i(TAG, "getDataTableName");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		// Returns "" when nothing matches or the table is missing. When several rows match, the
		// loop leaves the last one's value.
		String dataChartName = "";
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			sqLiteDatabase.beginTransaction();
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] { "dataChartName" },
					"name = ? AND email = ?", new String[] { username, email },
					null, null, null);
			try {
				while (cursor.moveToNext()) {
					dataChartName = cursor.getString(cursor
							.getColumnIndex("dataChartName"));
				}
				sqLiteDatabase.setTransactionSuccessful();
			} catch (SQLiteException e1) {
				e1.printStackTrace();
				// A SQLiteException while iterating makes the method return null. The finally
				// block still closes the cursor and ends the transaction.
				return null;
			} finally {
				cursor.close();
				sqLiteDatabase.endTransaction();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return dataChartName;
	}
	/**
	 * 获取类型为List<String>的所有数据表
	 * @param email
	 * @return
	 */
	public List<String> getAllDataChartName(String email) {
		L.i(TAG, "getAllDataChartName");
		List<String> resultList = new ArrayList<String>();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] { "dataChartName" },
					"email = ?", new String[] { email }, null, null, null);
			sqLiteDatabase.beginTransaction();
			try {
				while (cursor.moveToNext()) {
					// Index 0 is safe because the query selects only dataChartName.
					String dataChartName = cursor.getString(0);
					resultList.add(dataChartName);
				}
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				cursor.close();
				sqLiteDatabase.endTransaction();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return resultList;
	}
	/**
	 * 根据数据表名称获取对应用户的用户名
	 * @param dataChartName
	 * @return
	 */
	public String getUserNameByDataChartName(String dataChartName) {
		L.i(TAG, "getUserNameByDataChartName");
		// Stays null when no profile uses that table name. When several do, the last one read
		// wins.
		String userName = null;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean bValue = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
		if (bValue) {
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] { "name" },
					"dataChartName = ?", new String[] { dataChartName }, null,
					null, null);
			sqLiteDatabase.beginTransaction();
			try {
				while (cursor.moveToNext()) {
					userName = cursor.getString(0);
				}
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				cursor.close();
				sqLiteDatabase.endTransaction();
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userName;
	}
	/**
	 * 获取数据表中所有不同的syncflag列表
	 * @param tableName
	 * @return
	 */
	public List<String> getFlag(String tableName) {
		List<String> SyncTimes = new ArrayList<String>();
		L.i(TAG, "getFlag");
		L.i(TAG, "TagDBUserInfosSQLiteDAO" + ",开始获取同步时间");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
			// The first argument, true, makes this a SELECT DISTINCT, so each syncflag value
			// appears once, including NULL if any row has it.
			Cursor cursor = sqLiteDatabase.query(true, tableName, (new String[] { "syncflag" }),
					null, null, null, null, null, null, null);
			sqLiteDatabase.beginTransaction();
			try {
				while (cursor.moveToNext()) {
					String syncFlag = cursor.getString(0);
					L.i(TAG, "TagDBUserInfosSQLiteDAO"
							+ ",获取到的同步时间=" + syncFlag);
					SyncTimes.add(syncFlag);
				}
				sqLiteDatabase.setTransactionSuccessful();

			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				sqLiteDatabase.endTransaction();
				cursor.close();
			}
		} else {
			createNewTable(tableName);
		}
		DatabaseManager.getInstance().closeDatabase();
		return SyncTimes;
	}
	/**
	 * 插入一组用户体重数据到本地库中
	 * @param tableName 用户体重数据表
	 * @param userCodesList 体重数据列表
	 */
	public void insertList(String tableName, List<UserCodes> userCodesList) {
		L.i(TAG, "insertList");
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
			// One ContentValues is reused for every row. Every key is put again on each pass, so
			// no value carries over from the previous row. id is left out so that AUTOINCREMENT
			// assigns it.
			ContentValues values = new ContentValues();
			sqLiteDatabase.beginTransaction();
			try {
				for (int i = 0; i < userCodesList.size(); i++) {
					UserCodes userCodes = userCodesList.get(i);
					FatData fatData = userCodes.getFatData();
					values.put("date", fatData.getDate());
					values.put("time", fatData.getTime());
					values.put("syncflag", userCodes.getSyncFlag());
					values.put("weight", fatData.getWeight());
					values.put("bmi", fatData.getBmi());
					values.put("height", fatData.getHeight());
					values.put("bfr", fatData.getBfr());
					values.put("sfr", fatData.getSfr());
					values.put("uvi", fatData.getUvi());
					values.put("rom", fatData.getRom());
					values.put("bmr", Float.valueOf(fatData.getBmr()));
					values.put("bm", fatData.getBm());
					values.put("vwc", fatData.getVwc());
					values.put("bodyage", fatData.getBodyAge());
					values.put("pp", fatData.getPp());
					values.put("adc", fatData.getAdc());
					
					// insert reports failure by returning -1 rather than throwing, so a row that
					// fails is skipped and the batch is still committed.
					sqLiteDatabase.insert(tableName, null, values);
				}
				sqLiteDatabase.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				sqLiteDatabase.endTransaction();
			}

		} else {
			// When the table is missing, it is created but none of the rows are inserted, so the
			// caller has to call again.
			createNewTable(tableName);
		}

		DatabaseManager.getInstance().closeDatabase();

	}

	/**
	 * @description 舍去所有同步了的记录。
	 * @param userList
	 * @return
	 */
	public List<DataInfo> getDataInfos(List<UserInfos> userList) {
		List<DataInfo> dataInfoLists = new ArrayList<DataInfo>();
		L.i("TAG", "getDataInfos");
		Calendar ca = Calendar.getInstance();
		// The cutoff is today's date with the year reduced by one. The month is zero-padded and
		// the day is not; 25 November 2016 gives "2015-11-25".
		int yearInt = ca.get(Calendar.YEAR) - 1;
		String yearString = yearInt + "";
		int monthInt = ca.get(Calendar.MONTH) + 1;
		String monthString = monthInt + "";
		int dateInt = ca.get(Calendar.DAY_OF_MONTH);
		String dateString = dateInt + "";
		if (monthInt < 10) {
			monthString = "0" + monthInt;
		}
		String date = yearString + "-" + monthString + "-" + dateString;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			for (UserInfos userinfos : userList) {
				// 遍历用户的所有表， 获取表中的所有未同步记录
				String username = userinfos.getName();
				String dataChartName = userinfos.getDataChartName();
				if (DAOUtils.tableIsExist(sqLiteDatabase, dataChartName)) {
					// 舍弃已经保存到服务器上的记录
					String condition = "syncflag=0" + " AND date>?";
					Cursor cursor = sqLiteDatabase.query(dataChartName, null,
							condition, new String[] { date }, null, null, null);

					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						String dateFlag = cursor.getString(cursor
								.getColumnIndex("date"));
						String time = cursor.getString(cursor
								.getColumnIndex("time"));
						int weekname = cursor.getInt(cursor
								.getColumnIndex("weekname"));
						int weekserial = cursor.getInt(cursor
								.getColumnIndex("weekserial"));
						float weight = cursor.getFloat(cursor
								.getColumnIndex("weight"));
						float bmi = UtilsSundry.baoLiuYiWei(cursor
								.getFloat(cursor.getColumnIndex("bmi")));
						// height is read as an integer, so a stored "170.5" gives 170.
						int height = cursor.getInt(cursor
								.getColumnIndex("height"));
						float bfr = cursor.getFloat(cursor.getColumnIndex("bfr"));
						float sfr = cursor.getFloat(cursor.getColumnIndex("sfr"));
						float uvi = cursor.getFloat(cursor.getColumnIndex("uvi"));
						float rom = cursor.getFloat(cursor.getColumnIndex("rom"));
						float bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));
						float bm = cursor.getFloat(cursor.getColumnIndex("bm"));
						float vwc = cursor.getFloat(cursor.getColumnIndex("vwc"));
						float bodyage = cursor.getFloat(cursor.getColumnIndex("bodyage"));
						float pp = cursor.getFloat(cursor.getColumnIndex("pp"));
						float adc = cursor.getFloat(cursor.getColumnIndex("adc"));
						
						DataInfo dataInfo = new DataInfo(id, dateFlag, time, weekname,
								weekserial, weight, bmi, username,
								dataChartName, height, bfr, sfr, uvi,
								rom, bmr, bm, vwc, bodyage, pp, adc);
						dataInfoLists.add(dataInfo);
					}
					cursor.close();
				} else {
					createNewTable(dataChartName);
				}
			}
			// Marked successful only after every profile's table has been read. Any exception
			// escapes after the finally block ends the transaction.
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return dataInfoLists;
	}

	public boolean isTheUserExist(String email, String name) {
		// Unlike queryUserExist, this compares email and name exactly, with SQLite's
		// case-sensitive = operator.
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			// 判断uesrinfos中是否存在该用户；
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] {  "name"},
					"email=? AND name=?", new String[] { email, name }, null,
					null, null);
			if (cursor.moveToNext()) {
				return true;
			}
			cursor.close();
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return false;
	}

	/**
	 * 当添加新用户时，从1--8中排除已经存在的，获取一个可用的值，用于新用户编号
	 * @param email
	 * @return
	 */
	public int getUserNumberLimit8(String email) {
		// A null email returns 8 without querying.
		if (email == null) {
			return 8;
		}

		ArrayList<String> NumberList = new ArrayList<String>();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			Cursor cursor = sqLiteDatabase.query(usersTable, new String[] { "number"}, "email=?",
					new String[] { email }, null, null, null);
			while (cursor.moveToNext()) {
				// Numbers are collected as text, so the membership test below compares strings "1"
				// through "8".
				String sNumber = cursor.getString(0);
				L.i(TAG,
						"getUserNumberLimit8.已经存在的编号sNumber=" + sNumber);
				NumberList.add(sNumber);
			}
			String temp_Number = null;
			// Picks the lowest slot from 1 to 8 that is not in use. For example, taken numbers {1,
			// 2, 4} give 3. When all eight are taken the loop ends and 8 is returned, as it is
			// when the table is missing.
			for (int i = 1; i < 9; i++) {
				temp_Number = "" + i;
				if (!NumberList.contains(temp_Number)) {
					L.i(TAG, "getUserNumberLimit8.得到新的编号i="
							+ temp_Number);
					return Integer.parseInt(temp_Number);
				}
			}
			cursor.close();
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return 8;
	}

	public void updateUsersNumber(String email, int currentNum) {
		// Closes the gap left by a deleted profile. For example, numbers 1, 2, 3, 4 with
		// currentNum 2 become 1, 3→2 and 4→3, while numbers at or below currentNum stay as they
		// are.
		L.i(TAG, "updateUsersNumber被删除用户的编号=" + currentNum);
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		ContentValues cv;
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			Cursor cursor = sqLiteDatabase.query(usersTable, null, "email=?",
					new String[] { email }, null, null, null);
			while (cursor.moveToNext()) {
				int temp_number = cursor.getInt(cursor.getColumnIndex("number"));
				if (temp_number > currentNum) {
					L.i(TAG,
							"updateUsersNumber.temp_number=" + temp_number
									+ ",该编号对应用户名="
									+ cursor.getString(cursor.getColumnIndex("name")));
					temp_number = temp_number - 1;
					cv = new ContentValues();
					cv.put("number", temp_number);
					// Each row is updated by its id while the cursor over the same account is
					// still being read, so every row is handled exactly once.
					sqLiteDatabase.update(usersTable, cv, "id=?", new String[] { ""
							+ cursor.getInt(cursor.getColumnIndex("id")) });
				}
			}
			cursor.close();// 关闭查询结果集对象
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 获取该表最新的一条数据，包装为UserCodes
	 */
	public UserCodes getLastUserCodes(String tablename) {
		// Stays null when the table is empty or missing. "Newest" means the largest date string,
		// with ties broken by the largest time string.
		UserCodes userCodes = null;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tablename)) {
			String rawQuery = "SELECT * FROM " + tablename
					+ " ORDER BY date DESC,time DESC LIMIT 1";
			Cursor cursor = sqLiteDatabase.rawQuery(rawQuery, null);
			L.i(TAG, "getLastUserCodes");
			if (cursor.moveToNext()) {
				L.i(TAG, "下载历史记录之后，" + "tableName=" + tablename
						+ ",获取最新的历史数据的时间为：" + cursor.getString(cursor.getColumnIndex("date")) + " "
								+ cursor.getString(cursor.getColumnIndex("time")));
				FatData fatData = getBodyFatData(cursor);
				// Only the FatData is set on the returned UserCodes; id and syncflag are left at
				// their defaults.
				userCodes = new UserCodes();
				userCodes.setFatData(fatData);
			}
			cursor.close();
		} else {
			createNewTable(tablename);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userCodes;
	}

	/**
	 * 获取该表最新的一条数据
	 * @param tablename
	 * @return
	 */
	public FatData getLatestData(String tablename) {
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		// Returns an empty FatData rather than null when the table is missing or empty.
		FatData fatData = new FatData();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tablename)) {
			String rawQuery = "SELECT * FROM " + tablename + " ORDER BY date DESC,time DESC LIMIT 1";
			Cursor cursor = sqLiteDatabase.rawQuery(rawQuery, null);
			L.i(TAG, "getLastUserCodes");
			if (cursor.moveToNext()) {
				L.i(TAG, "下载历史记录之后，" + "tableName=" + tablename
						+ ",获取最新的历史数据的时间为：" + cursor.getString(cursor.getColumnIndex("date")) + " "
								+ cursor.getString(cursor.getColumnIndex("time")));
				fatData = getBodyFatData(cursor);
			}
			cursor.close();
		} else {
			createNewTable(tablename);
		}
		DatabaseManager.getInstance().closeDatabase();

		return fatData;
	}

	/**
	 * 获取该表最早的一条数据
	 * @param tablename
	 * @return
	 */
	public FatData getOldestData(String tablename) {
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		FatData fatData = new FatData();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tablename)) {
			// Only rows whose date text starts with "20" are considered, so rows with empty or
			// otherwise formatted dates never count as the oldest.
			String rawQuery = "SELECT * FROM " + tablename + " WHERE date LIKE '20%'" +
					" ORDER BY date ,time  LIMIT 1";
			Cursor cursor = sqLiteDatabase.rawQuery(rawQuery, null);
			L.i(TAG, "getLastUserCodes");
			if (cursor.moveToNext()) {
				L.i(TAG, "下载历史记录之后，" + "tableName=" + tablename
						+ ",获取最旧的历史数据的时间为：" + cursor.getString(cursor.getColumnIndex("date")) + " "
								+ cursor.getString(cursor.getColumnIndex("time")));
				fatData = getBodyFatData(cursor);
			}
			cursor.close();
		} else {
			createNewTable(tablename);
		}
		DatabaseManager.getInstance().closeDatabase();
		return fatData;
	}

	/**
	 * 从当前行中解析体脂数据
	 *
	 * @return
	 */
	private FatData getBodyFatData(Cursor cursor) {
		// Fills a FatData from whichever columns the current row has. It therefore serves SELECT *
		// rows and also the average and maximum queries, which produce only some of these names.
		FatData fatData = new FatData();
		if (hasColumn(cursor, "date")) {
			String date = cursor.getString(cursor.getColumnIndex("date"));
			fatData.setDate(date);
		}
		/*
		 * weight 体重, bmi 体重指数, bfr 体脂百分比, sfr 皮下脂肪百分比, uvi 内脏脂肪等级,
		 * rom 肌肉, bmr 基础代谢率, bm 骨含量, vwc 水分, bodyage 身体年龄, pp 蛋白质
		 */
		if (hasColumn(cursor, "time")) {
			String time = cursor.getString(cursor.getColumnIndex("time"));
			fatData.setTime(time);
		}
		if (hasColumn(cursor, "weight")) {
			// 扩大了10倍
			float weight = cursor.getFloat(cursor.getColumnIndex("weight")) * 10;
			fatData.setWeight(weight);
		}
		if (hasColumn(cursor, "bmi")) {
			float bmi = cursor.getFloat(cursor.getColumnIndex("bmi"));
			fatData.setBmi(bmi);
		}
		if (hasColumn(cursor, "bfr")) {
			float bfr = cursor.getFloat(cursor.getColumnIndex("bfr"));
			fatData.setBfr(bfr);
		}
		if (hasColumn(cursor, "sfr")) {
			float sfr = cursor.getFloat(cursor.getColumnIndex("sfr"));
			fatData.setSfr(sfr);
		}
		if (hasColumn(cursor, "uvi")) {
			// uvi, bmr, bodyage and adc are read as integers, so any fraction in the stored value
			// is dropped.
			int uvi = cursor.getInt(cursor.getColumnIndex("uvi"));
			fatData.setUvi(uvi);
		}
		if (hasColumn(cursor, "rom")) {
			float rom = cursor.getFloat(cursor.getColumnIndex("rom"));
			fatData.setRom(rom);
		}
		if (hasColumn(cursor, "bmr")) {
			int bmr = cursor.getInt(cursor.getColumnIndex("bmr"));
			fatData.setBmr(bmr);
		}
		if (hasColumn(cursor, "bm")) {
			float bm = cursor.getFloat(cursor.getColumnIndex("bm"));
			fatData.setBm(bm);
		}
		if (hasColumn(cursor, "vwc")) {
			float vwc = cursor.getFloat(cursor.getColumnIndex("vwc"));
			fatData.setVwc(vwc);
		}
		if (hasColumn(cursor, "bodyage")) {
			int bodyAge = cursor.getInt(cursor.getColumnIndex("bodyage"));
			fatData.setBodyAge(bodyAge);
		}
		if (hasColumn(cursor, "pp")) {
			float pp = cursor.getFloat(cursor.getColumnIndex("pp"));
			fatData.setPp(pp);
		}
		if (hasColumn(cursor, "adc")) {
			int adc = cursor.getInt(cursor.getColumnIndex("adc"));
			fatData.setAdc(adc);
		}
		return fatData;
	}

	private boolean hasColumn(Cursor cursor, String column) {
		int columnIndex = cursor.getColumnIndex(column);
		// This returns false when the column is absent (average and max cursors lack some) or the
		// value is SQL NULL. Such columns leave the FatData field at its default.
		return columnIndex != -1 && !cursor.isNull(columnIndex);
	}

	public int updateOneUserInfosbyUserCodes(UserCodes userCodes, String email, String name) {
		// Returns the number of profile rows updated, which is 0 when the table is missing or no
		// row matches email and name.
		int count = 0;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		boolean bValue = DAOUtils.tableIsExist(sqLiteDatabase, usersTable);
		if (bValue) {
			// 更新用户时在有数据的基础上更新
			ContentValues cv = new ContentValues();
			// A null userCodes resets the cached measurement on the profile to zeros with an empty
			// date and time.
			if (userCodes != null) {
				FatData fatData = userCodes.getFatData();
				// This stores the weight converted by ZalvotiaBleConfig.getWeight with unit byte 0
				// and no decimal info. saveData passes the measurement's own decimal info instead.
				cv.put("weight", ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) 0, null));
				cv.put("bfr", fatData.getBfr());
				cv.put("sfr", fatData.getSfr());
				cv.put("uvi", fatData.getUvi());
				cv.put("rom", fatData.getRom());
				cv.put("bmr", Float.valueOf(fatData.getBmr()));
				cv.put("bm", fatData.getBm());
				cv.put("vwc", fatData.getVwc());
				cv.put("bodyage", fatData.getBodyAge());
				cv.put("pp", fatData.getPp());
				// adc is written only when it is positive, so a zero reading keeps the value
				// already on the row.
				if(fatData.getAdc()>0) {
					cv.put("adc", fatData.getAdc());
				}
				cv.put("date", fatData.getDate());
				cv.put("time", fatData.getTime());
			} else {
				cv.put("weight", 0);
				cv.put("bfr", 0);
				cv.put("sfr", 0);
				cv.put("uvi", 0);
				cv.put("rom", 0);
				cv.put("bmr", 0);
				cv.put("bm", 0);
				cv.put("vwc", 0);
				cv.put("bodyage", 0);
				cv.put("pp", 0);
				cv.put("adc", 0);
				cv.put("date", "");
				cv.put("time", "");
			}
			String whereClause = "email = ? AND name = ?";
			String[] whereArgs = new String[] { email, name };
			count = sqLiteDatabase.update(usersTable, cv, whereClause, whereArgs);
		} else {
			sqLiteDatabase
					.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return count;
	}

	/**
	 * 删除本地单条数据,接口使用的是数据的日期和时间进行条目区分
	 * @param tablename
	 * @param date
	 * @param time
	 * @return
	 */
	public boolean deleteSingleData(String tablename, String date, String time) {
		// Every row with exactly this date and time is deleted. The method returns true whenever
		// the table exists, even if nothing matched, and false when the table had to be created.
		L.e("20151031","删除本地单条数据");
		boolean bValue = false;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tablename)){
			sqLiteDatabase.delete(tablename,
					"date = ? AND time = ?", new String[] {date,time});
			DatabaseManager.getInstance().closeDatabase();
			bValue = true;
		} else {
			createNewTable(tablename);
			DatabaseManager.getInstance().closeDatabase();
		}
		return bValue;
	}

	/**
	 * @Description :获取到历史页面下的体重以及身体数据
	 *
	 * @param tableName
	 * @param i
	 * @return
	 */
	public List<UserCodes> getDataAvg(String tableName, int i) {
		// Passes the request straight to getAvg; type should be one of the AvgType values.
		List<UserCodes> userCodeses = getAvg(tableName, i);
		return userCodeses;
	}
	/**
	 * description 获取各时间段数据
	 * @param tableName 用户数据表
	 * @param type 当前查询时间段的类型（天，周，月，年）
	 * @return 各时间段的身体数据均值的List集合
	 */
	private List<UserCodes> getAvg(String tableName, int type) {
		String avgSql;
		List<UserCodes> userCodesList = new ArrayList<UserCodes>();
		// The SQL is built before the database is opened, and the table name is spliced in
		// unbound.
		avgSql = getAvgSql(tableName, type);
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
			sqLiteDatabase.beginTransaction();
			try {

				Cursor cursor = sqLiteDatabase.rawQuery(avgSql,null);
				while (cursor.moveToNext()) {
					UserCodes userCodes = new UserCodes();
					setUserCodes(userCodes, cursor);
					// disdate is the bucket label chosen in getAvgSql. It replaces the FatData
					// date, because the average row has no date column of its own.
					String disDate = cursor.getString(cursor.getColumnIndex("disdate"));
					// 判断按照什么类型来得到的数据，真实的日期就为什么类型
					switch (type) {
					case AvgType.TYPE_DAY: {
						userCodes.getFatData().setDate(disDate);
						break;
					}
					case AvgType.TYPE_WEEK: {
						int disWeek = cursor.getInt(cursor.getColumnIndex("disweek"));
						// The year is the first slash-separated part of disdate, so "2015/03/04"
						// gives 2015. It is passed with disweek to DateUtils.getWeek.
						String[] split_week = disDate.split("/");
						int year = Integer.valueOf(split_week[0]);
						String week = DateUtils.getWeek(disDate, disWeek, year);
						userCodes.getFatData().setDate(week);
						break;
					}
					case AvgType.TYPE_MONTH:
					case AvgType.TYPE_YEAR: {
						userCodes.getFatData().setDate(disDate);
						break;
					}
					}
					userCodesList.add(userCodes);
				}
				cursor.close();
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
		} else {
			createNewTable(tableName);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userCodesList;
	}

	/**
	 * description get avg sql
	 * @param tableName 用户数据表名称
	 * @param type 当前查询时间段的类型（天，周，月，年）
	 * @return 查询均值的SQL语句
	 */
	private String getAvgSql(String tableName, int type) {
		// Builds one query that buckets rows by a formatted date alias and averages each body
		// value per bucket. Because the SELECT is DISTINCT, identical bucket rows are returned
		// once.
		StringBuilder builder = new StringBuilder();
		// 获取到date中的日期；
		builder.append("SELECT DISTINCT ");
		switch (type) {
		case AvgType.TYPE_DAY:
			builder.append("STRFTIME('%Y/%m/%d', date) AS disdate, ");
			break;
		case AvgType.TYPE_YEAR:
			builder.append("STRFTIME('%Y', date) AS disdate, ");
			break;
		case AvgType.TYPE_WEEK:
			// The week's Saturday: the Sunday-to-Saturday week that DateUtils.getWeek labels, also
			// across a year's end.
			builder.append("STRFTIME('%Y/%m/%d', date, 'weekday 6') AS disweek, ");
			builder.append("STRFTIME('%Y/%m/%d', date) AS disdate, ");
			break;
		case AvgType.TYPE_MONTH:
			builder.append("STRFTIME('%Y/%m', date) AS disdate, ");
			break;
		}
		builder.append(getAvgTypeSql("weight"));
		builder.append(getAvgTypeSql("bmi"));
		builder.append(getAvgTypeSql("bfr"));
		builder.append(getAvgTypeSql("sfr"));
		builder.append(getAvgTypeSql("uvi")); // uvi 取 int
		builder.append(getAvgTypeSql("rom"));
		builder.append(getAvgTypeSql("bmr")); // bmr 取 int
		builder.append(getAvgTypeSql("bm"));
		builder.append(getAvgTypeSql("vwc"));
		builder.append(getAvgTypeSql("bodyage"));// bodyage 取 int
		builder.append(getAvgTypeSql("pp"));
		builder.append(" FROM ");
		builder.append(tableName);
		// 将包含错误日期的记录踢出
		builder.append(" WHERE ");
		// Rows whose date SQLite cannot parse give a NULL disdate and are dropped, as are rows
		// dated after today's local date.
		builder.append("disdate IS NOT NULL AND disdate <= STRFTIME('%Y/%m/%d', date('now', 'localtime'))");
		// Weeks are grouped by their Saturday. The other types group by the formatted date. In a
		// week group, disdate comes from one row of the group.
		switch (type) {
		case AvgType.TYPE_DAY:
			builder.append(" GROUP BY disdate ");
			break;
		case AvgType.TYPE_YEAR:
			builder.append(" GROUP BY disdate ");
			break;
		case AvgType.TYPE_WEEK:
			builder.append(" GROUP BY disweek ");
			break;
		case AvgType.TYPE_MONTH:
			builder.append(" GROUP BY disdate ");
			break;
		}

		// The GROUP BY fragments above end with a space because this append starts without one.
		builder.append("ORDER BY disdate ASC");

		return builder.toString();
	}

	/**
	 * @description 计算平均数
	 * @param columnName
	 * @return
	 */
	private String getAvgTypeSql(String columnName) {
		// A CASE with no ELSE turns non-positive values into NULL, which AVG ignores. For example,
		// weights 60, 0 and 62 average to 61.0. A bucket with no positive value gives NULL, which
		// hasColumn treats as absent.
		StringBuilder builder = new StringBuilder();
		builder.append("ROUND(AVG(CASE WHEN ");
		builder.append(columnName);
		builder.append(" > 0.0 THEN ");
		builder.append(columnName);
		builder.append(" END), ");
		// bodyage、uvi、bmr 取整，其余保留一位小数
		int reserveNum = 0;
		// bodyage, uvi and bmr are rounded to whole numbers and every other value to one decimal;
		// 61.25 becomes 61.3.
		if (columnName.equals("bodyage") || columnName.equals("uvi") || columnName.equals("bmr")) {
			reserveNum = 0;
		} else {
			reserveNum = 1;
		}
		builder.append(reserveNum);
		builder.append(") AS ");
		builder.append(columnName);
		// pp is the last selected column, so it gets no trailing comma. Any column added after it
		// must move this rule.
		if (!columnName.equals("pp")) {
			builder.append(", ");
		}

		return builder.toString();
	}

	/**
	 * @Description : 最大值
	 *
	 * @param tableName
	 * @return
	 */
	public UserCodes getMaxData(String tableName) {
		// An aggregate query without GROUP BY returns exactly one row, even for an empty table
		// (then full of NULLs), so the loop runs once. NULL maximums leave the FatData fields at
		// their defaults.
		UserCodes userCodes =  new UserCodes();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, tableName)) {
			String maxSql = getMaxSql(tableName);
			Cursor cursor = sqLiteDatabase.rawQuery(maxSql,null);
			while (cursor.moveToNext()) {
				setUserCodes(userCodes, cursor);
			}
			cursor.close();
		} else {
			createNewTable(tableName);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userCodes;
	}

	/**
	 * 给 usercodes 对象赋值
	 *
	 * @param userCodes
	 * @param cursor
	 */
	private void setUserCodes(UserCodes userCodes, Cursor cursor) {
		FatData fatData = getBodyFatData(cursor);
		userCodes.setFatData(fatData);
	}

	/**
	 * description get max sql
	 * @param tableName
	 * @return
	 */
	private String getMaxSql(String tableName) {
		// Unlike the average query, this one has no WHERE clause, so rows with future or
		// unparseable dates also count toward the maximums.
		StringBuilder builder = new StringBuilder();
		// 需要最大值的列：weight bmi bfr sfr uvi rom bmr bm vwc bodyage pp
		builder.append("SELECT ");
		builder.append(getMaxTypeSql("weight"));
		builder.append(getMaxTypeSql("bmi"));
		builder.append(getMaxTypeSql("bfr"));
		builder.append(getMaxTypeSql("sfr"));
		builder.append(getMaxTypeSql("uvi"));
		builder.append(getMaxTypeSql("rom"));
		builder.append(getMaxTypeSql("bmr"));
		builder.append(getMaxTypeSql("bm"));
		builder.append(getMaxTypeSql("vwc"));
		builder.append(getMaxTypeSql("bodyage"));
		builder.append(getMaxTypeSql("pp"));
		builder.append(" FROM ");
		builder.append(tableName);
		return builder.toString();
	}

	/**
	 * @description
	 * @param columnName
	 * @return
	 */
	private String getMaxTypeSql(String columnName) {
		StringBuilder maxSql = new StringBuilder();
		// Each column gets its own aggregate expression, followed by the alias that equals the
		// column name, so getBodyFatData finds the result under the usual key.
		switch (columnName) {
		case "stDecimal": {
			maxSql.append("MAX(");
			maxSql.append(columnName);
			maxSql.append(") AS ");
			break;
		}
		case "lbDecimal": {
			maxSql.append("MAX(");
			maxSql.append(columnName);
			maxSql.append(") AS ");
			break;
		}
		case "kgDecimal": {
			maxSql.append("MAX(");
			maxSql.append(columnName);
			maxSql.append(") AS ");
			break;
		}
		case "sourceDecimal": {
			maxSql.append("MAX(");
			maxSql.append(columnName);
			maxSql.append(") AS ");
			break;
		}
		case "bodyage": {
			// bodyage 取 int
			maxSql.append("MAX(CAST(");
			maxSql.append(columnName);
			maxSql.append(" AS int)) AS ");
			break;
		}
		case "uvi": {
			// uvi 取 int
			maxSql.append("MAX(CAST(");
			maxSql.append(columnName);
			maxSql.append(" AS int)) AS ");
			break;
		}
		case "bmr": {
			// bmr 取 int
			maxSql.append("MAX(CAST(");
			maxSql.append(columnName);
			maxSql.append(" AS int)) AS ");
			break;
		}
		default: {
			// The cast makes text-stored values compare as numbers. Without it, "9.5" would beat
			// "65.0" as text; with it, 65.0 wins. The result is then rounded to one decimal.
			maxSql.append("ROUND(MAX(CAST(");
			maxSql.append(columnName);
			maxSql.append(" AS float)), 1) AS ");
			break;
		}

		}
		maxSql.append(columnName);
		if (!columnName.equals("pp")) {
			maxSql.append(", ");
		}

		return maxSql.toString();
	}
	/**
	 * 根据当前登录账号，获取名下注册的用户列表：List<UserInfo> userList
	 * @param email
	 * @return
	 */
	public List<UserInfo> getUserList(String email) {
		// Each profile row is mapped and then given the newest row of its measurement table.
		// getLatestData opens and closes the database again while this cursor and transaction are
		// open.
		List<UserInfo> userList = new ArrayList<UserInfo>();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			String sqlCommand0 = "SELECT * FROM userinfos WHERE email = ?;";
			sqLiteDatabase.beginTransaction();
			try {
				Cursor cursor = sqLiteDatabase.rawQuery(sqlCommand0, new String[] { String.valueOf(email) });
				while (cursor.moveToNext()) {
					UserInfo userInfo = getUserInfo(cursor, email);
					// A profile with no measurements gets an empty FatData, not null.
					FatData fatData = getLatestData(userInfo.getDataTableName());
					userInfo.setFatData(fatData);
					userList.add(userInfo);
				}
				cursor.close();
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}

		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userList;
	}

	/**
	 * 根据参数中的 name 取出当前用户；
	 * @param name 用户名
	 * @param email
	 * @param b 是否同时取出最新的测量数据
	 * @return
	 */
	public UserInfo queryCurrentUser(String name, String email, boolean b) {
		// Returns an empty UserInfo when nothing matches. Double quotes are removed from the name
		// before binding, and a null name makes replaceAll throw.
		UserInfo userInfo = new UserInfo();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			String sqlCommand0 = "SELECT * FROM userinfos WHERE email = ? AND name = ?;";
			Cursor cursor = sqLiteDatabase.rawQuery(sqlCommand0,
					new String[] { String.valueOf(email), name.replaceAll("\"", "") });
			if (cursor.moveToNext()) {
				userInfo = getUserInfo(cursor, email);
			}
			// The latest measurement is fetched even when no row matched, using the table name of
			// the empty UserInfo.
			if (b) {
				FatData fatData = getLatestData(userInfo.getDataTableName());
				userInfo.setFatData(fatData);
			}
			cursor.close();
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
		return userInfo;
	}

	/**
	 * @param cursor
	 * @param email
	 * @return
	 */
	private UserInfo getUserInfo(Cursor cursor, String email) {
		// Maps one userinfos row into a UserInfo. dataChartName and syncflag are set only when not
		// NULL, and the email comes from the argument rather than the row.
		UserInfo userInfo = new UserInfo();
		if (!cursor.isNull(cursor.getColumnIndex("dataChartName"))) {
			String dataChartName = cursor.getString(cursor.getColumnIndex("dataChartName"));
			userInfo.setDataTableName(dataChartName);
		}
		if (!cursor.isNull(cursor.getColumnIndex("syncflag"))) {
			String syncflag = cursor.getString(cursor.getColumnIndex("syncflag"));
			userInfo.setFlag(syncflag);
		}
		String user_name = cursor.getString(cursor.getColumnIndex("name"));
		userInfo.setName(user_name);
		// 获取到头像信息；
		Bitmap headion = ImageResizer.decodeSampledBitmapForByteArray(cursor.getBlob(cursor.getColumnIndex("photo")));
		userInfo.setPhoto(headion);
		int sex = cursor.getInt(cursor.getColumnIndex("sex"));
		// As in getUserInfos, a stored 0 is reported as 2.
		if (sex == 0) {
			sex = 2;
		}
		userInfo.setSex(sex);
		int roleIndex = cursor.getColumnIndex("role");
		if (roleIndex != -1) {
			userInfo.setRole(cursor.getInt(roleIndex));
		}
		String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
		userInfo.setBirthday(birthday);
		// height and mubiao are read as integers, so a goal of 55.5 becomes 55.
		int height = cursor.getInt(cursor.getColumnIndex("height"));
		userInfo.setHeight(height);
		int mubiao = cursor.getInt(cursor.getColumnIndex("mubiao"));
		userInfo.setTarget(mubiao);
		int weidanwei = cursor.getInt(cursor.getColumnIndex("weidanwei"));
		userInfo.setWeiUnit(weidanwei);
		userInfo.setAge(HandleData.returnUserAge(birthday));
		int number = cursor.getInt(cursor.getColumnIndex("number"));
		userInfo.setNumber(number);
		userInfo.setEmail(email);
		return userInfo;
	}
	/**
	 * 保存用户信息
	 */
	public void saveUser(UserInfo user) {
		// Runs the helper's create statement, then inserts without checking for an existing row
		// with the same email and name, then creates the profile's measurement table.
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		ContentValues cv = new ContentValues();
		cv.put("name", user.getName());
		byte[] headIcon = Transform.Bitmap2Bytes(user.getPhoto());
		if (headIcon != null)
			cv.put("photo", headIcon);
		cv.put("role", user.getRole());
		cv.put("sex", user.getSex());
		cv.put("birthday", user.getBirthday());
		cv.put("email", user.getEmail());
		cv.put("syncflag", MatchTools.getCurrentTime());
		cv.put("height", user.getHeight());
		cv.put("dataChartName", user.getDataTableName());
		cv.put("mubiao", Float.valueOf(user.getTarget()));
		cv.put("weidanwei", user.getWeiUnit());
		cv.put("number", user.getNumber());
		sqLiteDatabase.insert(usersTable, null, cv);
		createNewTable(user.getDataTableName());
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 存储测量体脂数据
	 *
	 * @param userInfo
	 */
	public void saveData(UserInfo userInfo) {
		// Saves the measurement already attached to the UserInfo.
		FatData fatData = userInfo.getFatData();
		saveData(userInfo, fatData);
	}

	/**
	 * 存储对应 user 传递的数据
	 *
	 * @param userInfo
	 * @param fatData
	 */
	public void saveData(UserInfo userInfo, FatData fatData) {
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		// The measurement table is created first, so the insert below always has a target.
		createNewTable(userInfo.getDataTableName());
		ContentValues cv = new ContentValues();
		// Nothing is written unless weight is positive, so empty or failed readings are dropped
		// silently.
		if(fatData.getWeight() > 0){
			String date = fatData.getDate();
			// A missing date or time is filled from ParseData at save time.
			if(TextUtils.isEmpty(date))
				date = ParseData.getDate();
			cv.put("date", date);
			String time = fatData.getTime();
			if(TextUtils.isEmpty(time))
				time = ParseData.getTime();

			cv.put("time", time);//体重时间
			cv.put("weight", ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) 0, fatData.getDecInfo()));

			cv.put("bmi", fatData.getBmi());
			cv.put("bfr", fatData.getBfr());
			cv.put("sfr", fatData.getSfr());
			cv.put("uvi", fatData.getUvi());
			cv.put("rom", fatData.getRom());
			cv.put("bmr", Float.valueOf(fatData.getBmr()));
			cv.put("bm", fatData.getBm());
			cv.put("vwc", fatData.getVwc());
			cv.put("bodyage", fatData.getBodyAge());
			cv.put("pp", fatData.getPp());
			cv.put("adc", fatData.getAdc());

			// Height, sex and age come from the profile at save time, so the row keeps the values
			// in force when it was measured.
			cv.put("height", userInfo.getHeight());
			cv.put("sex", userInfo.getSex());
			cv.put("age", userInfo.getAge());
			String syncFlag = fatData.getSyncFlag();
			// An empty sync flag becomes "0", the value that getDataInfos selects for upload.
			if(TextUtils.isEmpty(syncFlag))
				syncFlag = "0";

			cv.put("syncflag", syncFlag);//0为未同步记录

			sqLiteDatabase.insert(userInfo.getDataTableName(), null, cv);
		}

		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 更新某一账户下用户的体重单位：在userinfos数据表中
	 */
	public void updateWeightUnit(String email, int weightUnit) {
		// Applies the unit to every profile under the account and stamps each with the current
		// time. An empty email does nothing.
		if(!TextUtils.isEmpty(email)){
			ContentValues cv;
			sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
			if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
				cv = new ContentValues();
				cv.put("weidanwei", weightUnit);
				cv.put("syncflag", MatchTools.getCurrentTime());
				sqLiteDatabase.update(usersTable, cv,
						"email=?", new String[] { email });
			} else {
				sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
			}
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * 更新一个用户信息
	 *
	 * @param userInfo
	 */
	public void updateUserInfo(UserInfo userInfo) {
		// Only birthday, sex, height, goal, role and photo are changed. Name and email serve only
		// to find the row.
		ContentValues cv = new ContentValues();
		cv.put("birthday", userInfo.getBirthday());
		cv.put("sex", userInfo.getSex());
		cv.put("height", userInfo.getHeight());
		cv.put("mubiao", Float.valueOf(userInfo.getTarget()));
		cv.put("role", userInfo.getRole());
		byte[] headIcon = Transform.Bitmap2Bytes(userInfo.getPhoto());
		if (headIcon != null) {
			cv.put("photo", headIcon);
		}
		updateUserInfo(cv, userInfo);
	}

	private void updateUserInfo(ContentValues cv, UserInfo userInfo) {
		cv.put("syncflag", MatchTools.getCurrentTime());
		sqLiteDatabase = DatabaseManager.getInstance()
				.openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			int result = sqLiteDatabase.update(
					usersTable, cv,
					"email=? AND name=?", new String[] {
							userInfo.getEmail(), userInfo.getName() });
			// When no row matched, saveUser inserts a new row built from userInfo, so the values
			// prepared in cv are not used on that path.
			if (result == 0) {
				saveUser(userInfo);
			}
		} else {
			sqLiteDatabase.execSQL(UserInfosSQLiteOpenHelper.CreateUserInfosDB);
		}
		DatabaseManager.getInstance().closeDatabase();
	}
	/**
	 * 删除某一个用户信息
	 * @param userInfo
	 */
	public void deleteUser(UserInfo userInfo)
	{
		if (usersTable == null) {
			return;
		}
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, usersTable)) {
			// Null email or name is bound as "", because Android's SQLite binding rejects null
			// strings.
			int result = sqLiteDatabase.delete(usersTable, "email=? AND name=?",
					new String[] { (userInfo.getEmail()==null?"":userInfo.getEmail()),
							(userInfo.getName()!=null?userInfo.getName():"") });
			if (result > 0) {
				if (userInfo.getDataTableName() != null) {
					// The measurement table is dropped only when a profile row was actually
					// deleted. DROP TABLE without IF EXISTS needs the table to exist.
					sqLiteDatabase.execSQL("DROP TABLE " + userInfo.getDataTableName());
				}
			}
		}
		DatabaseManager.getInstance().closeDatabase();
	}
	/**
	 * 存储设备
	 *
	 * @param device
	 * 			CustomDeviceData
	 * @return true表示存入成功
	 */
	public boolean saveDevice(CustomDeviceData device)
	{
		// A null device, or one already stored for the same address and email, counts as success
		// without a write.
		if(device == null)
			return true;
		if(isAdded(device))
			return true;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		// The device_info schema is repeated in several methods. All copies must stay identical,
		// because whichever one runs first creates the table.
		sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
				"deviceAddress VARCHAR(20), " +       //设备地址
				"deviceName VARCHAR(20), " +          //设备名称
				"customName VARCHAR(20), " +          //自定义设备名
				"deviceType INTEGER, " +              //设备类型
				"emailAddress VARCHAR(20), " +        //用户email账户
				"deleteFlag INTEGER, " +				//用户删除标记
				"uploadFlag INTEGER);");
		long result = saveDevice(sqLiteDatabase, device, false);
		DatabaseManager.getInstance().closeDatabase();
		// insert returns -1 on failure, which becomes false.
		return result != -1;
	}

	/**
	 * 存储设备
	 *
	 * @param sqLiteDatabase
	 * 		  SQLiteDatabase
	 * @param device
	 * 		  CustomDeviceData
	 * @param upload
	 * 		  是否是从服务器下载的
	 *
	 * @return
	 */
	private long saveDevice(SQLiteDatabase sqLiteDatabase, CustomDeviceData device, boolean upload){
		ContentValues cv = new ContentValues();
		cv.put("deviceAddress", device.getAddress());
		cv.put("deviceName", device.getName());
		cv.put("customName", device.getCustomName());
		cv.put("emailAddress", device.getEmailAddress());
		cv.put("deviceType", Integer.valueOf(device.getDeviceType()));
		// Devices saved from a local pairing get 0, and devices from saveDeviceList get 1;
		// queryNotUploadDevices lists the 0 rows.
		cv.put("uploadFlag", upload ? 1 : 0);
		return sqLiteDatabase.insert("device_info", null, cv);
	}

	/**
	 * 存储设备列表
	 *
	 * @param deviceList
	 * 		   List<CustomDeviceData>
	 */
	public void saveDeviceList(List<CustomDeviceData> deviceList)
	{
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		// isAdded and updateDevice open and close the database again inside this transaction.
		sqLiteDatabase.beginTransaction();
		for(CustomDeviceData device : deviceList)
		{
			if(isAdded(device)){
				// The update matches by address only, so the new custom name and upload flag reach
				// that address under every account.
				updateDevice(device, true);
			} else {
				sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
						"deviceAddress VARCHAR(20), " +       //设备地址
						"deviceName VARCHAR(20), " +          //设备名称
						"customName VARCHAR(20), " +          //自定义设备名
						"deviceType INTEGER, " +              //设备类型
						"emailAddress VARCHAR(20), " +        //用户email账户
						"deleteFlag INTEGER, " +				//用户删除标记
						"uploadFlag INTEGER);");
				saveDevice(sqLiteDatabase, device, true);
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 检查设备是否已经存储过了
	 * @param device
	 * 		  CustomDeviceData
	 * @return true表示已存入
	 */
	private boolean isAdded(CustomDeviceData device)
	{
		// A device counts as added only when both its address and its account email match a row.
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
			Cursor cursor = sqLiteDatabase.query("device_info", null, "deviceAddress = ? AND emailAddress = ?", new String[]{device.getAddress(), device.getEmailAddress()}, null, null, null);
			if (cursor.moveToNext()) {
				return true;
			}
			cursor.close();
		}else{
			sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
					"deviceAddress VARCHAR(20), " +       //设备地址
					"deviceName VARCHAR(20), " +          //设备名称
					"customName VARCHAR(20), " +          //自定义设备名
					"deviceType INTEGER, " +              //设备类型
					"emailAddress VARCHAR(20), " +         //用户email账户
					"deleteFlag INTEGER, " +				//用户删除标记
					"uploadFlag INTEGER);");
		}
		DatabaseManager.getInstance().closeDatabase();
		return false;
	}

	/**
	 * 更新设备
	 *
	 * @param device
	 * 		  CustomDeviceData
	 * @param uploaded
	 * 		    是否上传
	 */
	public void updateDevice(CustomDeviceData device, boolean uploaded){
		if(device == null)
			return;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
			ContentValues values = new ContentValues();
			values.put("customName", device.getCustomName());
			values.put("uploadFlag", uploaded ? 1 : 0);
			// Matches by address only; the account email is not part of the condition.
			sqLiteDatabase.update("device_info", values, "deviceAddress = ? ", new String[]{device.getAddress()});
		} else {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
					"deviceAddress VARCHAR(20), " +       //设备地址
					"deviceName VARCHAR(20), " +          //设备名称
					"customName VARCHAR(20), " +          //自定义设备名
					"deviceType INTEGER, " +              //设备类型
					"emailAddress VARCHAR(20), " +         //用户email账户
					"deleteFlag INTEGER, " +				//用户删除标记
					"uploadFlag INTEGER);");
		}
		DatabaseManager.getInstance().closeDatabase();
	}
	/**
	 * 删除设备
	 * @param device
	 * 		  CustomDeviceData
	 */
	public void deleteDevice(CustomDeviceData device){
		if(device == null)
			return;
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
			// Deletes the address under every account, not only the current one.
			sqLiteDatabase.delete("device_info", "deviceAddress = ? ", new String[]{device.getAddress()});
		} else {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
					"deviceAddress VARCHAR(20), " +       //设备地址
					"deviceName VARCHAR(20), " +          //设备名称
					"customName VARCHAR(20), " +          //自定义设备名
					"deviceType INTEGER, " +              //设备类型
					"emailAddress VARCHAR(20), " +        //用户email账户
					"deleteFlag INTEGER, " +				//用户删除标记
					"uploadFlag INTEGER);");
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 查询当前用户对应的所有设备列表
	 * @param email
	 * 		  用户email账户
	 * @return List<CustomDeviceData>
	 */
	public List<CustomDeviceData> queryDevices(String email) {
		List<CustomDeviceData> deviceList = new ArrayList<CustomDeviceData>();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
			// Only the four columns named in queryDeviceColumns are fetched, so the email is
			// supplied by the caller.
			Cursor cursor = sqLiteDatabase.query("device_info", queryDeviceColumns(),
					"emailAddress = ? ", new String[]{email}, null, null, null);
			while (cursor.moveToNext()) {
				CustomDeviceData device = getCustomDeviceData(email, cursor);
				deviceList.add(device);
			}
			cursor.close();
		} else {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
					"deviceAddress VARCHAR(20), " +       //设备地址
					"deviceName VARCHAR(20), " +          //设备名称
					"customName VARCHAR(20), " +          //自定义设备名
					"deviceType INTEGER, " +              //设备类型
					"emailAddress VARCHAR(20), " +        //用户email账户
					"deleteFlag INTEGER, " +				//用户删除标记
					"uploadFlag INTEGER);");
		}
		DatabaseManager.getInstance().closeDatabase();
		return deviceList;
	}

	/**
	 * 查询当前用户未上传的设备
	 *
	 * @param email
	 * 			   用户email账户
	 * @return List<CustomDeviceData>
	 */
	public List<CustomDeviceData> queryNotUploadDevices(String email){
		List<CustomDeviceData> deviceList = new ArrayList<CustomDeviceData>();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, "device_info")) {
			// Bound as the string "0", which matches the integer flag written by saveDevice.
			Cursor cursor = sqLiteDatabase.query("device_info", queryDeviceColumns(),
					"emailAddress = ? AND uploadFlag = ? ", new String[]{email, "0"}, null, null, null);
			while (cursor.moveToNext()) {
				CustomDeviceData device = getCustomDeviceData(email, cursor);
				deviceList.add(device);
			}
			cursor.close();
		} else {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists device_info (id INTEGER PRIMARY KEY, " +
					"deviceAddress VARCHAR(20), " +       //设备地址
					"deviceName VARCHAR(20), " +          //设备名称
					"customName VARCHAR(20), " +          //自定义设备名
					"deviceType INTEGER, " +              //设备类型
					"emailAddress VARCHAR(20), " +        //用户email账户
					"deleteFlag INTEGER, " +				//用户删除标记
					"uploadFlag INTEGER);");
		}
		DatabaseManager.getInstance().closeDatabase();
		return deviceList;
	}

	/**
	 * 解析 CustomDeviceData
	 *
	 * @param email
	 * 			  登陆账户
	 * @param cursor
	 *
	 * @return
	 */
	private CustomDeviceData getCustomDeviceData(String email, Cursor cursor)
	{
		// Builds a device from a row of the reduced column set. Each result is marked as added,
		// and the email comes from the argument.
		String addressString = cursor.getString(cursor.getColumnIndex("deviceAddress"));
		String deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
		String customName = cursor.getString(cursor.getColumnIndex("customName"));
		int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
		CustomDeviceData device = new CustomDeviceData();
		device.setAddress(addressString );
		device.setName(deviceName);
		device.setCustomName(customName);
		// The stored type is narrowed to a byte, so only values that fit in a byte survive
		// unchanged.
		device.setDeviceType((byte) deviceType);
		device.setEmailAddress(email);
		device.setAdded(true);
		return device;
	}

	/**
	 * 查询设备数据库时使用的列
	 *
	 * @return
	 */
	private String[] queryDeviceColumns() {
		// Must contain every column that getCustomDeviceData reads.
		return new String[] { "deviceAddress","deviceName", "customName", "deviceType" };
	}
	/**
	 * 查询用户近期的体重数据，包含日期、时间和体重
	 */
	public List<HistoryCurveData> getCurveDataList(String dataChartName,
			int limit) {
		// Returns up to limit of the newest rows, newest first, with weight rounded to one
		// decimal; 65.26 becomes 65.3. Rows whose date SQLite cannot parse are dropped; future
		// dates are not filtered.
		List<HistoryCurveData> curveDatas = new ArrayList<HistoryCurveData>();
		sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
		if (DAOUtils.tableIsExist(sqLiteDatabase, dataChartName)) {
			String[] columns = { "ROUND(weight, 1) AS weight", "STRFTIME('%Y/%m/%d', date) AS dateformate", "time" };
			String selection = "dateformate IS NOT NULL";
			String[] selectionArgs = null;
			String orderBy = "date DESC, time DESC";
			String groupBy = null;
			String having = null;
			String sLimit = String.valueOf(limit);
			Cursor cursor = sqLiteDatabase.query(dataChartName, columns, selection, selectionArgs, groupBy, having, orderBy, sLimit);
			while (cursor.moveToNext()) {
				HistoryCurveData curveData = new HistoryCurveData();
				float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
				String date = cursor.getString(cursor.getColumnIndex("dateformate"));
				String time = cursor.getString(cursor.getColumnIndex("time"));

				curveData.setWeight(weight);
				curveData.setDate(date);
				curveData.setTime(time);
				curveDatas.add(curveData);
			}
			cursor.close();
		} else {
			createNewTable(dataChartName);
		}
		DatabaseManager.getInstance().closeDatabase();
		return curveDatas;
	}

	/**
	 * Holds the int constants that pick the date bucket in getAvgSql and the label handling in
	 * getAvg. The annotation is kept only in source, and getAvgSql has no branch for other values.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AvgType {
		int TYPE_DAY = 0;
		int TYPE_MONTH = 2;
		int TYPE_WEEK = 1;
		int TYPE_YEAR = 3;
	}
}
