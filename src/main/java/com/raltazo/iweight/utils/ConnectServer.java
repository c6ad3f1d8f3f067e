/*
 * Wraps the app's server calls as blocking static methods: registration, login, account checks,
 * user and measurement sync, backfill of old measurements, remote user deletion and unbinding.
 * Each method builds a form-encoded POST (a GET in modify), runs it on a fresh client from
 * getHttpClient, and maps the outcome to a status string, a raw body or parsed UserCodes. Apart
 * from the constants, no state is shared between calls. downloadOldDatas is the exception to the
 * single-request pattern: it walks back one date window at a time by recursion, stores results
 * through UserInfosSQLiteDAO and reports through a listener.
 */
package com.raltazo.iweight.utils;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.text.TextUtils;

import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 与服务器通信的网络请求工具类
 */
public class ConnectServer {

	/**
	 * Connection-establishment timeout in milliseconds (15 000). getHttpClient applies it to every
	 * client it builds, and exceeding it raises ConnectTimeoutException.
	 */
	private static final int REQUEST_TIMEOUT = 15 * 1000;// 设置请求超时15秒钟
	/**
	 * Socket read timeout in milliseconds. A stall longer than this raises SocketTimeoutException,
	 * an IOException, which register, login, modify and the delete calls report as ERROR rather
	 * than TIME_OUT.
	 */
	private static final int SO_TIMEOUT = 15 * 1000; // 设置等待数据超时
	/**
	 * 成功
	 */
	public static final String SUCCESS = "success";
	/**
	 * 已注册
	 */
	public static final String REGISTERED = "registered";
	public static final String ERROR = "error";
	/**
	 * 失败
	 */
	public static final String FAILED = "failed";
	/**
	 * Returned by register, loginByThird, login, modify, both delete calls and
	 * unbindEmailWithUserId, but only when ConnectTimeoutException is caught.
	 */
	public static final String TIME_OUT = "timeout";
	private final static String TAG = "TagHttp";
    /**
     * Exact body that modify passes through when the server sends this word back.
     */
    public static final String NOT_REG = "notreg";
    /**
     * 没有网络的连接
     */
    public static final String DISCONNECT = "disconnect";;

    /**
     * 从服务器获取用户的相关信息,并进行匹配
     * @param userData
     * @param eMail
     * @param userInfosSQLiteDAO
     * @return
     */
	public static String uploadUsers(String userData, String eMail, UserInfosSQLiteDAO userInfosSQLiteDAO) {
		// The caller's serialized user list goes in the list field, and the account in
		// emailaddress, sent UTF-8 encoded.
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("list", userData));
		postdata.add(new BasicNameValuePair("emailaddress", eMail));
		HttpPost httpPost = new HttpPost(UrlConfig.new_upload_users_multiply_url);
		HttpClient httpClient = ConnectServer.getHttpClient();

		L.i(TAG, "uploadUsers.list=" + userData);

