/*
 * Wraps the app's calls to the sync server. Each public method builds a new OkHttpClient through
 * getHttpClientOkHttp, posts a form body to a UrlConfig address, and turns the reply into one of
 * three things: the raw body, a parsed list, or one of the status strings declared below. Apart
 * from logoutAccount, every request runs with execute() and blocks the calling thread, so callers
 * must invoke these methods off the main thread. logoutAccount starts its own thread and hands its
 * result to the main thread through runOnMainThread and the shared threadHandler. downloadOldDatas
 * calls itself to walk back one calendar month per request, writing each batch into the local
 * database through the DAO.
 */
package com.raltazo.iweight.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/***与服务器同步用户、数据及账户信息***/
public class ConnectServerOkHttp {
	private static final String TAG=  "TagHttp";
	/**
	 * Status strings returned to callers in place of a server body; NOT_REG equals the literal
	 * body modify checks for, and SUCCESS equals one of the bodies the delete methods accept.
	 */
	public static final String NOT_REG = "notreg";
	public static final String TIME_OUT = "timeout";
	public static final String ERROR = "error";
	public static final String EMPTY = "empty";
	public static final String SUCCESS = "success";
	public static final String DISCONNECT = "disconnect";//断开连接
	public static final String FAILED="failed";
	public static final String REGISTERED = "registered";//邮箱已注册
	/**
	 * REQUEST_TIMEOUT is the connect timeout and SO_TIMEOUT the read and write timeouts, both in
	 * seconds, applied in getHttpClientOkHttp.
	 */
	private static final int REQUEST_TIMEOUT = 15;
	private static final int SO_TIMEOUT = 15;
	/**
	 * Bound to the main looper when the class loads, whatever thread loads it, so runnables posted
	 * here always run on the UI thread.
	 */
	private static Handler threadHandler = new Handler(Looper.getMainLooper());
	/**
	 * 更新实名制体脂数据
	 **/
	public static String uploadDatas(String users,String emailAddress){
		L.i(TAG, "uploadDatas");
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		RequestBody formBody = new FormBody.Builder()
				.add("list",users)
				.add("emailaddress",emailAddress)
				.build();
		Request request = new Request.Builder()
		        .post(formBody)
				.url(UrlConfig.upload_suoyou_data_url_with_adc)
				.build();
		try {
			Response response = okHttpClient.newCall(request).execute();
			// The body is returned only on HTTP 200 with non-empty text; any other code, an empty
			// body or any exception gives null, so callers must treat null as failure.
			if(response.code() == 200)
			{
				String jsonResult = response.body().string();
				if (!"".equals(jsonResult)) {
					return jsonResult;
				}
			}
		}catch (ConnectTimeoutException e) {
			L.e(TAG, "uploadDatas: "+e.toString());
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			L.e(TAG, "uploadDatas: "+e.toString());
			e.printStackTrace();
		}catch (Exception e) {
			L.e(TAG, "uploadDatas: "+e.toString());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 下载实名制体脂数据
	 **/
	public static List<UserCodes> downloadDatas(String mac,String time ,String emailAddress){
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		RequestBody formBody = new FormBody.Builder()
				.add("username",mac)
				.add("time",time)
				.add("emailaddress",emailAddress)
				.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(UrlConfig.download_suoyou_data_url)
				.build();
		try {
			Response response = okHttpClient.newCall(request).execute();
			if(response.code() == 200)
			{
				String jsonResult = response.body().string();
				L.i(TAG, "downloadDatas: "+jsonResult);
				if (!"".equals(jsonResult)) {
					// Only the IOException family is caught in this method, so any other exception
					// thrown while parsing reaches the caller; a non-200 code or an empty body
					// gives null.
					List<UserCodes> datas = MatchTools.parseDataJsons(jsonResult);
					return datas;
				}
			}
		}catch (ConnectTimeoutException e) {
			L.e(TAG, "downloadDatas: "+e.toString());
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			L.e(TAG, "downloadDatas: "+e.toString());
			e.printStackTrace();
		}catch (IOException e) {
			L.e(TAG, "downloadDatas: "+e.toString());
			e.printStackTrace();
		}
		return null;
	}
	
	// 下载一年以前的旧数据，递归下载
		public static void downloadOldDatas(final String userName, final String emailAddress, String starDate, UserInfosSQLiteDAO mUserInfosSQLiteDAO,
				final InfosUpAndDown.onDownloadOldDataListener downloadListener) {
			L.i(TAG, "开始下载1年前的旧数据:"+starDate);
			String TableName = mUserInfosSQLiteDAO.getDataChartName(userName, emailAddress);
			int date;
			try {
				// Removing dashes turns yyyy-MM-dd into a comparable integer, e.g. 2016-05-20
				// becomes 20160520; an unparsable date is forced to the floor value, so the walk
				// ends as a success instead of a failure.
				date = Integer.parseInt(starDate.replaceAll("-", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				date = 20150101;
			}
				// The floor ends the recursion: reaching it reports downloadSuccess(true) without
				// sending a request.
				if (date <= 20150101) { // 递归到 2015-01-01 为止
				L.i(TAG, "递归日期<= 2015-01-01结束");
				if (downloadListener != null) {
					downloadListener.downloadSuccess(true, userName);
				}
				return;
			}
			String[] items = null;
			String startDateStr = "";
			if (starDate.contains("-")) {
				items = starDate.split("-");
			}
			// Anything other than exactly three dash-separated parts reports downloadFailure
			// without a request.
			if (items != null && items.length == 3) { // 判断收到的数据格式是否有问题
				int startYear = Integer.valueOf(items[0]);
				int startMonth = Integer.valueOf(items[1]);
				int startDay = Integer.valueOf(items[2]);
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, startYear);
				// The 1-based month from the string goes into the 0-based Calendar.MONTH, so c
				// lands on the first day of the following month, and reading MONTH back later
				// gives the original month number again. For 2016-05-20, c becomes 1 June and m
				// reads 5.
				c.set(Calendar.MONTH, startMonth);
				c.set(Calendar.DAY_OF_MONTH, 1);
				// A start on day 1 moves the window to the whole previous month, with the end date
				// set to that month's last day. Trace for 2016-05-01: c goes from 1 June to 31
				// May, so y=2016 and m=4. The month step reads April's 30 days, starDate becomes
				// 2016-04-30, and c is reset to 1 May.
				if (startDay == 1) {
					c.add(Calendar.DAY_OF_MONTH, -1);
					int y = c.get(Calendar.YEAR);
					int m = c.get(Calendar.MONTH);
					// MONTH 0 here means the labelled month is December of the prior year, e.g.
					// 2016-01-01 gives the end date 2015-12-31.
					if (m == 0) {
						y = y - 1;
						m = 12;
					}

					// Stepping back one month and forward again only reads the day count of the
					// labelled month; the later set to day 1 undoes any day clamping caused by the
					// two adds.
					c.add(Calendar.MONTH, -1);
					int d = c.getActualMaximum(Calendar.DAY_OF_MONTH);
					c.add(Calendar.MONTH, 1);
					starDate = y + "-" + (m < 10 ? ("0" + m) : m) + "-" + (d < 10 ? ("0" + d) : d);
					c.set(Calendar.DAY_OF_MONTH, 1);
				}
				// The start date is the first day of the labelled month, with the same December
				// remap: 2016-05-20 gives 2016-05-01, and 2016-05-01, after the step above, gives
				// 2016-04-01.
				int y = c.get(Calendar.YEAR);
				int m = c.get(Calendar.MONTH);
				if (m == 0) {
					y = y - 1;
					m = 12;
				}

				int d = c.get(Calendar.DAY_OF_MONTH);
				// Start dates before 2015 are clamped to the floor, so the last window never asks
				// for earlier data.
				if (y < 2015) {
					startDateStr = "2015-01-01";
				} else {
					startDateStr = y + "-" + (m < 10 ? ("0" + m) : m) + "-" + (d < 10 ? ("0" + d) : d);
				}
				OkHttpClient okHttpClient = getHttpClientOkHttp();
				FormBody.Builder builder = new FormBody.Builder();
				builder.add("username", userName == null ? "" : userName);
				// endDate is the possibly adjusted starDate and startDate the first of the same
				// month, so one request covers at most one calendar month.
				builder.add("endDate", starDate);
				builder.add("startDate", startDateStr);
				builder.add("emailaddress", emailAddress == null ? "" : emailAddress);
				RequestBody formBody = builder.build();
				Request request = new Request.Builder()
						.post(formBody)
						.url(UrlConfig.DOWNLOAD_OLD_DATA_URL)
						.build();
				L.i(TAG, "开始时间:"+startDateStr);
				L.i(TAG, "结束时间:"+starDate);
				try {
					Response response = okHttpClient.newCall(request).execute();
					int index = response.code();
					if(index == 200)
					{
						String jsonResult = response.body().string();
						L.i(TAG, "下载1年前的旧数据成功: "+jsonResult);
						if (!"".equals(jsonResult)) {
							List<UserCodes> listData = MatchTools.parseDataJsonsOld(jsonResult);
							// A non-empty batch is stored, the user record is refreshed from the
							// newest local row, and the local oldest date then decides whether to
							// go on.
							if (listData.size() > 0) {
								L.i(TAG, "下载1年前的旧数据成功: "+listData.size()+"条");
								mUserInfosSQLiteDAO.insertList(TableName, listData);// 插入到本地数据库
								UserCodes lastUserCodes = mUserInfosSQLiteDAO.getLastUserCodes(TableName);
								if (lastUserCodes != null) {
									mUserInfosSQLiteDAO.updateOneUserInfosbyUserCodes(lastUserCodes, emailAddress, userName);
								}
								String localOldestDate = mUserInfosSQLiteDAO.getOldestData(TableName).getDate();
								L.i(TAG, "再次查询本地最旧日期: "+localOldestDate);
								// The walk continues only when the oldest local date equals this
								// window's end date; otherwise downloadSuccess(false) stops it.
								// The next call receives the first of this month, takes the day-1
								// branch and moves one month back.
								if (localOldestDate != null && !localOldestDate.isEmpty()
										&& localOldestDate.equalsIgnoreCase(starDate)) {
									L.i(TAG, "请求3个月的数据为"+listData.size()+"条，但是再次查询本地最旧日期，和上一次开始时间一样，立即使用上次结束时间递归下载:"+startDateStr);
									downloadOldDatas(userName, emailAddress, startDateStr, mUserInfosSQLiteDAO, downloadListener);
								} else if (downloadListener != null) {
									downloadListener.downloadSuccess(false, userName);
								}
							} else { // 返回数据为0条，递归下载更旧的一批
								// An empty batch moves straight on to the previous month; each
								// step runs on the same thread and stack, so a long run of empty
								// months means that many nested calls before the floor is reached.
								downloadOldDatas(userName, emailAddress, startDateStr, mUserInfosSQLiteDAO, downloadListener);
							}
						}else{
							// An empty body, a non-200 code or a caught exception each ends the
							// walk with downloadFailure instead of recursing.
							L.e(TAG, "下载1年前的旧数据失败,返回为空");
							if (downloadListener != null) {
								downloadListener.downloadFailure();
							}
						}
					}else{
						L.e(TAG, "下载1年前的旧数据请求失败:"+index);
						if (downloadListener != null) {
							downloadListener.downloadFailure();
						}
					}
				}catch (ConnectTimeoutException e) {
					L.e(TAG, "下载旧数据失败1: "+e.toString());
					if (downloadListener != null) {
						downloadListener.downloadFailure();
					}
					e.printStackTrace();
				}catch (ClientProtocolException e) {
					L.e(TAG, "下载旧数据失败2: "+e.toString());
					if (downloadListener != null) {
						downloadListener.downloadFailure();
					}
					e.printStackTrace();
				}catch (IOException e) {
					L.e(TAG, "下载旧数据失败3: "+e.toString());
					if (downloadListener != null) {
						downloadListener.downloadFailure();
					}
					e.printStackTrace();
				}
			} else {
                L.i(TAG, "startDate格式错误:" + starDate);
                if (downloadListener != null) {
                    downloadListener.downloadFailure();
                }
            }
		}

	/**
	 * 同步用户信息
	 */
	public static String uploadUsers(String userInfos, String emailAddress, UserInfosSQLiteDAO mUserInfosSQLiteDAO) {
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		RequestBody formBody = new FormBody.Builder()
				.add("list", userInfos)
				.add("emailaddress", emailAddress)
				.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(UrlConfig.new_upload_users_multiply_url)
				.build();
		L.i(TAG, "uploadUsers.list="+userInfos);
		try {
			L.i(TAG, "同步用户:开始下载");
			Response response = okHttpClient.newCall(request).execute();
			// On HTTP 200, an empty body or an empty parse result counts as SUCCESS; a non-empty
			// list is merged into local storage and that merge's result is returned instead.
			if(response.code() == 200)
			{
				String jsonResult = response.body().string();
				if(!TextUtils.isEmpty(jsonResult)){
					List<UserInfos> userInfoList = new ArrayList<UserInfos>();
					userInfoList = MatchTools.parseUsersJsonData(jsonResult, emailAddress, mUserInfosSQLiteDAO);
					if (userInfoList != null && userInfoList.size() != 0) {
						return mUserInfosSQLiteDAO.updateUserInfosBySync(userInfoList, emailAddress, mUserInfosSQLiteDAO);
					} else {
						L.i(TAG, "需要更新的用户为0");
					}
				}
				return SUCCESS;
			}
		}catch (ConnectTimeoutException e) {
			L.e(TAG, "uploadUsers: "+e.toString());
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			L.e(TAG, "uploadUsers: "+e.toString());
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			L.e(TAG, "uploadUsers: "+e.toString());
			e.printStackTrace();
		}catch (Exception e) {
			L.e(TAG, "uploadUsers: "+e.toString());
			e.printStackTrace();
		}
		// Reached on non-200 codes and on every caught exception; the value comes from
		// StringConstant, not from the status strings above.
		return StringConstant.updateUserResult;
	}

	/**
	 * 注册
	 **/
	public static String register(String username,String password) {
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		RequestBody formBody = new FormBody.Builder()
				.add("passWord",password)
				.add("emailaddress",username)
				.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(UrlConfig.REGISTER_URL)
				.build();
		try {
			Response response = okHttpClient.newCall(request).execute();
			if(response.code() == 200)
			{
				String jsonResult = response.body().string();
				L.i(TAG, "register: " + jsonResult);
				if (!"".equals(jsonResult)) {
					// The trimmed body must be an integer: 0 gives REGISTERED, 1 gives SUCCESS,
					// and other numbers fall through to ERROR. A non-numeric body throws
					// NumberFormatException, which is not an IOException, so none of the catches
					// here handle it.
					int index = Integer.parseInt(jsonResult.trim());
					if (index == 0) {
						return REGISTERED;
					} else if (index == 1) {
						return SUCCESS;
					}
				}
			}
		} catch (ConnectTimeoutException ex) {
			ex.printStackTrace();
			return TIME_OUT;
		}catch (ClientProtocolException ex1) {
			ex1.printStackTrace();
		}catch (IOException ex2) {
			ex2.printStackTrace();
		}
		return ERROR;
	}

	public static String loginByThird(String emailAddress) {
		L.i(TAG, "loginByThird");
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		FormBody.Builder fb = new FormBody.Builder();
		// Posts to the registration address with only the email field; on HTTP 200 the raw body is
		// returned unchanged, even when empty, and the caller interprets it.
		fb.add("emailaddress", emailAddress == null ? "" : emailAddress);
		RequestBody formBody = fb.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(UrlConfig.REGISTER_URL)
				.build();
		try {
			Response response = okHttpClient.newCall(request).execute();
			if(response.code() == 200)
			{
				String jsonResult = response.body().string();
                L.i(TAG, "ceshi result = " + jsonResult);
                return jsonResult;
			}
		} catch (ConnectTimeoutException ex) {
			ex.printStackTrace();
			return TIME_OUT;
		}catch (ClientProtocolException ex1) {
			ex1.printStackTrace();
		}catch (IOException ex2) {
			ex2.printStackTrace();
		}
		return ERROR;
	}

	/***
	 * 用户登录
	 **/
	public static String login(String username, String password) {
		try {
            L.i(TAG, "login");
            OkHttpClient okHttpClient = getHttpClientOkHttp();
            FormBody.Builder fb = new FormBody.Builder();
            fb.add("emailaddress", username == null ? "" : username);
            fb.add("password", password == null ? "" : password);
            RequestBody formBody = fb.build();
            Request request = new Request.Builder()
                    .post(formBody)
                    .url(UrlConfig.login_url)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            // On HTTP 200 the raw body goes back to the caller unparsed; null credentials were
            // sent as empty strings.
            if(response.code() == 200)
            {
                String jsonResult = response.body().string();
                L.i(TAG, "ceshi result = " + jsonResult);
                return jsonResult;
            }
        } catch (ConnectTimeoutException ex) {
            ex.printStackTrace();
            return TIME_OUT;
        }catch (ClientProtocolException ex1) {
            ex1.printStackTrace();
        }catch (IOException ex2) {
            ex2.printStackTrace();
        }
        return ERROR;
	}

	/**
	 * 修改密码
	 */
	public static String modify(String username) {
		L.i(TAG, "modify");
		// A null address is reported to the crash service and returns TIME_OUT without any
		// request.
		if(username == null){
			CrashReport.postCatchedException(new Throwable("修改密码emailAddress=null"));
			return TIME_OUT;
		}
		// 邮箱作为查询参数时需要编码
		HttpUrl url = HttpUrl.get(UrlConfig.url + "userinfo/modify")
				.newBuilder()
				.addQueryParameter("emailAddress", username)
				.build();
		// The address is sent twice: as the encoded emailAddress query parameter and as the
		// emailaddress form field.
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		FormBody.Builder fb = new FormBody.Builder();
		fb.add("emailaddress",username);
		RequestBody formBody = fb.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(url)
				.build();
		try {
			Response response = okHttpClient.newCall(request).execute();
			if(response.code() == 200)
			{
				String code = response.body().string();
				L.i(TAG, "code = " + code);
				if (!"".equals(code)) {
					// Any non-empty body other than notreg is handed back as-is; an empty body or
					// a non-200 code gives ERROR.
					if (code.equals("notreg")) {
						return NOT_REG;
					} else {
						return code;
					}
				}
			}
		} catch (ConnectTimeoutException ex) {
			ex.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException ex1) {
			ex1.printStackTrace();
		} catch (IOException ex2) {
			ex2.printStackTrace();
		}
		return ERROR;
	}

	public static OkHttpClient getHttpClientOkHttp(){
		// Builds a new client on every call, so requests share no connection pool or dispatcher;
		// connect, read and write each time out after 15 seconds.
		return new OkHttpClient.Builder()
				.connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(SO_TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(SO_TIMEOUT, TimeUnit.SECONDS)
				.build();
	}

	/**
	 * 删除服务端用户
	 **/
	public static String deleteRemoteUserNew(String emailAddress, String username, String push_user_id) {
		// result starts as ERROR, so a non-200 code or a caught exception other than the timeout
		// reports ERROR.
		String result = ERROR;
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		FormBody.Builder fb = new FormBody.Builder();
		// Unlike deleteRemoteUser, arguments are passed to FormBody.Builder.add as given, without
		// replacing null with an empty string.
		fb.add("username", username);
		fb.add("emailaddress", emailAddress);
		fb.add("push_user_id", push_user_id);
		RequestBody formBody = fb.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(UrlConfig.delete_user_single_url)
				.build();
		try {
            L.i(TAG, "ceshi");
            Response response = okHttpClient.newCall(request).execute();
            if(response.code() == 200)
            {
                result = response.body().string();
                L.i(TAG, "ceshi result = " + result);
                // Both success and none map to SUCCESS; any other body on HTTP 200 is returned as
                // raw text.
                if (result.equals("success") || result.equals("none")) {
                    return SUCCESS;
                } else {
                    L.i(TAG, "ceshi: " + result);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            result = TIME_OUT;
        }catch (ClientProtocolException ex) {
            ex.printStackTrace();
        }catch (IOException ex) {
            ex.printStackTrace();
        }
		return result;
	}

	/**
	 * 删除服务端用户
	 **/
	public static String deleteRemoteUser(String emailAddress,String username) {
		// Same outcome mapping as deleteRemoteUserNew, but without the push_user_id field.
		String result = ERROR;
		OkHttpClient okHttpClient = getHttpClientOkHttp();
		FormBody.Builder fb = new FormBody.Builder();
		fb.add("username", username == null ? "" : username);
		fb.add("emailaddress", emailAddress == null ? "" : emailAddress);
		RequestBody formBody = fb.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(UrlConfig.delete_user_single_url)
				.build();
		try {
            L.i(TAG, "ceshi");
            Response response = okHttpClient.newCall(request).execute();
            if(response.code() == 200)
            {
                result = response.body().string();
                L.i(TAG, "ceshi result = " + result);
                if (result.equals("success") || result.equals("none")) {
                    return SUCCESS;
                } else {
                    L.i(TAG, "ceshi: " + result);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            result = TIME_OUT;
        }catch (ClientProtocolException ex) {
            ex.printStackTrace();
        }catch (IOException ex) {
            ex.printStackTrace();
        }
		return result;
	}

	/**
	 * 解绑推送ID
	 */
	public static String unbindEmailWithUserId (String emailAddress) {
		try {
			L.i("baidupush", "unbindEmailWithUserId");
			OkHttpClient okHttpClient = getHttpClientOkHttp();
			RequestBody formBody = new FormBody.Builder()
					.add("emailaddress", emailAddress)
					.build();
			Request request = new Request.Builder()
					.post(formBody)
					.url(UrlConfig.unbindEmailWithUserId_url)
					.build();
			Response response = okHttpClient.newCall(request).execute();
			// The body is read before the status check so a non-200 reply can still be logged; a
			// 200 returns the raw body, and other codes or caught exceptions, except the timeout,
			// give FAILED.
			String result = response.body().string();
			if(response.code() == 200)
			{
				L.i("bczpush", "退出登录，解绑结果=" + result);
				return result;
			} else {
				L.i("bind", "isBindInfo.服务器结果码错误=" + result);
				return FAILED;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (ClientProtocolException ex) {
			ex.printStackTrace();
		}catch (IOException ex) {
			ex.printStackTrace();
		}
		return FAILED;
	}

	/**
	 * 注销账户
	 */
	public static void logoutAccount(final String emailAddress, final String password, final LogoutAccountListener listener){
		// Runs the blocking request on a new thread, so this method returns at once. The listener
		// is later called on the main thread with the raw body on HTTP 200, ERROR on other codes
		// or an IOException, or TIME_OUT on ConnectTimeoutException. Any other exception ends the
		// thread without calling the listener.
		new Thread(()-> {
			try {
				L.i(TAG, "logoutAccount");
				OkHttpClient okHttpClient = getHttpClientOkHttp();
				RequestBody body = new FormBody.Builder()
						.add("emailaddress", emailAddress)
						.add("password", password)
						.build();
				Response response = okHttpClient.newCall(new Request.Builder().post(body).url(UrlConfig.POST_LOGOUT_ACCOUNT).build()).execute();
				final String result = response.body().string();
				L.i(TAG, "发送数据:" + response.request().toString());
				L.i(TAG, "接收数据onSuccess: " + new Gson().toJson(result));
				L.i(TAG, "注销账户=" + result);
				if (response.code() == 200) {
					runOnMainThread(() -> {
						if (listener != null) {
							listener.logoutAccount(result);
						}
					});
				} else {
					runOnMainThread(() -> {
						if (listener != null) {
							listener.logoutAccount(ERROR);
						}
					});
				}
			} catch (ConnectTimeoutException e) {
				runOnMainThread(() -> {
					if (listener != null) {
						listener.logoutAccount(TIME_OUT);
					}
				});
				e.printStackTrace();
			} catch (IOException e) {
				runOnMainThread(() -> {
					if (listener != null) {
						listener.logoutAccount(ERROR);
					}
				});
				e.printStackTrace();
			}
		}).start();
	}

	private static void runOnMainThread(Runnable runnable) {
		// Runs inline when already on the main looper, otherwise posts to threadHandler; from
		// logoutAccount's worker thread the post path is always taken.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			threadHandler.post(runnable);
		}
	}

	/**
	 * Receives logoutAccount's outcome on the main thread: either the server body, or ERROR or
	 * TIME_OUT.
	 */
	public interface LogoutAccountListener{
		void logoutAccount(String result);
	}
}
