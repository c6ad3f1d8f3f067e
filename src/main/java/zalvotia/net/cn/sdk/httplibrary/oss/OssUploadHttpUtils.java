/*
 * Uploads local files to the bucket named by HttpConfig.BucketName with the Alibaba OSS SDK. A
 * single upload builds a put request with a progress callback, creates a new client from plain
 * access-key credentials and fixed timeouts, and starts an asynchronous put whose completion
 * callback forwards to the optional listener and logs failure details. The list upload checks its
 * inputs, then on a new thread issues one single upload per index with no listener. The nested
 * listener takes progress as boxed Long values.
 */
package zalvotia.net.cn.sdk.httplibrary.oss;

import zalvotia.net.cn.sdk.httplibrary.HttpConfig;
import zalvotia.net.cn.sdk.httplibrary.utils.HttpLog;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

/**
 * OSS文件上传工具类
 */
public class OssUploadHttpUtils {

    /**
     * Passed to HttpLog.e for service errors, though HttpLog writes under its own tag whatever tag
     * it is given.
     */
    private final static String TAG = OssUploadHttpUtils.class.getName();



    /**
     * OSS文件上传
     *
     * @param uploadPath    上传文件存储路径
     * @param filePath      文件路径
     * @param onOssListener 监听回调接口
     */
    public void upAvatarOss(final Context context, final String uploadPath, final String filePath, final OnOssListener onOssListener) {
        //初始化OSS资源
        HttpLog.i("服务器地址:" + uploadPath);
        //开始异步上传
        PutObjectRequest put = new PutObjectRequest(HttpConfig.BucketName, uploadPath, filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                //上传进度
                if (onOssListener != null) {
                    // The SDK's long values are boxed to Long for this listener; the listener is
                    // null on the list path, so each call is guarded.
                    onOssListener.onUploading(currentSize, totalSize);
                }
            }
        });

        // 创建OSSClient实例。
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(HttpConfig.AccessKey, HttpConfig.SecretKey);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built on every upload, so the settings above, 5 * 1000 = 5000 ms per
        // timeout and at most two retries, apply per file.
        OSSClient oss = new OSSClient(context, HttpConfig.endPoint, credentialProvider, conf);
        //异步上传文件
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功
                if (request != null) {
                    // The listener is told of success only when the SDK hands back a request; the
                    // success log line is written either way.
                    if (onOssListener != null) {
                        onOssListener.onSuccess(request);
                    }
                }
                HttpLog.i("UploadSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                //上传失败
                if (onOssListener != null) {
                    onOssListener.onFailed(request);
                }

                // Either exception can be null: ClientException covers local or network errors,
                // ServiceException an error answered by the server, and only the latter carries
                // the codes logged below.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    HttpLog.e(TAG, "ErrorCode" + serviceException.getErrorCode());
                    HttpLog.e(TAG, "RequestId" + serviceException.getRequestId());
                    HttpLog.e(TAG, "HostId" + serviceException.getHostId());
                    HttpLog.e(TAG, "RawMessage" + serviceException.getRawMessage());
                }
            }
        });
    }

    public void upAvatarOss(final Context context, final List<String> uploadPathList, final List<String> filePathList) {

        // An empty uploadPathList with files passes this check but uploads nothing.
        if (filePathList == null || uploadPathList == null || filePathList.size() <= 0) {
            return;
        }
        //开子线程异步执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads run only when there are at least as many files as paths, and only
                // files that have a matching upload path are sent.
                if (filePathList.size() >= uploadPathList.size()) {
                    // For example, three files and two paths upload files 0 and 1 and skip file 2,
                    // while two files and three paths upload nothing.
                    for (int i = 0; i < uploadPathList.size(); i++) {

                        upAvatarOss(context.getApplicationContext(), uploadPathList.get(i), filePathList.get(i), null);
                    }
                }
            }
        }).start();


    }

    public interface OnOssListener {

        void onSuccess(final PutObjectRequest request);

        void onUploading(Long currentSize, Long totalSize);

        void onFailed(final PutObjectRequest request);
    }



}