		try {
            L.i(TAG, "同步用户:开始下载");
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
            L.i(TAG, "uploadUsers,response.getStatusLine().getStatusCode()="+response.getStatusLine().getStatusCode());
			// Only HTTP 200 counts as an answer; any other status, and every exception below,
			// falls through to StringConstant.updateUserResult.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "result=" + result);
				if(!TextUtils.isEmpty(result)){
					// The parser receives the DAO and the account and returns the users to apply
					// locally; an empty list means there is nothing to write, so SUCCESS is
					// returned without touching the database.
					List inputList = MatchTools.parseUsersJsonData(result, eMail, userInfosSQLiteDAO);
					L.i(TAG, "需要更新的用户为:" + inputList.size());
					WriteLogHandler.getInstance().writeLog("需要更新的用户个数:"+inputList.size());
					if(inputList == null || inputList.size() == 0){
						return SUCCESS;
					}else{
						// The DAO's own status string becomes the result, so callers see whatever
						// updateUserInfosBySync reports.
						String updateResult=userInfosSQLiteDAO.updateUserInfosBySync(inputList, eMail,userInfosSQLiteDAO);
						return updateResult;
					}
				}
				//并没取到用户数据
				return SUCCESS;
			}
         } catch (ConnectTimeoutException e) {
             L.e(TAG, "uploadUsers: " + e.toString());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
             L.e(TAG, "uploadUsers: " + e.toString());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
             L.e(TAG, "uploadUsers: " + e.toString());
			e.printStackTrace();
		} catch (Exception e){
            L.e(TAG, "uploadUsers: " + e.toString());
            e.printStackTrace();
        }
		return StringConstant.updateUserResult;
	}

	/*
	 * 上传数据,返回服务器的结果,失败时返回null
	 */
	public static String uploadDatas(String data, String eMail) {

        L.i(TAG, "uploadDatas1");
        // The raw response body is returned unparsed, and null stands for every failure: non-200,
        // empty body or an exception.
        List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("list", data));
		postdata.add(new BasicNameValuePair("emailaddress", eMail));
		HttpPost httpPost = new HttpPost(UrlConfig.upload_suoyou_data_url_with_adc);
		HttpClient httpClient = ConnectServer.getHttpClient();
		try {
            L.i(TAG, "uploadDatas2:"+data);
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
            L.i(TAG, "uploadDatas:"+code);
            if (code == 200) {
				String result = EntityUtils.toString(response.getEntity());
				if (result == null || "".equals(result)) {
					return null;
				} else {
					return result;
				}
			}
		} catch (ConnectTimeoutException e) {
            L.e(TAG, "uploadDatas: " + e.toString());
            e.printStackTrace();
		} catch (ClientProtocolException e) {
            L.e(TAG, "uploadDatas: " + e.toString());
            e.printStackTrace();
		} catch (Exception e) {
            L.e(TAG, "uploadDatas: " + e.toString());
            e.printStackTrace();
		}

		return null;
	}

	/**
	 * Turns a 200 body into UserCodes via MatchTools.parseDataJsons; null covers non-200, an empty
	 * body and I/O failure alike, so callers cannot tell an empty reply from an error.
	 */
	public static List<UserCodes> downloadDatas(String userName, String time, String eMail) {
		HttpPost httpPost = new HttpPost(UrlConfig.download_suoyou_data_url);
		HttpClient httpClient = ConnectServer.getHttpClient();
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("username", userName));
		postdata.add(new BasicNameValuePair("time", time));
		postdata.add(new BasicNameValuePair("emailaddress", eMail));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
                L.i(TAG, "downloadDatas: " + result);
				if (result == null || "".equals(result)) {
					return null;
				} else {
					List<UserCodes> resultList = MatchTools.parseDataJsons(result);
					return resultList;
				}
			}
		} catch (ConnectTimeoutException e) {
            L.e(TAG, "downloadDatas: "+e.toString());
                    e.printStackTrace();
		} catch (ClientProtocolException e) {
            L.e(TAG, "downloadDatas: "+e.toString());
            e.printStackTrace();
		} catch (IOException e) {
            L.e(TAG, "downloadDatas: "+e.toString());
            e.printStackTrace();
		}
		return null;

	}


	/**
	 * 下载一年以前的旧数据
	 * @param userName
	 * @param eMail
	 * @param startDate
	 */
	public static void downloadOldDatas(final String userName, final String eMail, final String startDate,final UserInfosSQLiteDAO userInfosSQLiteDAO, final InfosUpAndDown.onDownloadOldDataListener listener) {

        L.i(TAG, "开始下载1年前的旧数据:" + startDate);
        WriteLogHandler.getInstance().writeLog("开始下载1年前的旧数据:" + startDate);
        String dataChartName = userInfosSQLiteDAO.getDataChartName(userName, eMail);
        // The date is collapsed to a yyyyMMdd integer for a numeric compare, so it must be
        // zero-padded: 2016-3-5 becomes 201635, which is below 20150101 and ends the walk at once.
        int startDateInt = Integer.valueOf(startDate.replaceAll("-",""));
        // Terminal case of the recursion: once a window start reaches 2015-01-01, the chain
        // reports downloadSuccess(true).
        if (startDateInt <= 20150101) {
            L.i(TAG, "递归日期<= 2015-01-01结束");
            WriteLogHandler.getInstance().writeLog("递归日期<= 2015-01-01结束");
            if (listener != null) {
                listener.downloadSuccess(true, userName);
            }
            return;
        }
        String[] split = null;
        if (startDate.contains("-")) {
            split = startDate.split("-");
        }
        // A date without three dash-separated parts skips the request, and the final else calls no
        // listener.
        if (split != null && split.length == 3) {
            int year = Integer.valueOf(split[0]);
            int month = Integer.valueOf(split[1]);
            int day = Integer.valueOf(split[2]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // The 1-based month goes into the 0-based field, so the calendar lands a month later:
            // 2016-03-15 gives April 2016, and reading MONTH back yields 3, the original month.
            calendar.set(Calendar.MONTH, month);
            // DATE is pinned to 1 before the lenient calendar recomputes, so a current day such as
            // 31 cannot roll the set month forward.
            calendar.set(Calendar.DATE, 1);
            // For a start not on the 1st, the window runs from the 1st of that month to the start
            // itself: 2016-03-15 requests 2016-03-01 to 2016-03-15.
            String endDateStr = startDate;
            String startDateStr = null;
            // A start on the 1st means that month is done, so the window becomes the whole
            // previous month: 2016-03-01 sets 2016-04-01, minus a day is 2016-03-31 with MONTH 2,
            // read as 1-based February, giving end 2016-02-29.
            if (day == 1) {
               //减去一天,得到月底的一天日期
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                //月份从0开始,0月按上一年的12月处理
                if (month == 0) {
                    month = 12;
                    year = year - 1;
                }
                // The calendar is a month ahead here (1-based month numbers set as 0-based), so
                // the last day is taken from the month named by year/month.
                day = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                //得到结束日期
                endDateStr = year + "-" + ((month < 10) ? ("0" + month) : month) + "-" + ((day < 10) ? ("0" + day) : day);
                // Resetting to the 1st after the subtraction makes the block below read the same
                // month as the end date: for 2016-03-01 that is MONTH 2, so the start is
                // 2016-02-01.
                calendar.set(Calendar.DATE, 1);
            }

            //减去一个月
            year = calendar.get(Calendar.YEAR);
            // MONTH 0 here comes from a December start, where MONTH 12 rolls into January of the
            // next year, or from a January start in the day-1 case; both map to December of the
            // year before: 2016-12-15 gives 2017-01-01, then start 2016-12-01.
            month = calendar.get(Calendar.MONTH);
            //月份从0开始,0月按上一年的12月处理
            if (month == 0) {
                month = 12;
                year = year - 1;
            }
            day = calendar.get(Calendar.DAY_OF_MONTH);
            //得到开始日期,但是不早于2015年
            if (year < 2015) {
                startDateStr = "2015-01-01";
            } else {
                startDateStr = year + "-" + ((month < 10) ? ("0" + month) : month) + "-" + ((day < 10) ? ("0" + day) : day);
            }

            HttpPost httpPost = new HttpPost(UrlConfig.DOWNLOAD_OLD_DATA_URL);
            HttpClient httpClient = ConnectServer.getHttpClient();
            List<NameValuePair> postdata = new ArrayList<NameValuePair>();
            postdata.add(new BasicNameValuePair("emailaddress", eMail));
            postdata.add(new BasicNameValuePair("username", userName));
            postdata.add(new BasicNameValuePair("endDate", endDateStr));
            postdata.add(new BasicNameValuePair("startDate", startDateStr));
            // The recursive calls below pass this on as the next call's startDate, so each step
            // moves the window one step back.
            final String finalStartDateStr = startDateStr;
            L.i(TAG, "开始时间:" + finalStartDateStr);
            L.i(TAG, "结束时间:" +endDateStr);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httpPost);
                L.i(TAG, "下载1年前的旧数据网络请求: " + response.toString());
                final int stateCode = response.getStatusLine().getStatusCode();
                // Any non-200 status stops the chain with downloadFailure, and no earlier months
                // are tried.
                if (stateCode == 200) {
                    String result = EntityUtils.toString(response.getEntity());
                    L.i(TAG, "下载1年前的旧数据成功: " + result);
                    // Here a 200 with an empty body counts as failure, unlike in uploadUsers.
                    if (result == null || "".equals(result)) {
                        L.e(TAG, "下载1年前的旧数据失败,返回为空");
                        if (listener != null) {
                            listener.downloadFailure();
                        }
                    } else {
                        // An empty list means the window held no data, and the walk just continues
                        // further back.
                        List<UserCodes> resultList = MatchTools.parseDataJsonsOld(result);
                        L.i(TAG, "下载1年前的旧数据成功:" + resultList.size()+"条");
                        WriteLogHandler.getInstance().writeLog("下载1年前的旧数据成功:" + resultList.size() + "条");
                        if (resultList.size() > 0) {
                            //插入数据库
                            userInfosSQLiteDAO.insertList(dataChartName, resultList);
                            UserCodes lastUserCodes = userInfosSQLiteDAO.getLastUserCodes(dataChartName);
                            if (lastUserCodes != null) {
                                //更新最新一条的数据
                                userInfosSQLiteDAO.updateOneUserInfosbyUserCodes(lastUserCodes, eMail, userName);
                            }

                            // After the insert, the oldest stored date is compared with
                            // endDateStr: if they match, the walk continues to the previous
                            // window; otherwise it stops with downloadSuccess(false).
                            FatData lastOldestUserCodes = userInfosSQLiteDAO.getOldestData(dataChartName);
                            String newestDate = lastOldestUserCodes.getDate();
                            if (newestDate != null && !newestDate.isEmpty() && newestDate.equalsIgnoreCase(endDateStr)) {
                                L.i(TAG, "请求的数据为" + resultList.size() + "条，但是再次查询本地最旧日期，和上一次开始时间一样，立即使用上次结束时间递归下载:" + finalStartDateStr);
                                //再次递归下载,以上次的开始时间作为这次的结束时间
                                downloadOldDatas(userName, eMail, finalStartDateStr, userInfosSQLiteDAO, listener);
                            } else {
                                if(listener!=null){
                                    listener.downloadSuccess(false, userName);
                                }
                            }
                        } else {
                            //递归调用,下载
                            downloadOldDatas(userName, eMail, finalStartDateStr, userInfosSQLiteDAO, listener);
                        }
                    }
                } else {
                    L.e(TAG, "下载1年前的旧数据请求失败:" + stateCode);
                    if (listener != null) {
                        listener.downloadFailure();
                    }
                }
            } catch (SocketTimeoutException e) {
                // Read timeouts end the chain with downloadFailure; a ConnectTimeoutException is
                // also an IOException and lands in the last catch.
                L.e(TAG, "下载旧数据失败1: " + e.toString());
                if (listener != null) {
                    listener.downloadFailure();
                }
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                L.e(TAG, "下载旧数据失败2: " + e.toString());
                if (listener != null) {
                    listener.downloadFailure();
                }
                e.printStackTrace();
            } catch (IOException e) {
                L.e(TAG, "下载旧数据失败3: " + e.toString());
                if (listener != null) {
                    listener.downloadFailure();
                }
                e.printStackTrace();
            }
        } else {
            // No listener callback happens on this path.
            L.i(TAG, "startDate格式错误:" + startDate);
        }
	}

	/**
	 * The server answers 200 with an integer: 0 gives REGISTERED and 1 gives SUCCESS. Any other
	 * number, a non-numeric or empty body, another status or an I/O error gives ERROR.
	 */
	public static String register(String email, String password, String data) {

		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("emailAddress", email));
		postdata.add(new BasicNameValuePair("passWord", password));
		HttpPost httpPost = new HttpPost(UrlConfig.REGISTER_URL);
		HttpClient httpClient = ConnectServer.getHttpClient();

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
            L.i(TAG, "register "+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
                L.i(TAG, "register: "+ result);
				if (result == null || "".equals(result))
					return ERROR;
				int code;
				try {
					// trim lets a trailing newline or spaces around the number still parse.
					code = Integer.parseInt(result.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return ERROR;
				}
				if (code == 0){
					return REGISTERED;
				} else if (code == 1) {
					return SUCCESS;
				}
			}
		} catch (ConnectTimeoutException e) {
			// Only connect timeouts report TIME_OUT; a read timeout takes the IOException branch
			// and yields ERROR.
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	/**
	 * login with third plateform
	 * @param email
	 * @return
	 */
	public static String loginByThird(String email){
        L.i(TAG, "login");

		HttpPost httpPost = new HttpPost(UrlConfig.loginByThird_url);
		HttpClient httpClient = ConnectServer.getHttpClient();
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("emailAddress", email));

		try {
			L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "ceshi code = "+ response.getStatusLine().getStatusCode());
			// Success is judged by the status alone, and the response body is never read.
			if (response.getStatusLine().getStatusCode() == 200) {
				L.i(TAG, "ceshi result = "+ SUCCESS);
				return SUCCESS;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	public static String login(String email, String password) {
        L.i(TAG, "login");

		HttpPost httpPost = new HttpPost(UrlConfig.login_url);

		Header[] headers = httpPost.getAllHeaders();
		L.e(TAG, "length = "+ headers.length);
		for(int i=0; i<headers.length; i++){
	        L.e(TAG, "headers["+i+"] = "+ headers.toString());
		}

		HttpClient httpClient = ConnectServer.getHttpClient();
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("emailaddress", email));
		postdata.add(new BasicNameValuePair("password", password));
		
		try {
            L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
            L.i(TAG, "ceshi code = "+ response.getStatusLine().getStatusCode());
			// On 200 the raw body is returned unchanged, through the same return value as ERROR
			// and TIME_OUT, so the caller must tell them apart.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
                L.i(TAG, "ceshi result = "+ result);
				return result;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	/*
	 * 判断邮箱是否被注册
	 */
	public static String modify(String eMail) {
        L.i(TAG, "modify");

		// The address is concatenated onto modify_url as is, and the request is a GET with no
		// body.
		String url = UrlConfig.modify_url + eMail;
		HttpGet httpGet = new HttpGet(url);
		HttpClient client = ConnectServer.getHttpClient();

		try {
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				String code = EntityUtils.toString(response.getEntity());
                L.i(TAG, "code = "+code);
				if (code == null || "".equals(code))
				return ERROR;
				if(code.equals(NOT_REG)){
					return NOT_REG;
				}
				// Apart from NOT_REG, any non-empty body is returned verbatim, so the caller reads
				// the server's answer itself.
				return code;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ERROR;
	}

	/**
	 * Builds a new DefaultHttpClient on every call, so no connection pool or cookie store is
	 * shared between requests; the two keys are the connect and socket read timeouts.
	 */
	public static HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		// 设置请求超时15秒
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
		// 设置等待数据超时15秒
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, SO_TIMEOUT);

		return httpClient;
	}

	public static String deleteRemoteUserNew(String eMail, String username,String push_user_id) {

		// Starts as ERROR, so a non-200 response or a non-timeout I/O failure returns ERROR.
		String result = ERROR;
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("username", username));
		postdata.add(new BasicNameValuePair("emailaddress", eMail));
        postdata.add(new BasicNameValuePair("push_user_id", push_user_id));
		HttpPost httpPost = new HttpPost(UrlConfig.delete_user_single_url);
		HttpClient httpClient = ConnectServer.getHttpClient();

		try {
			L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			L.i(TAG, "ceshi code = "+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
				L.i(TAG, "ceshi result = "+ result);
				// The bodies success and none both count as SUCCESS; any other body is passed back
				// raw.
				if(result.equals("success")||result.equals("none")){
					return SUCCESS;
				}else{
                    L.i(TAG, "ceshi: "+result);
					return result;
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same request as deleteRemoteUserNew, to the same URL, minus the push_user_id field.
	 */
	public static String deleteRemoteUser(String eMail, String username) {

		String result = ERROR;
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("username", username));
		postdata.add(new BasicNameValuePair("emailaddress", eMail));
		HttpPost httpPost = new HttpPost(UrlConfig.delete_user_single_url);
		HttpClient httpClient = ConnectServer.getHttpClient();

		try {
            L.i(TAG, "ceshi");
			httpPost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
            L.i(TAG, "ceshi code = "+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
                L.i(TAG, "ceshi result = "+ result);
				if(result.equals("success")||result.equals("none")){
					return SUCCESS;
				}else{
                    L.i(TAG, "ceshi: "+result);
					return result;
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return TIME_OUT;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

    //退出登录，解除当前邮箱的绑定
    public static String unbindEmailWithUserId(String eMail) {

        try {

            L.i("baidupush", "unbindEmailWithUserId");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("emailaddress", eMail));
            HttpPost httpPost = new HttpPost(UrlConfig.unbindEmailWithUserId_url);
            // The form entity gets no charset argument, so the library's default encoding applies
            // rather than the UTF-8 used by the other calls.
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            // Uses its own client with a 5 s connect and 10 s read timeout instead of the 15 s
            // values from getHttpClient.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            HttpResponse httpReponse = httpClient.execute(httpPost);
            // A 200 returns the raw JSON text; any other status, or a non-timeout exception,
            // yields FAILED.
            if (httpReponse.getStatusLine().getStatusCode() == 200) {
                String jsonResult = EntityUtils.toString(httpReponse.getEntity());
                L.i("bczpush", "退出登录，解绑结果=" + jsonResult);
                return jsonResult;
            } else {
                L.i("bind", "isBindInfo.服务器结果码错误=" + httpReponse.getStatusLine().getStatusCode());
                return FAILED;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return TIME_OUT;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FAILED;
    }

}
